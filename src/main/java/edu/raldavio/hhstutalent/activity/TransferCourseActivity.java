/*
 * Lets the user hand a course over to another teacher in two network steps. Tapping the header
 * action validates the typed staff number. A background thread then asks AppHandler for the
 * matching teacher and posts the outcome as a Message to mHandler on the main thread. When a
 * teacher with a name is found, a two-button popup asks for confirmation, and its confirm button
 * starts a second thread that posts the transfer for the course id from the launch Intent. Button
 * tags carry the popup type from the handler to the click listener, and the progress dialog opened
 * before each request is closed after every handled message.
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
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseTeacherInfoBean;
import edu.raldavio.hhstutalent.model.ResponseTeacherInfoData;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

public class TransferCourseActivity extends ActivityBase {

	/**
	 * One reusable popup; its text, button visibility and backgrounds are reset for each prompt by
	 * the popWith methods.
	 */
	private PopupWindow pop;
	private Button btnCancle;
	private Button btnSure;
	private TextView popTip;

	private ProgressDialog mDialog;
	
	// 标记UI刷新类型
	private final int WHAT_RELOAD = 4;
	// 转让课程成功
	private final int WHAT_TRANSFER_COURSE_RESPONSE_DATA_SECCESS = 6;
	// 转让课程响应数据为空
	private final int WHAT_TRANSFER_COURSE_RESPONSE_DATA_NULL = 7;
	// 转让课程失败
	private final int WHAT_TRANSFER_COURSE_RESPONSE_CODE_NOT_ZERO = 8;
	// 请求失败
	private final int WHAT_TRANSFER_COURSE_RESPONSE_NULL = 9;
	// 网络请求异常
	private final int WHAT_TRANSFER_COURSE_EXCEPTION = 10;
	// 获取老师信息成功
	private final int WHAT_TEACHER_INFO_RESPONSE_DATA_SECCESS = 16;
	// 获取老师信息响应数据为空
	private final int WHAT_TEACHER_INFO_RESPONSE_DATA_NULL = 17;
	// 获取老师信息失败
	private final int WHAT_TEACHER_INFO_RESPONSE_CODE_NOT_ZERO = 18;
	// 请求失败
	private final int WHAT_TEACHER_INFO_RESPONSE_NULL = 19;
	// 网络请求异常
	private final int WHAT_TEACHER_INFO_EXCEPTION = 20;
	
	/**
	 * Set when AppHandler broadcasts reload type 23, and cleared again in onResume.
	 */
	private Boolean isReload = false;
	
	/**
	 * Course to transfer, read from the "courseid" extra; -1 means the extra was absent, and the
	 * course id is then left out of the transfer request.
	 */
	private int classID;
	
	private EditText teacherNo;
	
	/**
	 * Teacher from the last successful lookup; its id becomes the transfer target.
	 */
	private ResponseTeacherInfoData data;

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views; both worker threads only send Messages into it.
     */
    Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_RELOAD:
				isReload = true;
				break;
			case WHAT_TEACHER_INFO_RESPONSE_DATA_SECCESS:{
				data = (ResponseTeacherInfoData) msg.obj;
				// The confirmation opens only for a non-empty name. Both buttons get tag 2, so the
				// right button starts the transfer and the left one only closes the popup.
				if(data.getName() != null && !"".equals(data.getName())) {
					btnCancle.setTag(2);
					btnSure.setTag(2);
					openDialogByType(2, getString(R.string.transfer_course_inform_teacher_str) + data.getName());
				}
				break;
			}
			case WHAT_TEACHER_INFO_RESPONSE_DATA_NULL:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_TEACHER_INFO_RESPONSE_CODE_NOT_ZERO:
				// 2001: 该工号没有对应的老师
				if (2001 == ((BaseResponse) msg.obj).getCode()) {
					// Tag 1 makes the confirm button just close the popup.
					btnSure.setTag(1);
					openDialogByType(1, getString(R.string.transfer_course_no_teacher_str));
				} else {
					showToastMessage(((BaseResponse) msg.obj).getDesc());
				}
				break;
			case WHAT_TEACHER_INFO_RESPONSE_NULL:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_TEACHER_INFO_EXCEPTION:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_TRANSFER_COURSE_RESPONSE_DATA_SECCESS:{
				showToast(R.string.transfer_course_transfer_succuss_str);
				// Notifies AppHandler listeners with reload types 4 and 27, then returns RESULT_OK
				// to the caller.
				AppHandler.getInstance().enableReload(null, 4);
				AppHandler.getInstance().enableReload(null, 27);
				setResult(RESULT_OK);
				finish();
				break; 
			}
			case WHAT_TRANSFER_COURSE_RESPONSE_CODE_NOT_ZERO:
				// 打开提示dialog
				openDialogByType(1, ((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_TRANSFER_COURSE_RESPONSE_NULL:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_TRANSFER_COURSE_EXCEPTION:
				showToast(R.string.common_exception_error_tip);
				break;
			default:
				break;
			}
			// Runs after every message, including WHAT_RELOAD, so any open progress dialog is
			// closed once a result arrives.
			closeProgressDialog();
		}
	};
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Drops a tap that Utils reports as a fast double click, which keeps one tap from
			// starting two request threads.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.common_first_header_tv_do:
				getTeacherInfo();
				break;
			case R.id.common_dialog_btn_left:
				// The tag holds the popup type stored by setDialogTypeView or by the handler.
				cancelBtnAction((Integer) v.getTag());
				break;
			case R.id.common_dialog_btn_right:
				sureBtnAction((Integer) v.getTag());
				break;
			default:
				break;
			}
		}
	};
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Given to the popup: a touch outside it closes the popup and consumes the event.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				return true;
			}
			return false;
		}
	};

	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only a key-down of Menu or Back is handled, and it closes the popup; other keys pass
			// through.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_MENU
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};
	
	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

		@Override
		public void onUpdate(Object data, int updateType) {

		}

		@Override
		public void onNotify(Object data, int notifyType) {

		}

		@Override
		public void onReLoad(Object data, int reloadType) {
			// Only reload type 23 is acted on, and it goes through mHandler so the flag is set on
			// the main thread.
			if (reloadType == 23) {
				Message msg = new Message();
				msg.what = WHAT_RELOAD;
				mHandler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (isReload) {
			isReload = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result code 2 with isCancel=true before the default back handling, so the
		// caller can tell a cancel apart from RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(TransferCourseActivity.this, CounsellorDiscussActivity.class);
			intent.putExtra("isCancel", true);
			setResult(2, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Both windows are closed before pausing so neither stays on screen while the activity is
		// in the background.
		closeDialog();
		closeProgressDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with addListener in init so AppHandler stops calling into this activity once it is
		// destroyed.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	@Override
	protected void init() {
		// The layout is set before super.init(), and setHeader runs after it because setHeader
		// uses the inherited header views.
		setContentView(R.layout.activity_transfer_course_layout);
		super.init();
		setHeader();
		initPopupDialog();
		initProgressDialog();
		AppHandler.getInstance().addListener(mUpdateListener);
	}

	/** 设置头部信息 */
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.transfer_course_title_str);
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.transfer_course_commite_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
		
		classID = getIntent().getIntExtra("courseid", -1);

		teacherNo = (EditText) findViewById(R.id.transfer_course_et_teacher_number);
	}

	
	/**
	 * Measures with UNSPECIFIED specs, so the result is the view's natural height with no parent
	 * limit, and it can be read before layout.
	 */
	public int getViewHeight(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return view.getMeasuredHeight();
    } 
	
	/** 封装类进行dialog初始化并添加 */
	private void initPopupDialog() {

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.common_dialog_layout, null);

		btnCancle = (Button) view.findViewById(R.id.common_dialog_btn_left);
		btnCancle.setOnClickListener(mOnClickListener);

		btnSure = (Button) view.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mOnClickListener);

		popTip = (TextView) view.findViewById(R.id.common_dialog_tv_tip);

		pop = PopupDialog.getFullPopup(view, touchListener, keyListener);
	}

	/** 通过类型打开dialog */
	private void openDialogByType(int tipType, String tipStr) {
		// Nothing happens while the activity is inactive or finishing. If the popup is already
		// showing, this call only dismisses it and the new text is not shown.
		if (getActiveState() && !isFinishing()) {
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				setDialogTypeView(tipType, tipStr);
				pop.showAtLocation((View) findViewById(R.id.transfer_course_rlyt_teacher_number), Gravity.CENTER, 0, 0);
			}
		}
	}

	/** 根据类型设定dialog视图 */
	private void setDialogTypeView(int tipType, String tipStr) {
		switch (tipType) {
		case 0:
			popWithCancleBtn(tipStr);
			break;
		case 1:
			popWithSureBtn(tipStr);
			break;
		case 2:
			popWithTwoBtn(tipStr);
			break;
		}
		// The confirm tag is set even when tipType is not 0, 1 or 2; in that case the text and
		// buttons keep their previous setup.
		btnSure.setTag(tipType);
	}

	/** 通过启动信息打开dialog */
	private void openDialogByMsg(Message msg) {
		if (getActiveState() && !isFinishing()) {
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				setDialogMsgView(msg);
				pop.showAtLocation((View) findViewById(R.id.transfer_course_rlyt_teacher_number), Gravity.CENTER, 0, 0);
			}
		}
	}

	/** 根据开启消息视图 */
	private void setDialogMsgView(Message msg) {
		// Bundle.getInt returns 0 for a missing key, so a message without tipType gets the
		// cancel-only layout.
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
		}
		btnSure.setTag(tipType);
	}

	/** 仅包含取消按钮的dialog */
	private void popWithCancleBtn(String cancleStr) {
		popTip.setText(cancleStr);

		btnCancle.setVisibility(View.VISIBLE);
		// A lone button uses the single-button background; popWithTwoBtn switches to the left and
		// right variants.
		btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));

		btnSure.setVisibility(View.GONE);
	}

	/** 仅包含确定按钮的dialog*/
	private void popWithSureBtn(String sureStr) {
		popTip.setText(sureStr);

		btnCancle.setVisibility(View.GONE);

		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_single_background_selector));
	}

	/** 包含两种按钮的dialog */
	private void popWithTwoBtn(String strTip) {
		popTip.setText(strTip);

		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));

		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
	}

	/** 关闭dialog */
	private void closeDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/** 取消按钮事件 */
	private void cancelBtnAction(int tipType) {
		// tipType is not read; every cancel only closes the popup.
		closeDialog();
	}

	/** 确定按钮事件 */
	private void sureBtnAction(int tipType) {
		closeDialog();
		// Only type 2, the teacher confirmation, goes on to the transfer; a type 1 prompt just
		// closes.
		switch (tipType) {
		case 2:
			getTransferCourse();
			break;
		 default:
		 break;
		}
	}

	/** 加载等待框 */
	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// Neither Back nor an outside touch closes it, so it stays up until closeProgressDialog
		// runs after a handler message.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	/** 打开等待框 */
	private void openProgressDialog(String tipStr) {
		if (mDialog != null) {
			// The message text is replaced even when the dialog is already showing.
			mDialog.setMessage(tipStr);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	/** 关闭等待框 */
	private void closeProgressDialog() {
		// Skipped once destroyed.
		if (!isDestroyed()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	/** 隐藏软键盘 */
	private void hideSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() returns null when no view has focus; the catch absorbs that and
			// any other failure so validation still goes on.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 跳转去登录页面 */
	private void gotoLoginPage() {
		Intent intent = new Intent();
		// loginTo 0 is the only extra handed to LoginActivity.
		intent.putExtra("loginTo", 0);
		intent.setClass(TransferCourseActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	/** 检测输入项 */
	private boolean checkCommite() {
		// 隐藏输入法
		hideSoftKeyBoard();
		// Checks run in order and stop at the first failure with its own toast: network, empty
		// field, whitespace, then number format. For example, " 123" passes the empty check but
		// fails the blank check.
		if (!checkNetwork()) {
			showToast(R.string.add_course_network_error_str);
			return false;
		}

		if (!Utils.isEditTextHasText(teacherNo)) {
			showToast(R.string.transfer_course_teacher_number_empty_str);
			return false;
		} else {
			if(Utils.isHasBalnk(teacherNo.getText().toString())){
				showToast(R.string.transfer_course_teacher_number_has_blank_str);
				return false;
			}
			if (!Utils.isNomalNumber(teacherNo.getText().toString())) {
				showToast(R.string.transfer_course_teacher_number_illegality_str);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The confirm step rechecks only the network, since the number was already validated before
	 * the lookup.
	 */
	private boolean checkTeacherInfo() {
		if (!checkNetwork()) {
			showToast(R.string.add_course_network_error_str);
			return false;
		}
		return true;
	}

	/** 设置查找老师数据请求参数 */
	private RequestCourse makeTeacherInfoRequest() {
		RequestCourse request = new RequestCourse();
		request.setCmd("check");
		request.setSchool_idcode(teacherNo.getText().toString().trim());
		return request;
	}

	/** 设置请求参数 */
	private RequestCourse makeTransferRequest() {
		RequestCourse request = new RequestCourse();
		
		// 转让课程编号
		if (-1 != classID) {
			request.setCourseId(classID);
		}
		if (data != null) {
			request.setTeacher_id(data.getId());
		}
		return request;
	}

	/** 查询老师信息 */
	private void getTeacherInfo() {
		if (!checkCommite()) {
			return;
		}
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str2));
		new Thread() {
			public void run() {
				// searchTeacherInfo makes the network call on this worker thread, and its Message
				// is then handled by mHandler on the main thread.
				mHandler.sendMessage(searchTeacherInfo());
			}
		}.start();
	}
	
	/** 获取老师信息 */
	private Message searchTeacherInfo() {
		Message msg = new Message();
		try {
			RequestCourse request = makeTeacherInfoRequest();
			ResponseTeacherInfoBean response = AppHandler.getInstance().getTeacherInfoCourse(request);
			// Each outcome maps to one what code: done with data 16, done without data 17, not
			// done 18 with the response attached for its code and description, null response 19,
			// any exception 20.
			if (response != null) {
				if (response.isDone()) {
					if (response.getData() != null) {
						// 摘取数据
						msg.what = WHAT_TEACHER_INFO_RESPONSE_DATA_SECCESS;
						msg.obj = response.getData();
					} else {
						// 数据为空
						msg.what = WHAT_TEACHER_INFO_RESPONSE_DATA_NULL;
					}
				} else {
					// code != 0
					msg.what = WHAT_TEACHER_INFO_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			} else {
				// 请求失败
				msg.what = WHAT_TEACHER_INFO_RESPONSE_NULL;
			}
		} catch (Exception e) {
			// 请求异常
			msg.what = WHAT_TEACHER_INFO_EXCEPTION;
		}
		return msg;
	}
	
	/** 进行转让课程操作 */
	private void getTransferCourse() {
		if (!checkTeacherInfo()) {
			return;
		}
		openProgressDialog(getResources().getString(R.string.add_course_commit_progress_tip_str));
		new Thread() {
			public void run() {
				mHandler.sendMessage(searchTransferCourse());
			}
		}.start();
	}
	
	/** 提交转让课程请求 */
	private Message searchTransferCourse() {
		Message msg = new Message();
		try {
			RequestCourse request = makeTransferRequest();
			BaseResponse response = AppHandler.getInstance().postTransferCourse(request);
			// Same scheme as the lookup: done 6, not done 8 with the response attached for its
			// description, null response 9, any exception 10.
			if (response != null) {
				if (response.isDone()) {
					msg.what = WHAT_TRANSFER_COURSE_RESPONSE_DATA_SECCESS;
				} else {
					// code != 0
					msg.what = WHAT_TRANSFER_COURSE_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			} else {
				// 请求失败
				msg.what = WHAT_TRANSFER_COURSE_RESPONSE_NULL;
			}
		} catch (Exception e) {
			// 请求异常
			msg.what = WHAT_TRANSFER_COURSE_EXCEPTION;
		}
		return msg;
	}
}
