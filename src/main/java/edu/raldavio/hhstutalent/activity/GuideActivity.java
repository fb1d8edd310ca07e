/*
 * Builds the guide screen: a ViewPager shows four page views through ViewPagerAdapter, and page
 * selection is reported to updateSelectView. When starting, and only if NetworkHelper reports a
 * connection, it also starts a background thread that calls sendInstall.
 */
package edu.raldavio.hhstutalent.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ViewPagerAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;

/**
* <p>引导界面</p>
*/
public class GuideActivity extends ActivityBase implements ViewPager.OnPageChangeListener {

	ImageView imageOne;

	private ViewPager viewPager;

	private View viewOne;
	private View viewTwo;
	private View viewThree;
	private View viewFour;

	private TextView[] selectArray;

	private ArrayList<View> views;
	private ViewPagerAdapter vpAdapter;

	private Button mBtnJump;
	private Button mBtnLogin;

	@Override
	protected void init() {
		setContentView(R.layout.activity_guide_layout);
		initView();
		initData();
		updateInstall();
	}

	/**
	 * <p>方法名称: initView|描述：初始化控件
	 */
	private void initView() {
		@SuppressWarnings("unused")
		LayoutInflater mInflater =  LayoutInflater.from(this);
		mBtnJump.setOnClickListener(mOnClickListener);
		mBtnLogin.setOnClickListener(mOnClickListener);
	}

	/**
	 * <p>方法名称: initData|描述：初始化数据
	 */
	private void initData() {
		// The adapter gets the list while it is still empty and the views are added after
		// setAdapter, so notifyDataSetChanged is what tells the pager about the four pages.
		views = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(views);

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(vpAdapter);

		views.add(viewOne);
		views.add(viewTwo);
		views.add(viewThree);
		views.add(viewFour);
		vpAdapter.notifyDataSetChanged();
	}

	/**
	 * <p>方法名称: updateSelectView|描述：更新小圆点位置
	 */
	private void updateSelectView(int index) {
		for (int i = 0; i < selectArray.length; i++) {
		}
	}

	/**
	 * <p>方法名称: updateInstall|描述：更新安装信息
	 */
	private void updateInstall() {
		// Without a connection no thread is started and sendInstall is not called.
		if (NetworkHelper.checkConnection(getApplicationContext())) {
			new Thread() {
				@Override
				public void run() {
					sendInstall();
				}
			}.start();
		}
	}

	private void sendInstall() {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Passes the index of the newly selected page to updateSelectView.
		updateSelectView(arg0);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

}
