/*
 * Handles skin images on external storage. getThemeFolder builds the theme directory path under
 * ConfigFinals.FOLDER_ROOT, and createFile makes sure that directory exists. getImageInputStream
 * downloads and decodes an image over HTTP, and savaImage writes a bitmap as a PNG into a given
 * folder, so a decoded download can be handed straight to it.
 */
package edu.raldavio.hhstutalent.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import edu.raldavio.hhstutalent.finals.ConfigFinals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 皮肤图片：下载后以 PNG 存在外部存储的 RaldavioTalent/theme 目录
 */
public class SkinUtils {

    private static String getThemeFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ConfigFinals.FOLDER_ROOT + File.separator + "theme";
    }

    /**
     * 创建 theme 目录
     */
    public static void createFile() {
        File folder = new File(getThemeFolder());
        if (!folder.exists()) {
            // mkdirs also creates missing parent directories; its boolean result is ignored.
            folder.mkdirs();
        }
    }

    public static boolean fileIsExists(String path) {
        // A null path counts as missing instead of being passed to File.
        return path != null && new File(path).exists();
    }

    /**
     * 下载图片并解码（在后台线程调用）；失败时为 null
     */
    public static Bitmap getImageInputStream(String imageUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HttpProvider.backendUrl(imageUrl)).openConnection();
            // Connecting times out after 15 s and reading after 20 s; either timeout is an
            // IOException and yields null.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setDoInput(true);
            // Any status other than 200 returns null without reading the body, and finally still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a 200 response holding
            // non-image content also yields null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early return and the exception.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 把图片存为 folder/name.png
     */
    public static void savaImage(Bitmap bitmap, String folder, String name) {
        // A null bitmap, as from a failed download, writes nothing.
        if (bitmap == null) return;
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // ".png" is appended to name, and an existing file with that name is overwritten.
            out = new FileOutputStream(new File(dir, name + ".png"));
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Errors while closing are swallowed so that they cannot replace the outcome of the
            // write.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
