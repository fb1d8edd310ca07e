/*
 * Opens the URL passed in the "link" intent extra in a full-screen WebView, with password saving
 * turned off.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import edu.raldavio.hhstutalent.R;

public class ChartWebActivity extends FragmentActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_more_webview_layout);

        webView = findViewById(R.id.chart_webview);
        webView.getSettings().setSavePassword(false);
        Intent intent = getIntent();
        String link = intent.getStringExtra("link");
        webView.loadUrl(link);
        // With a default WebViewClient, links clicked on the page open inside this WebView instead
        // of an external browser.
        webView.setWebViewClient(new WebViewClient());
    }

}
