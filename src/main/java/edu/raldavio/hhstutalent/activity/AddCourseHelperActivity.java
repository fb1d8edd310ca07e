/*
 * Lets the user enter a student number, look that student up, confirm in a popup and then submit a
 * request that adds the student as a helper to a course. A header action click runs getStuInfo,
 * which validates the input and shows a progress dialog. A background thread then calls AppHandler
 * and wraps the outcome in a Message for mHandler, which works on the UI. A successful lookup
 * stores the student, tags both popup buttons with 1 and opens a two-button confirmation.
 * Confirming runs getAddHelper, whose thread posts the add request; on success the handler
 * notifies AppHandler and finishes. The lookup must succeed before submitting, because the add
 * request takes its user id from the stored student.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.RequestUser;
import edu.raldavio.hhstutalent.model.ResponseCourseHelperBean;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.List;

/**
 * 添加课程助手 Activity
 */
public class AddCourseHelperActivity extends ActivityBase {
	/**
	 * Set only by mHandler after a successful lookup and read by makeAddHelperRequest; while null,
	 * the add request carries no user id.
	 */
	private UserModel student;

	private EditText stuNo;
	/**
	 * Course id from the "courseid" intent extra, or -1 when absent, in which case the request's
	 * course id is left unset.
	 */
	private int classID;
	/**
	 * Existing helpers from the "helpers" intent extra, used by checkStuInfo to reject a student
	 * who is already a helper; may be null, and then the duplicate check is skipped.
	 */
	private List<CourseModel> courseHelpers;

	// 将要弹出显示的菜单
	private PopupWindow pop;
	private Button btnCancle;
	private Button btnSure;
	private TextView popTip;
	/**
	 * Shared by the lookup and the submit; mHandler closes it after handling each message.
	 */
	private ProgressDialog mDialog;

	// handler中 Message.what的常量列表
	// 通用 WHAT 常量
	private final int WHAT_RELOAD = 4;
	// 获得学生个人信息处理常量
	private final int WHAT_STU_INFO_RESPONSE_DATA_SECCESS = 16;
	private final int WHAT_TEACHER_INFO_RESPONSE_DATA_NULL = 17;
	private final int WHAT_STU_INFO_RESPONSE_CODE_NOT_ZERO = 18;
	private final int WHAT_STU_INFO_RESPONSE_NULL = 19;
	private final int WHAT_STU_INFO_EXCEPTION = 20;
	// 添加助手
	private final int WHAT_ADD_HELPER_RESPONSE_DATA_SECCESS = 6;
	private final int WHAT_TRANSFER_COURSE_RESPONSE_DATA_NULL = 7;
	private final int WHAT_ADD_HELPER_RESPONSE_CODE_NOT_ZERO = 8;
	private final int WHAT_ADD_HELPER_RESPONSE_NULL = 9;
	private final int WHAT_ADD_HELPER_EXCEPTION = 10;

