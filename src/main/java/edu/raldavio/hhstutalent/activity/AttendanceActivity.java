/*
 * Shows one student's attendance records for one course and lets the user remove that student from
 * the course. Intent extras read in setHeader supply the student, course, class name and id, and a
 * counsellor flag; init then fills the name labels and starts loadAttends. The attendance query
 * and the removal both run on background threads that return a Message to mHandler, which on the
 * main thread updates the list, closes the progress dialog and shows toasts. Removal is confirmed
 * through a popup opened from the header action; on success it passes reload flags to
 * AppHandler.enableReload and leaves the screen.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.StudentAttendsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.LessonAttendModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.RequestSelectStudent;
import edu.raldavio.hhstutalent.model.ResponseLessonAttend;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤记录页面
 */
public class AttendanceActivity
		extends ActivityBase {

	/**
	 * Special courses identify the student by school code, other courses by student id. It reads
	 * the course and student set in setHeader and runs on the background thread started by
	 * getRemoveStudent.
	 */
	private RequestSelectStudent makeRemoveStudent() {
		RequestSelectStudent selectStudent = new RequestSelectStudent();
		selectStudent.setCourseId(course.getId());
		if (course.getSpecial()) {
			selectStudent.setStudentCode(student.getSchoolId());
		} else {
			selectStudent.setStudent_id(student.getId());
		}
		selectStudent.setSpecial(course.getSpecial());
		return selectStudent;
	}

	/**
	 * Codes 1 to 3 report the attendance query; codes 16 to 20 below report removal, so one
	 * handler serves both requests without overlap.
	 */
	private final int WHAT_ATTENDS_SUCCESS = 1;
	private final int WHAT_ATTENDS_FAILED = 2;
	private final int WHAT_ATTENDS_ERROR = 3;

	private final int WHAT_REMOVE_STUDENT_RESPONSE_DATA_SECCESS = 16;
	private final int WHAT_REMOVE_STUDENT_RESPONSE_CODE_NOT_ZERO = 18;
	private final int WHAT_REMOVE_STUDENT_RESPONSE_NULL = 19;
	private final int WHAT_REMOVE_STUDENT_EXCEPTION = 20;

	//twice back
	private boolean backAlready = false; // 是否已经返回了
	private UserModel student;
	private CourseModel course;
	private String className;
	/**
	 * -1 means the intent carried no class id; searchData then leaves the class id out of the
	 * request.
	 */
	private int classID = -1;
	private boolean isCounsellor = false; /** 是否是辅导员 */

	private RelativeLayout mRlytReloadTip;
	private TextView mTvName;
	private TextView mTvNumber;
	private TextView mTvClass;

	private ListView mAttendView;
	private StudentAttendsAdapter adapter;
	private List<LessonAttendModel> attends;

	private PopupWindow pop;

	private ProgressDialog mDialog;

	@Override
	public void onBackPressed() {
		// Only the first back press is passed on; later ones are ignored, so a user press and the
		// automatic one in removeSuccess finish the screen only once.
		if (backAlready) {
			return;
		} else {
			backAlready = true;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// The progress dialog and the removal popup are both closed before the activity pauses.
		closeProgressDialog();
		closeDialog();
		super.onPause();
	}

	//onDialogListener
	View.OnClickListener mPopupClickListener = new View.OnClickListener() { // dialog onclick
		@Override
		public void onClick(View v) {
			// The left button dismisses the confirmation popup; the right one starts the removal,
			// leaving the popup open while it runs.
			switch (v.getId()) {
				case R.id.common_dialog_btn_left: {
					closeDialog();
				}
				break;
				case R.id.common_dialog_btn_right: {
					getRemoveStudent();
				}
				break;
				default:
					break;
			}
		}
	};
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch outside the popup closes it and consumes the event; other touches pass
			// through.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				//点击屏幕之外的范围弹窗退出
				closeDialog();
				return true;
			} else {
				//不是事件之外的处理
				return false;
			}
		}
	};

	/**
	 * 监听PopWindow退出
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Menu and back close the popup on key down only, so the matching key up is not
			// handled here.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK)) {
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Rapid repeated taps are dropped before any action, which keeps a second popup toggle
			// or reload from following the first.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			switch (view.getId()) {
				case R.id.common_first_header_tv_do: {
					openDialog();
				}
				break;
				case R.id.attendance_rlyt_reload_tip: {
					// The reload tip is hidden before retrying; searchResult shows it again if the
					// retry fails.
					mRlytReloadTip.setVisibility(View.GONE);
					loadAttends();
				}
				break;
			}
		}
	};

	//region dialog

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// The progress dialog can be dismissed with back but not by touching outside it.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String title) {
		// Does nothing before initProgressDialog has run; if already showing, only the message
		// changes.
		if (mDialog != null) {
			mDialog.setMessage(title);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		// No cancel is attempted once the activity is finishing.
		if (!isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	//endregion dialog

	//region method

	private void searchResult(boolean isError, BaseResponse response) {
		// Both failure kinds show the reload tip so the user can tap it to retry.
		closeProgressDialog();
		mRlytReloadTip.setVisibility(View.VISIBLE);
		if (isError) {
			showToast(R.string.attendance_attends_error_tip);
		} else {
			// Only code -4 shows the server's own description; other codes get the generic error.
			// response is null when isError is true, and is read only in this branch.
			if (response.getCode() == -4) {
				showToastMessage(response.getDesc());
			} else {
				showToast(R.string.attendance_attends_error_tip);
			}
		}
	}

	private void searchSuccess(List<LessonAttendModel> models) {
		closeProgressDialog();
		mRlytReloadTip.setVisibility(View.GONE);

		attends.clear();
		if (models == null || models.size() <= 0) {
			showToast(R.string.attendance_attends_empty_tip);
		} else {
			for (int i = 0; i < models.size(); i++) {
				// Records are numbered from 1 in server order, e.g. three records get indexes 1, 2
				// and 3.
				models.get(i).setIndex(i + 1);
			}
			attends.addAll(models);
			adapter.notifyDataSetChanged();
		}
	}

	private void removeSuccess() {
		// Which reload code receives a fresh Message depends on isCounsellor; the calls after it
		// pass null for codes 26, 6 and 4 and a Message with arg1 4 for code 32.
		if (isCounsellor) {
			Message mCounsellorMessage = new Message();
			AppHandler.getInstance().enableReload(mCounsellorMessage, 26);
		} else {
			Message mStudentMessage = new Message();
			AppHandler.getInstance().enableReload(mStudentMessage, 6);
		}
		AppHandler.getInstance().enableReload(null, 26);
		AppHandler.getInstance().enableReload(null, 6);
		AppHandler.getInstance().enableReload(null, 4);
		Message mCourseMessage = new Message();
		mCourseMessage.arg1 = 4;
		AppHandler.getInstance().enableReload(mCourseMessage, 32);

		// Leaves the screen only while it is still active and not already finishing.
		if (getActiveState() && !isFinishing()) {
			onBackPressed();
		}
	}

	private boolean checkCommon() {
		// Unlike loadAttends, the removal path tells the user when there is no network.
		if (!checkNetwork()) {
			showToast(R.string.common_exception_error_tip);
			return false;
		}
		return true;
	}

	private void loadDataView() {
		if (student != null) {
			mTvName.setText(student.getName());
			mTvNumber.setText(student.getSchoolId());
			// A class name from the intent takes priority over the student's own class.
			if (className != null && !"".equals(className)) {
				mTvClass.setText(className);
			} else {
				if (student.getStudentClass() != null) {
					mTvClass.setText(student.getStudentClass().getName());
				}
			}
		}
	}

	//endregion method

	//region business method
	private void loadAttends() {
		// With no network the load is skipped silently and the reload tip is not shown.
		if (!checkNetwork()) {
			return;
		}
		openProgressDialog(getResources().getString(R.string.attendance_load_progress_tip_str));
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(searchData());
			}
		}.start();
	}

	private Message searchData() {
		Message msg = new Message();
		try {
			RequestCourse requestCourse = new RequestCourse();
			// course or student being null raises an exception here, which the generic catch
			// reports as WHAT_ATTENDS_ERROR.
			requestCourse.setCourseId(course.getId());
			requestCourse.setSchoolCode(student.getSchoolId());
			requestCourse.setSpecial(course.getSpecial());
			// The class id is sent only for special courses and only when the intent supplied one.
			if (course.getSpecial()) {
				if (-1 != classID) {
					requestCourse.setClass_id(classID);
				}
			}
			ResponseLessonAttend attend = AppHandler.getInstance()
					.searchCourseStudentAttends(requestCourse);
			// A null response counts as an error; a response not marked done carries itself in obj
			// so its code and description can be shown.
			if (attend != null) {
				if (attend.isDone()) {
					msg.what = WHAT_ATTENDS_SUCCESS;
					msg.obj = attend.getAttends();
				} else {
					msg.what = WHAT_ATTENDS_FAILED;
					msg.obj = attend;
				}
			} else {
				msg.what = WHAT_ATTENDS_ERROR;
			}
		} catch (AppException e) {
			msg.what = WHAT_ATTENDS_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_ATTENDS_ERROR;
		}
		return msg;
	}

	private void getRemoveStudent() {
		if (!checkCommon()) {
			return;
		}

		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(searchRemoveStudent());
			}
		}.start();
	}

	private Message searchRemoveStudent() {
		Message msg = new Message();
		try {
			RequestSelectStudent requestSelectStudent = makeRemoveStudent();
			BaseResponse responseRemove = AppHandler.getInstance()
					.removeSelectStudent((requestSelectStudent));
			// A done response needs no payload; a failed one is passed on for its description.
			if (responseRemove != null) {
				if (responseRemove.isDone()) {
					msg.what = WHAT_REMOVE_STUDENT_RESPONSE_DATA_SECCESS;
				} else {
					msg.what = WHAT_REMOVE_STUDENT_RESPONSE_CODE_NOT_ZERO;
					msg.obj = responseRemove;
				}
			} else {
				msg.what = WHAT_REMOVE_STUDENT_RESPONSE_NULL;
			}
		} catch (AppException e) {
			msg.what = WHAT_REMOVE_STUDENT_EXCEPTION;
		} catch (Exception e) {
			msg.what = WHAT_REMOVE_STUDENT_EXCEPTION;
		}
		return msg;
	}
	//endregion business method

	//region Handler
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_ATTENDS_SUCCESS: {
					// obj holds the attendance list stored by searchData; it may be null or empty,
					// which searchSuccess handles.
					searchSuccess((List<LessonAttendModel>) msg.obj);
				}
				break;
				case WHAT_ATTENDS_FAILED: {
					searchResult(false, (BaseResponse) msg.obj);
				}
				break;
				case WHAT_ATTENDS_ERROR: {
					searchResult(true, null);
				}
				break;

				case WHAT_REMOVE_STUDENT_RESPONSE_DATA_SECCESS: {
					removeSuccess();
				}
				break;
				// A refused removal keeps the screen open and shows the server's reason.
				case WHAT_REMOVE_STUDENT_RESPONSE_CODE_NOT_ZERO: {
					closeProgressDialog();
					showToastMessage(((BaseResponse) msg.obj).getDesc());
				}
				break;

				case WHAT_REMOVE_STUDENT_RESPONSE_NULL: {
					closeProgressDialog();
					showToast(R.string.attendance_remove_error_tip);
				}
				break;
				case WHAT_REMOVE_STUDENT_EXCEPTION: {
					closeProgressDialog();
					showToast(R.string.attendance_remove_error_tip);
				}
				break;
				default:
					break;
			}
		}
	};
	//endregion Handler

	//region init

	@Override
	protected void init() {
		// Order matters: setHeader reads the intent extras that loadDataView and loadAttends use,
		// initView finds the list view before setListView attaches its adapter, and
		// initProgressDialog runs before loadAttends opens the dialog.
		setContentView(R.layout.activity_attendance_layout);
		super.init();

		setHeader();

		initView();

		setListView();

		initPopupDialog();

		initProgressDialog();

		loadDataView();

		loadAttends();

	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.attendance_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvDo.setVisibility(View.VISIBLE);
		// The header action, labelled remove, opens the confirmation popup through
		// mOnClickListener.
		mFirstTvDo.setText(R.string.common_header_btn_remove_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);

		//获取班级名称
		className = getIntent().getStringExtra("classname");
		classID = getIntent().getIntExtra("classid", -1);
		student = (UserModel) getIntent().getSerializableExtra("student");
		course = (CourseModel) getIntent().getSerializableExtra("course");
		isCounsellor = getIntent().getBooleanExtra("iscounsellor", false);
	}

	private void initView() {
		mTvName = (TextView) findViewById(R.id.attendance_tv_user_name);
		mTvNumber = (TextView) findViewById(R.id.attendance_tv_user_number);
		mTvClass = (TextView) findViewById(R.id.attendance_tv_user_class);

		mAttendView = (ListView) findViewById(R.id.attendance_lv_detail_list);

		mRlytReloadTip = (RelativeLayout) findViewById(R.id.attendance_rlyt_reload_tip);
		mRlytReloadTip.setOnClickListener(mOnClickListener);
	}

	private void setListView() {
		attends = new ArrayList<>();
		adapter = new StudentAttendsAdapter(this, attends, R.layout.attendance_detail_list_item_layout);
		mAttendView.setAdapter(adapter);
	}

	/**
	 * Builds the confirmation popup once, wiring both buttons to mPopupClickListener and the
	 * outside-touch and key listeners to closing it.
	 */
	private void initPopupDialog() {
		View mRemoveDialogView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
		mRemoveDialogView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(mPopupClickListener);
		mRemoveDialogView.findViewById(R.id.common_dialog_btn_right).setOnClickListener(mPopupClickListener);
		TextView text = (TextView) (mRemoveDialogView.findViewById(R.id.common_dialog_tv_tip));
		text.setText(R.string.common_dialog_remove_course_student_tip_str);
		pop = PopupDialog.getFullPopup(mRemoveDialogView, touchListener, keyListener);
	}
	//endregion init

	private void openDialog() {
		// Toggles the popup: a second tap while it shows dismisses it. Nothing happens while the
		// activity is inactive or finishing.
		if (!getActiveState()) return;
		if (!isFinishing()) {
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAtLocation((View) findViewById(R.id.attendance_llyt_header_layout), Gravity.CENTER, 0, 0);
			}
		}
	}

	private void closeDialog() {
		// pop is null until initPopupDialog has run, so the check lets onPause call this at any
		// time.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
}
