/*
 * Shows an evaluation page for one course in the SDK WebView. The course from the intent supplies
 * the title and the URL, links open inside the same view, and a progress bar follows loading. Back
 * returns the course to the caller with result code 1.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.model.EstimateCourseModel;
import edu.raldavio.hhstutalent.view.ReWebChomeClient;

public class CourseMultipleEstimateActivity extends ActivityBase{
	
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private EstimateCourseModel course;

	@Override
	public void onBackPressed() {
		// Every back press finishes with result code 1 and the same course extra the screen was
		// opened with, even when that is null.
		Intent mIntent = new Intent();
		mIntent.putExtra("course",course);
		setResult(1,mIntent);
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Web timers are paused with the activity and restarted in onResume.
		mWebView.pauseTimers();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mWebView.resumeTimers();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_course_multiple_estimate_layout);
		super.init();
		setHeader();
		initWebView();
	}
	
	private void setHeader(){
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.course_multiple_estimate_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}
	
	private void initWebView(){
		course =(EstimateCourseModel) this.getIntent().getSerializableExtra("course");
		mProgressBar = (ProgressBar) findViewById(R.id.course_multiple_estimate_progress);
		mWebView = (WebView)findViewById(R.id.course_multiple_estimate_wv_browse);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSavePassword(false);
		if(course != null){
			// The course name replaces the title set in setHeader.
			mFirstTvTitle.setText(course.getName());
			mWebView.loadUrl(course.getUrl());
		}else{
			mWebView.loadUrl("");
		}
		mWebView.setWebChromeClient(new ReWebChomeClient(mProgressBar));
		mWebView.setWebViewClient(new WebViewClient(){
			// Every link loads in this same view; returning true tells the WebView that the
			// navigation has been handled.
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				view.loadUrl(url);
				return true; 
			}	
		});
	}

}
