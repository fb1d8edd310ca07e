/*
 * Shows one lesson's course details, received as the serializable "lesson" intent extra, and
 * checks the sign-add-point status once on start. The check runs on a worker thread that calls
 * AppHandler.getInstance().TGgetAddPoint(2). It turns the result into a Message code and sends it
 * to mHandler, which updates the tip view, shows a toast for failures and closes the progress
 * dialog. Tapping the estimate entry opens LessonEstimateActivity with the same lesson, unless the
 * lesson is special, in which case the entry is hidden.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.TResponseAddPointBean;
import edu.raldavio.hhstutalent.provider.Utils;

import java.io.Serializable;
import java.util.List;

public class StudentCallActivity extends ActivityBase {
	private TextView mTvEstimate;
	private TextView mTvCourseName;
	private TextView mTvCourseTeacher;
	private TextView mTvCourseClass;
	private TextView mTvCourseAddress;
	private TextView mTvSignAddPoint;

	private ProgressDialog mDialog;

	/**
	 * Message codes that searchSignAddPoint sets and mHandler switches on; each value must stay
	 * distinct so every outcome reaches its own case.
	 */
	private final int WHAT_SIGN_ADD_POINT_RESPONSE_DATA_SECCESS = 11;
	private final int WHAT_SIGN_ADD_POINT_RESPONSE_DATA_NULL = 12;
	private final int WHAT_SIGN_ADD_POINT_RESPONSE_CODE_NOT_ZERO = 13;

	private final int WHAT_SIGN_ADD_POINT_RESPONSE_NULL = 14;
	private final int WHAT_SIGN_ADD_POINT_EXCEPTION = 15;

	/**
	 * Null when the intent carries no "lesson" extra; it is forwarded unchanged to the estimate
	 * screen.
	 */
	private LessonModel lesson;

	// ==========================================================
	// override super methods
	// ==========================================================

	@Override
	protected void onPause() {
		// Hides a still-showing dialog when the screen leaves the foreground; the handler closes
		// it again later, which then has no further effect.
		closeProgressDialog();
		super.onPause();
	}

	@Override
	protected void init() {
		// The layout must be set before anything calls findViewById, and the steps below run in a
		// fixed order: views before data binding, and the dialog before firstLoad.
		setContentView(R.layout.activity_student_call_layout);
		super.init();

		// 2.设置头部
		setHeader();

		// 3.初始化组件
		initView();

		// Must come before firstLoad, because openProgressDialog calls mDialog.setMessage without
		// a null check.
		initProgressDialog();

		// 4.数据绑定
		loadDataView();

		// 5.首次启动，加载数据
		firstLoad();
	}

	// ==========================================================
	// private methods
	// ==========================================================

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.student_call_title_str);

		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}

	private void initView() {

		mTvSignAddPoint = (TextView) this.findViewById(R.id.student_call_sign_add_point_tv_tip);
		mTvEstimate = (TextView) this.findViewById(R.id.student_call_tv_estimate);
		mTvCourseName = (TextView) this.findViewById(R.id.student_call_tv_name);
		mTvCourseTeacher = (TextView) this.findViewById(R.id.student_call_tv_teacher);
		mTvCourseClass = (TextView) this.findViewById(R.id.student_call_tv_class);
		mTvCourseAddress = (TextView) this.findViewById(R.id.student_call_tv_address);

		mTvEstimate.setOnClickListener(mOnClickListener);
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// 点击返回，关闭加载条
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String msg) {
		mDialog.setMessage(msg);
		mDialog.show();
	}

	private void closeProgressDialog() {
		// Does nothing while finishing or when the dialog is not showing, so both onPause and the
		// handler can call it in any order.
		if (!isFinishing()) {
			if (null != mDialog) {
				if (mDialog.isShowing()) {
					mDialog.cancel();
				}
			}
		}
	}

	private void loadDataView() {
		// getSerializableExtra returns null when the extra is absent; the cast then yields null
		// and the text views keep their layout defaults.
		Serializable mSerializableExtra = this.getIntent().getSerializableExtra("lesson");
		lesson = (LessonModel) mSerializableExtra;
		if (lesson != null) {

			mTvCourseName.setText(lesson.getCourse().getName());
			mTvCourseTeacher.setText(lesson.getCourse().getTeacherStr());
			mTvCourseAddress.setText(lesson.getCourse().getPositionListStr(getApplicationContext()));
			mTvCourseClass.setText(lesson.getCourse().getClasses());

			// A special lesson hides the estimate entry, so its click listener can never fire for
			// that lesson.
			if (lesson.getSpecial()) {
				mTvEstimate.setVisibility(View.GONE);
			} else {
				mTvEstimate.setVisibility(View.VISIBLE);
			}
		}
	}

	private void firstLoad() {
		getSignAddPoint();
	}

	/**
	 * Joins with a newline between items and none after the last, e.g. ["a","b"] gives "a\nb"; an
	 * empty list gives "".
	 */
	private String getArrayStr(List<String> arrays) {
		String result = "";
		for (int i = 0; i < arrays.size(); i++) {
			if (i != (arrays.size() - 1)) {
				result += arrays.get(i) + "\n";
			} else {
				result += arrays.get(i);
			}
		}
		return result;
	}

	private boolean checkSignAddPoint() {
		// Offline, the user sees a toast and no dialog or thread is started.
		if (!checkNetwork()) {
			showToast(R.string.common_exception_error_tip);
			return false;
		}

		return true;
	}

	private void getSignAddPoint() {
		// 检测网络
		if (!checkSignAddPoint()) {
			return;
		}

		// 打开加载动画
		openProgressDialog(getResources().getString(R.string.student_entry_sign_load_progress_tip_str));
		// The network call runs off the main thread, and mHandler, created on the main thread,
		// applies the result to the views.
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(searchSignAddPoint());
			}
		}.start();
	}

	/**
	 * Runs on the worker thread and touches no views; null maps to RESPONSE_NULL, not done to
	 * CODE_NOT_ZERO, done with data to success, done without data to DATA_NULL, and any exception
	 * to EXCEPTION.
	 */
	private Message searchSignAddPoint() {
		Message msg = new Message();
		try {
			TResponseAddPointBean tGgetAddPoint = AppHandler.getInstance().TGgetAddPoint(2);
			if (null != tGgetAddPoint) {
				if (tGgetAddPoint.isDone()) {
					if (tGgetAddPoint.isData()) {
						msg.what = WHAT_SIGN_ADD_POINT_RESPONSE_DATA_SECCESS;
					} else {
						msg.what = WHAT_SIGN_ADD_POINT_RESPONSE_DATA_NULL;
					}
				} else {
					msg.what = WHAT_SIGN_ADD_POINT_RESPONSE_CODE_NOT_ZERO;
					// This is the only branch that sets obj; the handler casts it to BaseResponse
					// to read the server's description.
					msg.obj = tGgetAddPoint;
				}
			} else {
				msg.what = WHAT_SIGN_ADD_POINT_RESPONSE_NULL;
			}
		} catch (Exception e) {
			msg.what = WHAT_SIGN_ADD_POINT_EXCEPTION;
		}

		return msg;
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Only success and DATA_NULL change the tip's visibility; every failure case
				// leaves it as the layout set it.
				case WHAT_SIGN_ADD_POINT_RESPONSE_DATA_SECCESS: {
					mTvSignAddPoint.setVisibility(View.VISIBLE);
					break;
				}
				case WHAT_SIGN_ADD_POINT_RESPONSE_DATA_NULL: {
					mTvSignAddPoint.setVisibility(View.GONE);
					showToast(R.string.common_exception_error_tip);
					break;
				}
				case WHAT_SIGN_ADD_POINT_RESPONSE_CODE_NOT_ZERO: {
					BaseResponse mBaseResponse = (BaseResponse) msg.obj;
					showToastMessage(mBaseResponse.getDesc());
					break;
				}
				case WHAT_SIGN_ADD_POINT_RESPONSE_NULL: {
					showToast(R.string.common_exception_error_tip);
					break;
				}
				case WHAT_SIGN_ADD_POINT_EXCEPTION: {
					showToast(R.string.common_exception_error_tip);
					break;
				}
				default:
					break;
			}
			// Runs after every code, including unknown ones, so the dialog never stays open after
			// a reply.
			closeProgressDialog();
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps that Utils.isFastDoubleClick rejects are ignored, so a rapid double tap does
			// not start the estimate screen twice.
			if (!Utils.isFastDoubleClick()) {
				if (v.getId() == R.id.student_call_tv_estimate) {
					Intent estimateIntent = new Intent();
					estimateIntent.setClass(StudentCallActivity.this, LessonEstimateActivity.class);
					// Uses the same "lesson" key that loadDataView reads, so the next screen can
					// read the lesson in the same way.
					estimateIntent.putExtra("lesson", lesson);
					StudentCallActivity.this.startActivity(estimateIntent);
				}
			}
		}
	};
}
