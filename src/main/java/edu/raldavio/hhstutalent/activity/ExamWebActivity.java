/*
 * Keeps the web page's pause, resume and destroy in step with this screen's lifecycle by calling
 * the WebView's onPause, onResume and onDestroy through reflection, and by pausing or resuming its
 * timers. The isOnPause flag links the two paths: it is set after a pause goes through and lets
 * the next resume reach the WebView. On destroy the view is hidden first, and the WebView is
 * destroyed and released on a one-shot Timer after the zoom controls timeout.
 */
package edu.raldavio.hhstutalent.activity;

import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class ExamWebActivity extends CommonWebBrowseActivity {

	/**
	 * Set only after the reflective onPause succeeds, and cleared on resume or destroy, so a
	 * resume is passed on only after a matching pause.
	 */
	private boolean isOnPause = false;

	@Override
	protected void onResume() {
		super.onResume();
		onResumeWebView();
		mWebView.resumeTimers();
	}

	@Override
	protected void init() {
		super.init();
	}

	private void onResumeWebView() {
		try {
			if (isOnPause) {
				if (mWebView != null) {
					Method onResume = mWebView.getClass().getMethod("onResume",
							(Class[]) null);
					onResume.invoke(mWebView, (Object[]) null);
				}
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseWebView();
		mWebView.pauseTimers();
	}

	private void onPauseWebView() {
		try {
			if (mWebView != null) {
				Method onPause = mWebView.getClass().getMethod("onPause",
						(Class[]) null);
				onPause.invoke(mWebView, (Object[]) null);
				isOnPause = true;
				// The page is reloaded just after it is paused and marked as paused.
				mWebView.reload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onDestroyWebView();
	}

	private void onDestroyWebView() {
		if (mWebView != null) {
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setSavePassword(false);
			mWebView.setVisibility(View.GONE);
			//等缩放控件超时后再销毁 WebView
			long delDestroyMillis = ViewConfiguration.getZoomControlsTimeout();
			final Timer timer = new Timer();
			// The task runs once on the Timer's own thread, not the UI thread, then cancels the
			// Timer so its thread can end.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						Method onDestroy = mWebView.getClass()
								.getMethod("onDestroy", (Class[]) null);
						onDestroy.invoke(mWebView, (Object[]) null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mWebView = null;
					timer.cancel();

				}
			}, delDestroyMillis);
		}
		// Cleared at once, before the delayed destroy runs.
		isOnPause = false;
	}

}
