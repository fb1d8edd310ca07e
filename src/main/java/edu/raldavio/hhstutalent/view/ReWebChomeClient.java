/*
 * WebChromeClient for the com.tencent.smtt WebView that shows load progress on an optional
 * ProgressBar, hiding it at 100, and passes page file-chooser requests to an
 * OpenFileChooserCallBack when one was given. The one-argument constructor leaves the callback
 * null, so file requests fall through to the base class. The interface has one method for the
 * older single-Uri callback and one for the Uri-array callback with its FileChooserParams.
 */
package edu.raldavio.hhstutalent.view;

import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页加载进度显示在进度条上（加载完成后隐藏），网页选择文件时交给 OpenFileChooserCallBack 处理
 */
public class ReWebChomeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    private ProgressBar mProgressBar;

    public ReWebChomeClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack, ProgressBar progressBar) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar may be null, in which case only the base class is notified.
        if (mProgressBar != null) {
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    // 网页 <input type="file"> 选择文件（旧版回调）
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mOpenFileChooserCallBack != null) {
            // The capture argument is not passed on; the callback receives only the upload
            // callback and the accept type.
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        } else {
            super.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(filePathCallback, fileChooserParams);
            // Returning true tells the WebView the request was taken, so the callback implementer
            // is the one who answers filePathCallback.
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void openFileChooserCallBack(ValueCallback<Uri[]> uploadMsgForAndroid5,
                                     WebChromeClient.FileChooserParams fileChooserParams);
    }
}
