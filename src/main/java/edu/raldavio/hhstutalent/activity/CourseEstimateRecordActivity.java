/*
 * Shows a course's details in a list header and loads its rating records on a background thread.
 * init builds the header and the adapter, fills the header from the "course" Intent extra, then
 * starts loading. The worker thread returns a Message whose what code mHandler dispatches on the
 * main thread to searchSuccess or searchResult. After a failure a reload tip appears, and tapping
 * it hides the tip and runs the load again.
 */
package edu.raldavio.hhstutalent.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseEstimateAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.EstimateItemModel;
import edu.raldavio.hhstutalent.model.EstimateModel;
import edu.raldavio.hhstutalent.model.NewsDetail;
import edu.raldavio.hhstutalent.model.RequestNews;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 课程评分记录页面Activity
 */
public class CourseEstimateRecordActivity extends ActivityBase {
	private CourseModel course; // 课程
	private List<EstimateItemModel> estimateItems; // 课程评分记录数据
	private CourseEstimateAdapter adapter; // 课程评分记录适配器
	private TextView mTvCourseName; // 课程名称
	private TextView mTvCourseCode; // 课程代号
	private TextView mTvCourseTeacher; // 授课老师
	private TextView mTvCourseClass; // 授课班级
	private TextView mTvCourseTime; // 授课时间
	private TextView mTvCourseAddress; // 授课地点
	private ListView mEstimateView; // 课程评分记录列表视图
	private RelativeLayout mRlytReloadTip; // 重新加载提示
	private TextView mTvCount; // 全部评分提示
	private TextView mTvScore; // 总评分
	/**
	 * What codes shared by searchEstimateDetail, which sets them, and mHandler, which dispatches
	 * on them.
	 */
	private final int WHAT_LOAD = 1; // 加载成功
	private final int WHAT_LOAD_FAILED = 2; // 加载失败
	private final int WHAT_LOAD_ERROR = 3; // 加载异常
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
	 * thread, so the view updates it triggers run there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_LOAD:
					searchSuccess((EstimateModel) msg.obj);
					break;
				case WHAT_LOAD_FAILED:
					searchResult(false, msg.arg1);
					break;
				case WHAT_LOAD_ERROR:
					searchResult(true, 0);
					break;
			}
		}
	};
	// 事件点击监听器
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!Utils.isFastDoubleClick()) {
				switch (v.getId()) {
					case R.id.course_estimate_record_rlyt_reload_tip:
						// 隐藏重新加载提示
						mRlytReloadTip.setVisibility(View.GONE);
						// 加载课程评分记录列表数据
						loadEstimate();
						break;
				}
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_course_estimate_record_layout);
		// initView must precede setEstimateListView, which calls addHeaderView on mEstimateView;
		// the header text views must exist before loadDataView fills them.
		super.init();
		// 加载头部
		setHeader();
		// 加载课程评分记录页面控件
		initView();
		// 加载课程评分记录列表
		setEstimateListView();
		// 加载课程详情界面数据
		loadDataView();
		// 加载课程评分记录列表数据
		loadEstimate();
	}

	/**
	 * 加载头部内容
	 */
	private void setHeader() {
		// 显示共通头
		mFirstHeader.setVisibility(View.VISIBLE);
		// 显示标题布局
		mFirstTvTitle.setVisibility(View.VISIBLE);
		// 设置标题名
		mFirstTvTitle.setText(R.string.course_estimate_record_title_str);
		// 显示返回布局
		mFirstLlytBack.setVisibility(View.VISIBLE);
		// 设置返回键
		mFirstTvBack.setText(""); // 清除文字方便显示后退键不被挡住
	}

	/**
	 * 加载课程评分记录页面
	 */
	private void initView() {
		// 获取课程评分记录页面控件
		mRlytReloadTip = (RelativeLayout) findViewById(R.id.course_estimate_record_rlyt_reload_tip);
		mTvScore = (TextView) findViewById(R.id.course_estimate_record_tv_multiple_score);
		mTvCount = (TextView) findViewById(R.id.course_estimate_record_tv_count);
		mEstimateView = (ListView) findViewById(R.id.lesson_estimate_record_lv_list);
		// 设置监听器
		mRlytReloadTip.setOnClickListener(mOnClickListener);
	}

	/**
	 * 加载课程评分记录列表
	 */
	private void setEstimateListView() {
		// The adapter keeps this list; updateEstimateView refills it in place, then notifies the
		// adapter.
		estimateItems = new ArrayList<>();
		// 初始化课程评分记录适配器
		adapter = new CourseEstimateAdapter(this, estimateItems, R.layout.course_estimate_item_layout);
		// 加载课程评分记录表头部
		setEstimateHeaderView();
		// 加载课程评分记录适配器
		mEstimateView.setAdapter(adapter);
	}

	/**
	 * 加载课程评分记录表头部
	 */
	private void setEstimateHeaderView() {
		// The header is added with isSelectable false, so it scrolls with the records but does not
		// respond to item clicks.
		View headerView = LayoutInflater.from(CourseEstimateRecordActivity.this).inflate(R.layout.course_estimate_record_header_view_layout, null, false);
		// 获取课程详情表头部文本框
		mTvCourseName = (TextView) headerView.findViewById(R.id.course_estimate_record_tv_name);
		mTvCourseCode = (TextView) headerView.findViewById(R.id.course_estimate_record_tv_code);
		mTvCourseTeacher = (TextView) headerView.findViewById(R.id.course_estimate_record_tv_teacher);
		mTvCourseClass = (TextView) headerView.findViewById(R.id.course_estimate_record_tv_class);
		mTvCourseTime = (TextView) headerView.findViewById(R.id.course_estimate_record_tv_time);
		mTvCourseAddress = (TextView) headerView.findViewById(R.id.course_estimate_record_tv_address);
		// 增加表头
		mEstimateView.addHeaderView(headerView, null, false);
	}

	/**
	 * 加载课程详情界面数据
	 */
	private void loadDataView() {
		// 获取课程
		course = (CourseModel) getIntent().getSerializableExtra("course");
		// Without a course extra the header fields stay empty.
		if (course != null) {
			// 显示课程详情
			mTvCourseName.setText(course.getName());
			mTvCourseCode.setText(course.getCode());
			mTvCourseTeacher.setText(course.getTeacherStr());
			mTvCourseClass.setText(course.getClasses());
			mTvCourseTime.setText(getArrayStr(course.getTimes()));
			mTvCourseAddress.setText(getArrayStr(course.getPositions()));
		}
	}

	/**
	 * 获取课程相关数据的字符串
	 * @param arr 字符串列表
	 * @return 以换行连接的字符串
	 */
	private String getArrayStr(List<String> arr) {
		// Joins entries with newlines and no trailing break: ["Mon 1-2", "Wed 3-4"] gives "Mon
		// 1-2\nWed 3-4"; an empty list gives "".
		String tmp = "";
		for (int i = 0; i < arr.size(); i++) {
			if (i != arr.size() - 1)
				tmp += arr.get(i) + "\n";
			else
				tmp += arr.get(i);
		}
		return tmp;
	}

	/**
	 * 更新课程评分记录列表
	 * @param item 评分记录数据
	 */
	private void updateEstimateView(List<EstimateItemModel> item) {
		// A null or empty result keeps the rows already shown.
		if (item != null && item.size() > 0) {
			estimateItems.clear();
			estimateItems.addAll(item);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载结果提示
	 * @param isException 是否发生异常
	 * @param code 结果代码
	 */
	private void searchResult(boolean isException, int code) {
		// The reload tip becomes visible so the user can retry by tapping it.
		mRlytReloadTip.setVisibility(View.VISIBLE);
		if (isException) {
			showToast(R.string.course_detail_attends_error_tip);
		} else {
			showToast(R.string.course_detail_attends_error_tip);
		}
	}

	/**
	 * 课程评分记录加载成功视图处理
	 * @param estimate 评分数据
	 */
	private void searchSuccess(EstimateModel estimate) {
		mRlytReloadTip.setVisibility(View.GONE);
		if (estimate != null) {
			// Score and count go through the format strings held in resources.
			mTvScore.setText(String.format(getResources().getString(R.string.course_estimate_record_multiple_score_str), estimate.getScore()));
			mTvCount.setText(String.format(getResources().getString(R.string.lesson_estimate_record_multiple_count_str), estimate.getCount()));
			updateEstimateView(estimate.getItems());
		}
	}

	/**
	 * 加载课程评分记录列表数据
	 */
	private void loadEstimate() {
		// With no network the method returns without sending a message, so the reload tip keeps
		// its current visibility.
		if (!checkNetwork()) return;
		new Thread() {
			public void run() {	
				// The Message built off the main thread is handed to mHandler, which processes it
				// on the main thread.
				mHandler.sendMessage(searchEstimateDetail());
			}
		}.start();
	}

	/**
	 * 加载课程评分记录列表数据信息
	 * @return 包含加载结果的消息
	 */
	private Message searchEstimateDetail() {
		Message msg = new Message();
		// A null result becomes WHAT_LOAD_FAILED and any exception becomes WHAT_LOAD_ERROR, so the
		// handler always receives exactly one message per load.
		try {
			RequestNews request = new RequestNews();
			NewsDetail detail = AppHandler.getInstance().getNewsDetail(request);
			if (detail != null) {
				msg.what = WHAT_LOAD;
				msg.obj = detail;
			} else {
				msg.what = WHAT_LOAD_FAILED;
			}
		} catch (Exception e) {
			msg.what = WHAT_LOAD_ERROR;
		}
		return msg;
	}
}
