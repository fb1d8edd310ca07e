/*
 * Shows a lesson timetable grid for an offset that starts at 0, which the left and right header
 * buttons move by one. Each load checks the network, opens a progress dialog and fetches
 * AppHandler.getLessonTable(diff) on a worker thread. The reply is stamped with a sequence number
 * and posted to mHandler, which drops stale replies. On success, lessons become
 * CourseScheduleModel cells, overlapping ones on the same day are filtered out, and the shared
 * mDatas list is redrawn by CourseScheduleLayout. A Home-key broadcast receiver marks the screen
 * so that onResume reloads the current offset.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseScheduleModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.ResponseLessonTable;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CourseScheduleLayout;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseScheduleActivity extends ActivityBase {
	private CourseScheduleLayout mCttView;
	private RelativeLayout mRlytReloadTip;
	private ProgressDialog mDialog;

	// 回调成功常量
	private final int WHAT_LOAD_SUCCESS = 0x01;
	// 回调服务器返回错误提示
	private final int WHAT_LOAD_RESPONSE_CODE_NOT_ZERO = 0x02;
	// 回调服务器返回数据为空提示
	private final int WHAT_LOAD_RESPONSE_NULL = 0x04;
	// 回调服务器返回异常提示
	private final int WHAT_LOAD_ERROR = 0x05;

	/**
	 * The last successful response; gotoCourseListActivityPage reads its lecture flag, and a later
	 * failed load leaves the old value in place.
	 */
	private ResponseLessonTable lessonResponse = null;
	/**
	 * Set by the Home-key receiver and consumed and reset in onResume.
	 */
	private ResumeType reloadTag = ResumeType.DoNothingTag;

	/**
	 * Offset sent to getLessonTable; the header arrows move it by one in either direction, it has
	 * no bounds here, and reloads reuse it.
	 */
	private int diff = 0;

	// Sequence number of the latest load; replies carrying an older number are ignored.
	private int mLoadSeq = 0;

	/**
	 * Every lesson from the latest response converted to a cell, before overlap filtering.
	 */
	private List<CourseScheduleModel> mTempDatas = new ArrayList<CourseScheduleModel>();
	/**
	 * The same list object is handed to mCttView through setData, so it is cleared and refilled in
	 * place and must never be replaced by a new list.
	 */
	private List<CourseScheduleModel> mDatas = new ArrayList<CourseScheduleModel>();

	// ==========================================================
	// override super methods
	// ==========================================================
	@Override
	protected void onResume() {
		// 判断是否需要重新加载
		super.onResume();
		// A reload happens only if the last exit came from the Home key while the activity was
		// active and the app is back in the foreground.
		if (reloadTag.ordinal() == ResumeType.IsHomeKey.ordinal() && getActiveState() && !isFinishing()) {
			if (isCheckAppOnForeground()) {
				loadLessonTable(diff);
			}
		}
		// Reset on every resume, so ordinary returns from other screens do not refetch.
		reloadTag = ResumeType.DoNothingTag;
	}

	@Override
	protected void onPause() {
		closeProgressDialog();
		super.onPause();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_student_course_schedule_layout);
		super.init();

		// 2.设置头部
		setHeader();

		// 3.初始化加载条
		initProgressDialog();

		// 4.生成课程表布局
		setCourseTableView();
		// The Home-key receiver listens for ACTION_CLOSE_SYSTEM_DIALOGS; from API level S the
		// exported flag is passed explicitly, and onDestroy unregisters it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			registerReceiver(mHomeKeyEventReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			this.registerReceiver(mHomeKeyEventReceiver, filter);
		}

		// 5.加载课程表
		loadLessonTable(diff);
	}

	// ==========================================================
	// private methods
	// ==========================================================
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.student_course_schedule_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		// 显示课程列表嵌套的按钮
		mFirstTvDo.setText(R.string.common_header_btn_course_list_str);
		mFirstTvDo.setVisibility(View.VISIBLE);
		// One shared listener serves the header, arrows and reload tip, and it dispatches on the
		// view id.
		mFirstTvDo.setOnClickListener(mOnClickListener);
		// 设置左、右按钮
		mFirstTvTitleLeft.setVisibility(View.VISIBLE);
		mFirstTvTitleLeft.setOnClickListener(mOnClickListener);
		mFirstTvTitleLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_title_left));
		mFirstTvTitleRight.setVisibility(View.VISIBLE);
		mFirstTvTitleRight.setOnClickListener(mOnClickListener);
		mFirstTvTitleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_title_right));
	}

	private void setCourseTableView() {
		mCttView = (CourseScheduleLayout) this.findViewById(R.id.student_course_schedule_ctt_view);
		mRlytReloadTip = (RelativeLayout) this.findViewById(R.id.student_course_schedule_rlyt_reload_tip);
		mCttView.setData(mDatas);
		mCttView.setOnClickCourseListener(mClickCourseListener);
		mRlytReloadTip.setOnClickListener(mOnClickListener);
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// 点击返回，关闭加载条
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String msg) {
		// When a load starts while the dialog is already showing, such as during quick arrow taps,
		// only the message is updated and the dialog is not shown a second time.
		if (null != mDialog) {
			mDialog.setMessage(msg);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		if (!isFinishing()) {
			if (null != mDialog) {
				if (mDialog.isShowing()) {
					mDialog.cancel();
				}
			}
		}
	}

	/**
	 * Works only after a successful load; a lecture flag of -1 does nothing, with no toast.
	 */
	private void gotoCourseListActivityPage() {
		if (null != lessonResponse) {
			if (-1 != (lessonResponse.getLectureFlag())) {
				Intent courseListIntent = new Intent(this, CourseListActivity.class);
				courseListIntent.putExtra("lecture_flag", lessonResponse.getLectureFlag());
				courseListIntent.putExtra("isstudent", true);
				startActivity(courseListIntent);
			}
		} else {
			this.showToast(R.string.common_exception_error_tip);
		}
	}

	/**
	 * isError means there was no response or an exception, and it shows the generic toast; for a
	 * server reply, only code -4 shows the server's own description. The reload tip is shown
	 * either way, and the grid keeps its old content.
	 */
	private void searchResult(boolean isError, BaseResponse errorResponse) {
		mRlytReloadTip.setVisibility(View.VISIBLE);
		if (isError) {
			this.showToast(R.string.student_course_schedule_load_error_tip);
		} else {
			if (errorResponse.getCode() != -4) {
				this.showToast(R.string.student_course_schedule_load_error_tip);
			} else {
				String desc = errorResponse.getDesc();
				this.showToastMessage(desc);
			}
		}
	}

	/**
	 * Clears both lists but still sets the time labels, so an empty grid with the right number of
	 * rows is drawn.
	 */
	private void searchEmpty(ResponseLessonTable response) {
		mRlytReloadTip.setVisibility(View.GONE);
		mTempDatas.clear();
		mDatas.clear();
		mCttView.setCourseTimeLabels(getTimeLables(response.getData().getMaxTimes()));
		mCttView.notifyDataSetChanged();
		this.showToast(R.string.student_course_schedule_load_empty_tip);
	}

	/**
	 * "4" gives {"1","2","3","4"} and "0" gives an empty array; non-numeric text throws
	 * NumberFormatException, and a negative count throws NegativeArraySizeException.
	 */
	private String[] getTimeLables(String maxTimeStr) {
		int maxTimes = Integer.parseInt(maxTimeStr);
		String[] result = new String[maxTimes];
		for (int i = 0; i < maxTimes; i++) {
			result[i] = (i + 1) + "";
		}
		return result;
	}

	private void searchSuccess(ResponseLessonTable response) {
		mRlytReloadTip.setVisibility(View.GONE);
		// 保存本次加载数据
		lessonResponse = response;

		response.getCounsellorLesson();

		// A null or empty lesson list takes the empty path instead.
		if (null != response.getLessons() && response.getLessons().size() > 0) {
			mTempDatas.clear();
			mDatas.clear();
			// 设置列标签数据
			mCttView.setCourseTimeLabels(getTimeLables(response.getData().getMaxTimes()));
			// step is the inclusive span of the lesson, e.g. start 3 and end 4 give step 2.
			for (int i = 0; i < response.getLessons().size(); i++) {
				mTempDatas.add(getCourseScheduleModel(response.getLessons().get(i).getScene().getWeekDay(),
						response.getLessons().get(i).getName(), response.getLessons().get(i).getScene().getStartIndex(),
						response.getLessons().get(i).getScene().getEndIndex()
								- response.getLessons().get(i).getScene().getStartIndex() + 1,
						response.getLessons().get(i)));
			}
			// Each lesson is added once, unless it overlaps a lesson already added on the same day.
			for (int j = 0; j < mTempDatas.size(); j++) {
				CourseScheduleModel courseScheduleModel = mTempDatas.get(j);
				boolean overlaps = false;
				for (int k = 0; k < mDatas.size(); k++) {
					if (courseScheduleModel.getWeek() == mDatas.get(k).getWeek()) { // 判断是否为同一天
						// Lessons are compared only with those already kept, in response order: A
						// 1–2 is kept, B 2–3 is dropped because it shares index 2, and C 3–4 is
						// kept because it only meets A.
						if (!hasNoIntersection(courseScheduleModel.getLessonModel().getScene().getStartIndex(),
								courseScheduleModel.getLessonModel().getScene().getEndIndex(),
								mDatas.get(k).getLessonModel().getScene().getStartIndex(),
								mDatas.get(k).getLessonModel().getScene().getEndIndex())) {
							overlaps = true;
						}
					}
				}
				if (!overlaps) {
					mDatas.add(courseScheduleModel);
				}
			}
			mCttView.notifyDataSetChanged();
		} else { // 无课
			searchEmpty(response);
		}

	}

	/**
	 * A week value of 0 is stored as 7, and any other value is stored unchanged.
	 */
	private CourseScheduleModel getCourseScheduleModel(int week, String name, int start, int step,
			LessonModel lessonModel) {
		CourseScheduleModel csm = new CourseScheduleModel();
		if (week == 0) {
			csm.setWeek(7);
		} else {
			csm.setWeek(week);
		}
		csm.setName(name);
		csm.setStart(start);
		csm.setStep(step);
		csm.setLessonModel(lessonModel);
		return csm;
	}

	private void loadLessonTable(final int diff) {
		// 检测网络
		if (!checkNetwork()) {
			return;
		}

		// 打开加载动画
		openProgressDialog(getResources().getString(R.string.student_course_schedule_load_progress_tip_str));
		// The number is taken before the thread starts, and the first load gets 1; for two quick
		// taps with numbers 2 and 3, a late reply for 2 arrives when mLoadSeq is already 3 and is
		// dropped.
		final int seq = ++mLoadSeq;
		new Thread() {
			@Override
			public void run() {
				Message reply = searchData(diff);
				reply.arg1 = seq;
				mHandler.sendMessage(reply);
			}
		}.start();
	}

	/**
	 * Runs on the worker thread and builds only a Message; AppException and any other exception
	 * both map to WHAT_LOAD_ERROR.
	 */
	private Message searchData(final int diff) {
		Message msg = new Message();
		try {
			ResponseLessonTable courseResponse = AppHandler.getInstance().getLessonTable(diff);
			if (null != courseResponse) {
				if (courseResponse.isDone()) {
					msg.what = WHAT_LOAD_SUCCESS;
					msg.obj = courseResponse;
				} else {
					msg.what = WHAT_LOAD_RESPONSE_CODE_NOT_ZERO;
					msg.obj = courseResponse;
				}
			} else {
				msg.what = WHAT_LOAD_RESPONSE_NULL;
			}
		} catch (AppException ae) {
			msg.what = WHAT_LOAD_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_LOAD_ERROR;
		}

		return msg;
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A stale reply returns before closeProgressDialog, so the dialog stays open until the
			// newest reply arrives.
			if (msg.arg1 != mLoadSeq) {
				return;
			}
			switch (msg.what) {
				case WHAT_LOAD_SUCCESS: {
					ResponseLessonTable response = (ResponseLessonTable) msg.obj;
					// A null title falls back to the default title string; the title is set before
					// the grid is rebuilt.
					if (response.getData().getTitle() == null) {
						mFirstTvTitle.setText(R.string.student_course_schedule_title_str);
					} else {
						mFirstTvTitle.setText(((ResponseLessonTable) msg.obj).getData().getTitle());
					}
					searchSuccess(response);
					break;
				}
				case WHAT_LOAD_RESPONSE_CODE_NOT_ZERO: {
					searchResult(false, (BaseResponse) msg.obj);
					break;
				}
				case WHAT_LOAD_RESPONSE_NULL: {
					searchResult(true, null);
					break;
				}
				case WHAT_LOAD_ERROR: {
					searchResult(true, null);
					break;
				}
				default:
					break;
			}
			closeProgressDialog();
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!Utils.isFastDoubleClick()) {
				int id = v.getId();
				if (id == R.id.common_first_header_tv_do) {
					gotoCourseListActivityPage();
				} else if (id == R.id.student_course_schedule_rlyt_reload_tip) {
					// The tip is hidden before retrying, and searchResult shows it again if the
					// retry fails.
					mRlytReloadTip.setVisibility(View.GONE);
					loadLessonTable(diff);
				} else if (id == R.id.common_first_header_iv_title_left) {
					// diff changes even if loadLessonTable then returns early when offline, so the
					// next load that goes through uses the new offset.
					--diff;
					loadLessonTable(diff);
				} else if (id == R.id.common_first_header_iv_title_right) {
					++diff;
					loadLessonTable(diff);
				}
			}
		}
	};

	CourseScheduleLayout.OnClickCourseListener mClickCourseListener = new CourseScheduleLayout.OnClickCourseListener() {
		@Override
		public void onClickCourse(TextView mTvCourse, CourseScheduleModel mCourse, int position, int step, int size) {
			// A null course is ignored.
			if (mCourse != null) {
				Intent mIntent = new Intent();
				mIntent.setClass(StudentCourseScheduleActivity.this, StudentCourseDetailActivity.class);
				mIntent.putExtra("lesson", mCourse.getLessonModel());
				startActivity(mIntent);
			}
		}
	};

	// 获取Home点击事件广播
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// Only the "reason" extra equal to "homekey" sets the flag; TextUtils.equals also returns
		// false when the reason is null.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// home key处理点击事件
					reloadTag = ResumeType.IsHomeKey;
				}
			}
		}
	};

	/**
	 * Used only as a two-state flag for onResume, compared by ordinal.
	 */
	public enum ResumeType {
		DoNothingTag, IsHomeKey;
	}

	// 判断课程是否没有交集
	private boolean hasNoIntersection(int aStart, int aEnd, int bStart, int bEnd) {
		// The ranges are inclusive: 1–2 and 2–3 intersect because neither 2<2 nor 1>3 holds, while
		// 1–2 and 3–4 do not because 2<3.
		return aEnd < bStart || aStart > bEnd;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init; onDestroy relies on init having run so that the
		// receiver is registered.
		unregisterReceiver(mHomeKeyEventReceiver);
	}
}
