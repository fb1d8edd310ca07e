/*
 * Opens urlStr in the shared web view with a blue header and an optional "信息维护" action that opens
 * SportsUserActivity. When AppHandler holds a BToken, the page request carries it as a header. The
 * token is first compared with the one saved under "WebBToken", and the web cache is cleared when
 * they differ. getDomain is a static helper that pulls the host-like part out of a URL.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SportsWebViewActivity extends CommonWebBrowseActivity {

    @Override
    protected void init() {
        super.init();
        // Defaults to false, so the action is hidden unless the caller asks for it. Its click
        // listener is attached either way.
        boolean isShowRight = getIntent().getBooleanExtra("isShowRight", false);
        if (isShowRight) {
            mFirstTvDo.setVisibility(View.VISIBLE);
            mFirstTvDo.setText("信息维护");
        }

        mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));
        mFirstTvDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SportsUserActivity.class);
                startActivity(intent);
            }
        });
        mWebView.getSettings().setSavePassword(false);
        if (!TextUtils.isEmpty(AppHandler.getInstance().getBToken())) {
            String nowBToken = AppHandler.getInstance().getBToken();
            String saveBToken = (String) SPUtils.get(getApplicationContext(), "WebBToken", "btoken");
            // The cache is cleared and the saved token replaced only when a non-empty saved value
            // differs from the current token.
            if (!TextUtils.isEmpty(saveBToken)) {
                if (!saveBToken.equals(nowBToken)) {
                    mWebView.clearCache(true);
                    SPUtils.put(getApplicationContext(), "WebBToken", nowBToken);
                }
            }
            Map<String, String> header = new HashMap<>();
            header.put("BToken", nowBToken);
            mWebView.loadUrl(urlStr, header);
        } else {
            mWebView.loadUrl(urlStr);
        }
    }

    public static String getDomain(String url) {
        String str = "(?<=//|)((\\w)+\\.)+\\w+";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group();
        }
        return "";
    }
}