	/**
	 * Set to true by mHandler on WHAT_RELOAD and cleared again in onResume.
	 */
	private Boolean isReload = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (isReload) {
			isReload = false;
		}
	}

	@Override
	protected void onPause() {
		// Dismisses both the popup and the progress dialog while the activity leaves the
		// foreground, so neither window stays attached to it.
		closeDialog();
		closeProgressDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with addListener in init, so reload callbacks stop reaching this activity once it
		// is destroyed.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	@Override
	protected void init() {
		// The layout is set before super.init and setHeader because setHeader looks up views and
		// header fields that need the inflated layout.
		setContentView(R.layout.activity_add_course_helper_layout);
		super.init();
		setHeader();
		// 初始化AlertDialog
		initPopupDialog();
		initProgressDialog();
		// From here on, onReLoad with value 23 posts WHAT_RELOAD to mHandler.
		AppHandler.getInstance().addListener(mUpdateListener);
	}

	/**
	 * 初始化header
	 */
	private void setHeader() {
		// first Header Title
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.add_course_helper_title_str);
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.add_course_helper_commite_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);

		stuNo = (EditText) findViewById(R.id.add_course_helper_et_student_number);
		classID = getIntent().getIntExtra("courseid", -1);
		courseHelpers = (List<CourseModel>) getIntent().getSerializableExtra(
				"helpers");
	}

	/**
	 * 在不能直接获取sdk srcViewTv Height
	 */
	public int getViewHeight(View view) {
		// Measuring with UNSPECIFIED in both directions returns the height the view asks for with
		// no parent limit, so it works before any layout pass.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * 初始化包含按钮的弹出对话框
	 */
	private void initPopupDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.common_dialog_layout, null);
		btnCancle = (Button) layout.findViewById(R.id.common_dialog_btn_left);
		btnCancle.setOnClickListener(mOnClickListener);
		btnSure = (Button) layout.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mOnClickListener);

		popTip = (TextView) layout.findViewById(R.id.common_dialog_tv_tip);

		// One popup is built once and reused; each opening only swaps the tip text and button
		// setup.
		pop = PopupDialog.getFullPopup(layout, touchListener, keyListener);
	}

	/**
	 * 根据type 打开指定对话框
	 * 
	 * @param type
	 */
	private void openDialogByType(int type, String tipStr) {
		// Nothing is shown while the activity is inactive or finishing.
		if (getActiveState() && !isFinishing()) {
			// A call made while the popup is showing only dismisses it and returns, so a second
			// call closes rather than replaces the content.
			if (pop.isShowing()) {
				pop.dismiss();
				return;
			} else {
				setDialogTypeView(type, tipStr);
				pop.showAtLocation(
						(View) findViewById(R.id.add_course_helper_et_student_number),
						Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 根据type 初始化对话框布局View
	 */
	private void setDialogTypeView(int type, String tipStr) {
		// 0 shows cancel only, 1 confirm only, 2 both; any other value leaves the previous button
		// setup in place.
		switch (type) {
		case 0:
			popWithCancleBtn(tipStr);
			break;
		case 1:
			popWithSureBtn(tipStr);
			break;
		case 2:
			popWithTwoBtn(tipStr);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据 Message 打开指定对话框
	 * 
	 * @param msg
	 */
	private void openDialogByMsg(Message msg) {
		if (getActiveState() && !isFinishing()) {
			if (pop.isShowing()) {
				pop.dismiss();
				return;
			} else {
				setDialogMsgView(msg);
				pop.showAtLocation(
						(View) findViewById(R.id.transfer_course_rlyt_teacher_number),
						Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 根据 Message 设置对话框布局View
	 */
	private void setDialogMsgView(Message msg) {
		// Reads tipType and tipStr from the message Bundle; a missing tipType reads as 0, giving
		// the cancel-only layout.
		int tipType = msg.getData().getInt("tipType");
		switch (tipType) {
		case 0:
			popWithCancleBtn(msg.getData().getString("tipStr"));
			break;
		case 1:
			popWithSureBtn(msg.getData().getString("tipStr"));
			break;
		case 2:
			popWithTwoBtn(msg.getData().getString("tipStr"));
			break;
		default:
			break;
		}
		// The tipType is stored on the confirm button so sureBtnAction knows which action a
		// confirm means.
		btnSure.setTag(tipType);
	}

	/**
	 * 只有取消按钮
	 */
	private void popWithCancleBtn(String tipStr) {
		popTip.setText(tipStr);
		btnCancle.setVisibility(View.VISIBLE);
		// With one button the single-button background is used; popWithTwoBtn switches to the left
		// and right variants.
		btnCancle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_single_background_selector));
		btnSure.setVisibility(View.GONE);
	}

	/**
	 * 只有确认按钮
	 */
	private void popWithSureBtn(String tipStr) {
		popTip.setText(tipStr);
		btnCancle.setVisibility(View.GONE);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_single_background_selector));

	}

	/**
	 * 有取消按钮和确认按钮
	 */
	private void popWithTwoBtn(String tipStr) {
		popTip.setText(tipStr);
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_left_background_selector));
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_right_background_selector));
	}

	/**
	 * 关闭对话框
	 */
	private void closeDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 * 取消按钮BtnAction
	 */
	private void cancelBtnAction(int tipType) {
		closeDialog();
	}

	/**
	 * 确认按钮BtnAction
	 */
	private void sureBtnAction(int tipType) {
		closeDialog();
		// Only tag 1, set by mHandler after a successful lookup, submits the add request; other
		// tags just close the popup.
		if (tipType == 1) {
			getAddHelper();
		}
	}

	/**
	 * 初始化 ProgressDialog
	 */
	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// The user cannot dismiss it with back or an outside touch while a request is running.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 打开 ProgressDialog
	 * 
	 * @param progressTipStr
	 */
	private void openProgressDialog(String progressTipStr) {
		if (mDialog != null) {
			// The message is updated even when the dialog is already showing, so a second call
			// only changes its text.
			mDialog.setMessage(progressTipStr);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	/**
	 * 关闭 ProgressDialog
	 */
	private void closeProgressDialog() {
		// Skipped once destroyed, so no cancel is attempted on a dialog whose window is gone.
		if (!AddCourseHelperActivity.this.isDestroyed()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// When nothing has focus, getCurrentFocus gives null; the exception is caught and only
			// logged, so validation still goes on.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转登录页
	 */
	private void gotoLoginPage() {
		Intent intent = new Intent();
		intent.putExtra("loginTo", 0);
		intent.setClass(AddCourseHelperActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 检查是否能进行查询学生信息操作
	 */
	private boolean checkStuInfo() {
		hideSoftKeyBoard();
		// Checks run in order: network, empty input, blanks, then duplicates; the first failure
		// shows its toast and stops the lookup.
		if (!checkNetwork()) {
			showToast(R.string.add_course_network_error_str);
			return false;
		}
		if (!Utils.isEditTextHasText(stuNo)) {
			showToast(R.string.add_course_helper_teacher_number_empty_str);
			return false;
		}
		if (Utils.isHasBalnk(stuNo.getText().toString())) {
			showToast(R.string.transfer_course_teacher_number_has_blank_str);
			return false;
		}
		if (courseHelpers != null) {
			int size = courseHelpers.size();
			for (int i = 0; i < size; i++) {
				// Compares the raw text with each helper's school id; for example, entering "123"
				// when a helper has school id "123" shows the duplicate toast and returns false.
				if (courseHelpers.get(i).getUser().getSchoolId()
						.equals(stuNo.getText().toString())) {
					showToast(R.string.add_course_helper_has_same_helper_tip);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 检查是否能添加助手操作
	 */
	private boolean checkAddHelper() {
		if (!checkNetwork()) {
			showToast(R.string.add_course_network_error_str);
			return false;
		}
		return true;
	}

	/**
	 * 学生信息请求
	 */
	private RequestUser makeTeacherInfoRequest() {
		RequestUser params = new RequestUser();
		// The student code is trimmed here, unlike in the duplicate check.
		params.setStudentCode(stuNo.getText().toString().trim());
		return params;
	}

	/**
	 * 添加助手请求
	 */
	private RequestCourse makeAddHelperRequest() {
		RequestCourse params = new RequestCourse();
		// -1 is the default used when the intent had no course id.
		if (-1 != classID) {
			params.setCourseId(classID);
		}
		if (student != null) {
			params.setUser_id(student.getId());
		}
		return params;
	}

	/**
	 * 搜索结果
	 */
	private void searchResult(boolean isDone, int statuscode) {
		// Closes the progress dialog before the toast is shown.
		closeProgressDialog();
		if (isDone) {
			showToast(R.string.courses_attends_error_tip);
		} else {
			showToast(R.string.courses_attends_error_tip);
		}
	}

	/**
	 * 获得学生信息
	 */
	private void getStuInfo() {
		// 检查能否查询
		if (!checkStuInfo()) {
			return;
		}
		openProgressDialog(getResources().getString(
				R.string.common_load_progress_tip_str2));
		// The network call runs off the UI thread; its Message goes to mHandler, which was created
		// with the activity and handles it on the main thread.
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(searchStuInfo());
			}
		}.start();
	}

	/**
	 * 查询学生信息
	 */
	private Message searchStuInfo() {
		Message msg = new Message();
		try {
			RequestUser params = makeTeacherInfoRequest();
			// 搜学生信息
			ResponseLogin result = AppHandler.getInstance().getStudentProfile(
					params);
			// A null result maps to RESPONSE_NULL and any exception to EXCEPTION; a done result
			// carries the user, and any other result carries the whole response so the handler can
			// show its description.
			if (result != null) {
				if (result.isDone()) {
					msg.what = WHAT_STU_INFO_RESPONSE_DATA_SECCESS;
					msg.obj = result.getUser();
				} else {
					msg.what = WHAT_STU_INFO_RESPONSE_CODE_NOT_ZERO;
					msg.obj = result;
				}
			} else {
				msg.what = WHAT_STU_INFO_RESPONSE_NULL;
			}
		} catch (Exception e) {
			msg.what = WHAT_STU_INFO_EXCEPTION;
		}
		return msg;
	}

	private void getAddHelper() {
		// 检查能否添加
		if (!checkAddHelper()) {
			return;
		}
		openProgressDialog(getResources().getString(
				R.string.add_course_commit_progress_tip_str));

		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(searchAddHelper());
			}
		}.start();
	}

	/**
	 * 提交添加助手请求
	 */
	private Message searchAddHelper() {
		Message msg = new Message();
		try {
			RequestCourse params = makeAddHelperRequest();
			// 添加助手
			ResponseCourseHelperBean result = AppHandler.getInstance()
					.postAddCourseHelper(params);
			// Same mapping as the lookup, except a successful add carries no object.
			if (result != null) {
				if (result.isDone()) {
					msg.what = WHAT_ADD_HELPER_RESPONSE_DATA_SECCESS;
				} else {
					msg.what = WHAT_ADD_HELPER_RESPONSE_CODE_NOT_ZERO;
					msg.obj = result;
				}
			} else {
				msg.what = WHAT_ADD_HELPER_RESPONSE_NULL;
			}
		} catch (Exception e) {
			msg.what = WHAT_ADD_HELPER_EXCEPTION;
		}
		return msg;
	}

	/**
	 * handler统一接收处理消息
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_RELOAD:
				isReload = true;
				break;
			// 查询学生信息
			case WHAT_STU_INFO_RESPONSE_DATA_SECCESS:
				student = (UserModel) msg.obj;
				// The confirmation popup opens only when the found student has a non-empty name;
				// otherwise the lookup ends with no feedback beyond the closed progress dialog.
				if (student.getName() != null && !"".equals(student.getName())) {
					// Both buttons get tag 1 before the popup opens, so the click casts find an
					// Integer and confirm triggers the submit.
					btnCancle.setTag(1);
					btnSure.setTag(1);
					openDialogByType(2, getString(R.string.add_course_helper_input_student_tip_str) + student.getName());
				}
				break;
			case WHAT_STU_INFO_RESPONSE_CODE_NOT_ZERO:
				// For this code msg.obj is the response object, whose description is shown as is.
				showToastMessage((((BaseResponse) msg.obj).getDesc()));
				break;
			case WHAT_STU_INFO_RESPONSE_NULL:
				showToast(R.string.add_course_helper_search_student__error_tip);
				break;
			case WHAT_STU_INFO_EXCEPTION:
				showToast(R.string.add_course_helper_search_student__error_tip);
				break;
			// 添加助手
			case WHAT_ADD_HELPER_RESPONSE_DATA_SECCESS:
				showToast(R.string.add_course_helper_succuss_str);
				// Passes 29 to AppHandler.enableReload before this screen finishes.
				AppHandler.getInstance().enableReload(null, 29);
				finish();
				break;
			case WHAT_ADD_HELPER_RESPONSE_CODE_NOT_ZERO:
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_ADD_HELPER_RESPONSE_NULL:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_ADD_HELPER_EXCEPTION:
				showToast(R.string.common_exception_error_tip);
				break;
			}
			// Runs after every case, including WHAT_RELOAD, so no path leaves the progress dialog
			// open.
			closeProgressDialog();
		}
	};

	/*Header 和对话框按钮的OnClickListener*/
	android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 防止快速点击
			if (Utils.isFastDoubleClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.common_first_header_tv_do:
				getStuInfo();
				break;
			case R.id.common_dialog_btn_left:
				// The button tag must already hold an Integer; mHandler sets it before the popup
				// is opened.
				cancelBtnAction((Integer) v.getTag());
				break;
			case R.id.common_dialog_btn_right:
				sureBtnAction((Integer) v.getTag());
				break;
			}
		}
	};

	/**
	 * 触摸事件监听器
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch outside the popup closes it and consumes the event; any other touch is left
			// to the popup.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				return true;
			}
			return false;
		}
	};

	/**
	 * 按键事件监听器
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back or menu on key down closes the popup and consumes the key, so back does not
				// leave the activity while the popup is open.
				if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * 在AppHandler中更新监听器
	 */
	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
		@Override
		public void onUpdate(Object sender, int value) {

		}

		@Override
		public void onNotify(Object sender, int value) {
		}

		@Override
		public void onReLoad(Object sender, int value) {
			// Only value 23 is handled; it goes through mHandler so isReload is set on the
			// handler's thread.
			switch (value) {
			case 23:
				Message msg = new Message();
				msg.what = WHAT_RELOAD;
				mHandler.sendMessage(msg);
				break;
			}
		}
	};

}
