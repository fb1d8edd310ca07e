/*
 * Shows a web page whose address and header title come from the intent extras "url" and "title",
 * in an in-app WebView. setHeader must run before initView because it reads the url that initView
 * loads. The back key first steps back through the WebView's history and leaves the screen only
 * when there is no earlier page.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;

/**
 * 
 * Project package name edu.raldavio.hhstutalent.activity.
 * @Description 加载某一个网页
 */
public class AgreementWebActivity extends ActivityBase {
	
	private WebView mWebView;


	
	private String title;
	private String url;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (non Javadoc)
	 * @Description:父类方法，初始化界面(界面加载进来没有任何操作的时候显示信息)
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_agreement_web_layout);
		super.init();
		setHeader();
		initView();
	}

	/*
	 * (non Javadoc)
	 * @Description:初始化界面元素
	 */
	private void initView() {
		mWebView = (WebView) findViewById(R.id.agreement_webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing links
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);
	}

	/**
	 * 设置Header
	 */
	@SuppressLint("RtlHardcoded")
	private void setHeader() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(title);
		
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");

	}
	
}
