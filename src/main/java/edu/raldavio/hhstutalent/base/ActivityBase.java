/*
 * Base for the app's screens. onCreate registers the activity with ActivityCollector and runs
 * init, where a subclass sets its layout and then calls super.init to look up the shared header
 * views and wire the back button. onResume records the activity as AppHandler's current one, and
 * onDestroy unregisters it. An isActive flag, set false in onPause, keeps toasts from showing
 * while the screen is paused or finishing.
 */
package edu.raldavio.hhstutalent.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.ActivityCollector;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

/**
 * 界面基类：子类在 init() 中先 setContentView，再调用 super.init() 取得公共头部
 */
public abstract class ActivityBase extends AppCompatActivity {
	//公共头部（common_first_header_layout），mHeaderLayout 为其外层
	protected LinearLayout mHeaderLayout;
	/**
	 * These stay null until init runs, and remain null if the layout lacks the matching view;
	 * initHeader checks only the back container.
	 */
	protected RelativeLayout mFirstHeader;
	protected LinearLayout mFirstLlytBack;
	protected ImageView mFirstIvBack;
	protected TextView mFirstTvBack;
	protected TextView mFirstTvTitle;
	protected ImageView mFirstTvTitleLeft;
	protected ImageView mFirstTvTitleRight;
	protected TextView mFirstTvDo;
	protected ImageView mFirstIvDo;
	protected ImageView mFirstIvExtra;

	//onCreate 到 onPause 之间、以及 onResume 之后为活动状态
	private boolean isActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs after registration, so the activity is already listed in ActivityCollector
		// while its views are being set up.
		isActive = true;
		ActivityCollector.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		AppHandler.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		// Cleared before the framework pause runs, so any toast requested from this point is
		// dropped until onResume sets the flag again.
		isActive = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		// Cleared only when it is still this activity: when one screen opens another, the new
		// screen's onResume normally runs before the old one's onDestroy, so an unconditional
		// clear would erase the new current activity.
		if (AppHandler.getInstance().getCurrentActivity() == this) {
			AppHandler.getInstance().setCurrentActivity(null);
		}
		super.onDestroy();
	}

	/**
	 * 取得公共头部的控件，返回键关闭当前界面
	 */
	protected void init() {
		// findViewById finds views only after the subclass has called setContentView; if called
		// earlier, every field below is null.
		mHeaderLayout = (LinearLayout) findViewById(R.id.common_header_llyt_layout);
		mFirstHeader = (RelativeLayout) findViewById(R.id.common_header_rlyt_first_header);
		mFirstLlytBack = (LinearLayout) findViewById(R.id.common_first_header_llyt_back);
		mFirstIvBack = (ImageView) findViewById(R.id.common_first_header_iv_back);
		mFirstTvBack = (TextView) findViewById(R.id.common_first_header_tv_back);
		mFirstTvTitle = (TextView) findViewById(R.id.common_first_header_tv_title);
		mFirstTvTitleLeft = (ImageView) findViewById(R.id.common_first_header_iv_title_left);
		mFirstTvTitleRight = (ImageView) findViewById(R.id.common_first_header_iv_title_right);
		mFirstTvDo = (TextView) findViewById(R.id.common_first_header_tv_do);
		mFirstIvDo = (ImageView) findViewById(R.id.common_first_header_iv_do);
		mFirstIvExtra = (ImageView) findViewById(R.id.common_first_header_iv_extra);
		initHeader();
	}

	/**
	 * 头部的默认行为：返回键关闭当前界面；自己处理头部的子类重写它
	 */
	protected void initHeader() {
		// Null when the layout has no header, in which case no back handler is installed.
		if (mFirstLlytBack != null) {
			mFirstLlytBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * 刷新界面数据，由子类实现
	 */
	protected void refreshView() {
	}

	/**
	 * 应用是否在前台
	 */
	protected boolean isCheckAppOnForeground() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
		// A null manager or a null process list is treated as not being in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Matches this app's process by package name and requires IMPORTANCE_FOREGROUND; any
			// lower importance counts as background.
			if (process.processName.equals(getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	protected boolean getActiveState() {
		return isActive;
	}

	protected Boolean checkNetwork() {
		return NetworkHelper.checkConnection(this);
	}

	public void showToast(int resource) {
		showToastMessage(getResources().getString(resource));
	}

	public void showToast(int resource, int duration) {
		if (isActive && !isFinishing()) {
			Toast.makeText(this, getResources().getString(resource), duration).show();
		}
	}

	public void showToastMessage(String msg) {
		if (isActive && !isFinishing()) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
