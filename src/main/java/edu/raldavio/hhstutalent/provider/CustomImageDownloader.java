/*
 * Universal Image Loader downloader that passes each image URL through HttpProvider.backendUrl
 * before connecting and attaches the current session cookie taken from AppHandler.
 */
package edu.raldavio.hhstutalent.provider;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import edu.raldavio.hhstutalent.handler.AppHandler;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 网络图片下载：请求带上当前登录会话的 Cookie，需登录才能访问的图片（头像、上传的图片）也能加载
 */
public class CustomImageDownloader extends BaseImageDownloader {

    public CustomImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(HttpProvider.backendUrl(url), extra);
        String session = AppHandler.getInstance().getSessionValue();
        // With a null or empty session, the request goes out with no Cookie header.
        if (session != null && session.length() > 0) {
            conn.setRequestProperty("Cookie", session);
        }
        return conn;
    }
}
