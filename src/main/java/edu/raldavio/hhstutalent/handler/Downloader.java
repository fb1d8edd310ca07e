/*
 * Downloads a URL to a local file with a blocking OkHttp call. It streams the body into a ".tmp"
 * sibling file and renames that over the target only after the whole body is written.
 */
package edu.raldavio.hhstutalent.handler;

import edu.raldavio.hhstutalent.provider.HttpProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（在后台线程调用）
 */
public class Downloader {

    private static Downloader sInstance;

    public static Downloader getInstance() {
        if (sInstance == null) {
            sInstance = new Downloader();
        }
        return sInstance;
    }

    /**
     * 把 url 的内容下载到 localPath；先写临时文件，完整下载后再改名，失败时不留下文件
     *
     * @return 是否下载成功
     */
    public boolean downFile(String localPath, String url) throws IOException {
        // The url passes through HttpProvider.backendUrl first, and execute blocks the calling
        // thread; a network failure surfaces as an IOException thrown from here.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(HttpProvider.backendUrl(url)).build()).execute();
        // A non-2xx status or a missing body returns false with nothing written to disk.
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            return false;
        }
        File file = new File(localPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(localPath + ".tmp");
        InputStream in = response.body().byteStream();
        FileOutputStream out;
        try {
            out = new FileOutputStream(temp);
        } catch (IOException e) {
            response.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            // Only an IOException during the copy deletes the partial temp file; the finally block
            // closes both streams either way.
            temp.delete();
            throw e;
        } finally {
            out.close();
            in.close();
        }
        // The old target is deleted first so that renameTo does not depend on replacing an
        // existing file; the method returns the rename's result.
        if (file.exists()) file.delete();
        return temp.renameTo(file);
    }
}
