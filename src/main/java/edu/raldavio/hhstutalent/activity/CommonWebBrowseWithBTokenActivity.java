package edu.raldavio.hhstutalent.activity;

import android.text.TextUtils;

import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonWebBrowseWithBTokenActivity extends CommonWebBrowseActivity {

    protected void init() {
        super.init();

        // The web cache is cleared and the stored token replaced only when a stored token exists
        // and differs from the current one. The page is then requested with a BToken header;
        // without a token it is requested without the header.
        if (!TextUtils.isEmpty(AppHandler.getInstance().getBToken())) {
            String curToken = AppHandler.getInstance().getBToken();
            String preToken = (String) SPUtils.get(getApplicationContext(), "WebBToken", "btoken");
            if (!TextUtils.isEmpty(preToken)) {
                if (!preToken.equals(curToken)) {
                    mWebView.clearCache(true);
                    SPUtils.put(getApplicationContext(), "WebBToken", curToken);
                }
            }

            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("BToken", curToken);
            mWebView.loadUrl(urlStr, extraHeaders);
        } else {
            mWebView.loadUrl(urlStr);
        }
    }
}
