/*
 * Student home screen: a sign-in code typed into the field is sent along with the latest location
 * reading, an estimate check decides whether the estimate screen opens, and two rows open the
 * course table and the open-course list. Network calls run on plain threads. Each thread builds a
 * Message whose what value names the outcome and posts it to mHandler, which updates views, shows
 * toasts and closes the progress dialog. Location updates start when the code field gains focus
 * and also arrive through mHandler, filling the location field that requestSign reads. The
 * listener added to AppHandler in initView stays registered until onDestroy, and a reload event
 * with arg1 5 clears the code field.
 */
package edu.raldavio.hhstutalent.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.MultipleEstimateActivity;
import edu.raldavio.hhstutalent.activity.OpenCoursesActivity;
import edu.raldavio.hhstutalent.activity.StudentCallActivity;
import edu.raldavio.hhstutalent.activity.StudentCourseScheduleActivity;
import edu.raldavio.hhstutalent.base.BaseFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GpsModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestCall;
import edu.raldavio.hhstutalent.model.ResponseCall;
import edu.raldavio.hhstutalent.model.ResponseEstimateCheck;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.LocationUtils;
import edu.raldavio.hhstutalent.provider.PermissionInterceptor;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.List;

public class StudentEntryFragment extends BaseFragment {
	private ProgressDialog mDialog;
	/**
	 * Full-screen popup built by initTempDialog; its sure button, an outside touch, a MENU or BACK
	 * key press, and onPause all close it.
	 */
	private PopupWindow tempPop;

	private EditText mEdtCommand;
	private TextView mTvCommit;
	private ImageView mIvEstimate;
	private RelativeLayout mFirstHeader;
	private TextView mFirstTvTitle;
	private RelativeLayout mRlytEstimate;
	private RelativeLayout mRlytCourses;
	private RelativeLayout mRlytTable;

	/**
	 * Message.what codes posted to mHandler by sendSign; each value selects one branch of
	 * handleMessage.
	 */
	private final int WHAT_SIGN_SUCCESS = 1;
	private final int WHAT_SIGN_RESPONSE_CODE_NOT_ZERO = 2;
	private final int WHAT_SIGN_RESPONSE_NULL = 4;
	private final int WHAT_SIGN_ERROR = 5;

	/**
	 * WHAT_RELOAD comes from mUpdateListener, and the estimate codes come from searchState.
	 */
	private final int WHAT_RELOAD = 14;
	private final int WHAT_ESTIMATE_SUCCESS = 15;
	private final int WHAT_ESTIMATE_RESPONSE_CODE_NOT_ZERO = 16;
	private final int WHAT_ESTIMATE_RESPONSE_NULL = 17;
	private final int WHAT_ESTIMATE_ERROR = 18;

	/**
	 * WHAT_LOCATION carries a GpsModel from the LocationUtils callback.
	 */
	private final int WHAT_LOCATION = 20;
	private Boolean isReload = false;
	private boolean backAlready = false;
	private LocationUtils locationUtils;
	/**
	 * Latest location delivered through mHandler; it stays null until the first callback, and
	 * requestSign passes it as is, so a sign request made before any reading carries no
	 * coordinates.
	 */
	private GpsModel location;
	/**
	 * Result of the most recent estimate check; it is kept across checks, so a later null or
	 * failed check makes startEstimate reuse the earlier response.
	 */
	private ResponseEstimateCheck estimateResponse = null;

	/**
	 * Built with an empty arguments bundle; nothing in this fragment reads its arguments.
	 */
	public static StudentEntryFragment newInstance() {
		Bundle args = new Bundle();
		StudentEntryFragment fragment = new StudentEntryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_student_entry_layout;
	}

	@Override
	protected void initView(View view, Bundle savedState) {
		setHeader(view);
		initView(view);
		initProgressDialog();
		initTempDialog();
		// The update listener is added after the views are bound, because its reload path clears
		// mEdtCommand.
		AppHandler.getInstance().addListener(mUpdateListener);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {

		super.onResume();
		if (this.isReload) {
			this.isReload = false;
		}
		// A logged-in teacher does not stay here: AppHandler receives a message with arg1 2
		// through enableUpdate, then MainTabActivity is started. A null user leaves the screen as
		// it is.
		UserModel mUser = AppHandler.getInstance().getUserInfo();
		if (mUser != null) {
			if (mUser.getType() == UserType.Teacher) {
				Message msg = new Message();
				msg.arg1 = 2;
				AppHandler.getInstance().enableUpdate(msg, 1);
				startActivity(new Intent(getContext(), MainTabActivity.class));
			}
		}
	}

	@Override
	public void onPause() {
		// Both dialogs are closed before the fragment pauses, so neither remains showing while it
		// is paused.
		closeProgressDialog();
		closeTempDialog();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in initView and stops location updates only if initLocation
		// has run; locationUtils stays null until the code field first gains focus.
		AppHandler.getInstance().removeListener(this.mUpdateListener);
		if (locationUtils != null) {
			locationUtils.removeLocation();
		}
		super.onDestroy();
	}

	/**
	 * Handler tied to the looper of the thread that constructs the fragment; worker threads post
	 * their results here, so views and toasts are touched only on that thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_SIGN_SUCCESS:
				// 签到成功事件
				signSuccess((ResponseCall) msg.obj);
				break;
			case WHAT_SIGN_RESPONSE_CODE_NOT_ZERO:
				// The response's code picks the toast in signResult.
				signResult(false, (BaseResponse) msg.obj);
				break;
			case WHAT_SIGN_RESPONSE_NULL:
				// 网络请求异常
				signResult(true, null);
				break;
			case WHAT_SIGN_ERROR:
				signResult(true, null);
				break;
			case WHAT_RELOAD:
				resetView();
				break;
			case WHAT_ESTIMATE_SUCCESS:
				estimateResponse = ((ResponseEstimateCheck) msg.obj);
				startEstimate();
				break;
			case WHAT_ESTIMATE_RESPONSE_CODE_NOT_ZERO:
				// A response that is not done is stored too, so startEstimate sees isDone false
				// and shows the start-error tip, and then the server's description appears as a
				// second toast.
				estimateResponse = ((ResponseEstimateCheck) msg.obj);
				startEstimate();
				fShowToastMsg(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_ESTIMATE_RESPONSE_NULL:
				// Null or failed checks leave estimateResponse unchanged, so startEstimate acts on
				// whatever an earlier check stored, or shows the error tip when none did.
				startEstimate();
				break;
			case WHAT_ESTIMATE_ERROR:
				startEstimate();
				break;
			case WHAT_LOCATION:
				location = (GpsModel) msg.obj;
				updateLocation(location);
				return;
			}
			// Every request result ends by closing the progress dialog. Location updates return
			// early, so a GPS fix during a sign or estimate request leaves its spinner showing.
			closeProgressDialog();
		}
	};
	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

		@Override
		public void onReLoad(Object obj, int arg1) {
			// Only arg1 5 is handled; the clear is posted to mHandler rather than done here, so
			// the view is changed on the handler's thread.
			if (arg1 == 5) {
				Message msg = new Message();
				msg.what = WHAT_RELOAD;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onUpdate(Object obj, int arg1) {

		}

		@Override
		public void onNotify(Object obj, int arg1) {

		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks for which Utils.isFastDoubleClick returns true are dropped before any branch
			// runs.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			int id = v.getId();
			if (id == R.id.student_entry_rlyt_course_table_layout) {
				Intent table = new Intent();
				table.setClass(getContext(), StudentCourseScheduleActivity.class);
				startActivity(table);
			} else if (id == R.id.student_entry_rlyt_estimate_layout) {
				searchEstimate();
			} else if (id == R.id.student_entry_rlyt_all_courses_layout) {
				Intent courses = new Intent();
				courses.setClass(getContext(), OpenCoursesActivity.class);
				startActivity(courses);
			} else if (id == R.id.student_entry_tv_commit) {
				// The commit button sends the code only after checkSign passes, together with
				// whatever location has arrived so far.
				if (checkSign()) {
					requestSign(location);
				}
			}
		}
	};
	View.OnClickListener mPopupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.advanced_dialog_btn_sure) {
				closeTempDialog();
			}
		}
	};
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touches outside the popup close it and are consumed; other touches pass through.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				closeTempDialog();
				return true;
			}
			return false;
		}
	};
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
				closeTempDialog();
				return true;
			}
			return false;
		}
	};

	private void initLocation() {
		// Runs on every focus gain of the code field; the callback only forwards each reading to
		// mHandler, where updateLocation stores it.
		locationUtils = LocationUtils.getInstance(requireActivity());
		locationUtils.setLocationCallBack(new LocationUtils.LocationCallBack() {
			@Override
			public void locationListener(GpsModel obj) {
				Message msg = new Message();
				msg.what = WHAT_LOCATION;
				msg.obj = obj;
				mHandler.sendMessage(msg);
			}
		});
		locationUtils.startLocationUpdates(requireActivity(), false);
	}

	private void updateLocation(GpsModel location) {
		if (location == null) {
			return;
		}
		GpsModel oldLocation = AppHandler.getInstance().getLocation();
		// The stored location is replaced only when none exists or when latitude or longitude
		// differs; for example, stored 30.1/120.2 and new 30.1/120.3 differ in longitude, so the
		// new reading is saved.
		if (oldLocation == null || (location.getLat() != oldLocation.getLat() || location.getLong() != oldLocation.getLong())) {
			AppHandler.getInstance().setLocation(location);
		}
	}

	private void setHeader(View inflater) {
		mFirstHeader = (RelativeLayout) inflater.findViewById(R.id.common_header_rlyt_first_header);
		mFirstTvTitle = (TextView) inflater.findViewById(R.id.common_first_header_tv_title);

		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.student_entry_title_str);

	}

	private void initView(View inflater) {
		mEdtCommand = (EditText) inflater.findViewById(R.id.student_entry_edt_command);
		mTvCommit = (TextView) inflater.findViewById(R.id.student_entry_tv_commit);
		mRlytEstimate = (RelativeLayout) inflater.findViewById(R.id.student_entry_rlyt_estimate_layout);
		mRlytCourses = (RelativeLayout) inflater.findViewById(R.id.student_entry_rlyt_all_courses_layout);
		mRlytTable = (RelativeLayout) inflater.findViewById(R.id.student_entry_rlyt_course_table_layout);
		mIvEstimate = (ImageView) inflater.findViewById(R.id.student_entry_iv_estimate);

		mRlytEstimate.setOnClickListener(mOnClickListener);
		mRlytCourses.setOnClickListener(mOnClickListener);
		mRlytTable.setOnClickListener(mOnClickListener);
		mTvCommit.setOnClickListener(mOnClickListener);
		mEdtCommand.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Location updates start whether the permission request is granted or denied,
					// so a refusal does not block signing; requestSign simply sends no coordinates
					// while no reading has arrived.
					XXPermissions.with(getContext()).permission(Manifest.permission.ACCESS_COARSE_LOCATION).permission(Manifest.permission.ACCESS_FINE_LOCATION)
							.interceptor(new PermissionInterceptor("申请开启定位权限，以便完善点名时位置信息。")).request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> permissions, boolean all) {
							initLocation();
						}

						@Override
						public void onDenied(List<String> permissions, boolean never) {
							initLocation();
						}
					});
				}
			}
		});
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(getContext());
		// Back can cancel the dialog, but touches outside it cannot.
		mDialog.setCancelable(true);

		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 打开等待进度条
	 */
	private void openProgressDialog(String hint) {
		// The message is replaced even when the dialog is already showing, so a second request
		// relabels it rather than opening another.
		if (mDialog != null) {
			mDialog.setMessage(hint);
			if (mDialog.isShowing() == false) {
				mDialog.show();
			}
		}
	}

	/**
	 * 关闭等待进度条
	 */
	private void closeProgressDialog() {
		// Skipped while the activity is detached or finishing.
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	private void dismissWithCheck(Dialog dialog) {
		if (null == dialog || !dialog.isShowing()) return;
		// The dialog's context is unwrapped to its base context to find the owning activity;
		// cancelling is skipped when that activity is finishing or destroyed, and
		// dismissWithTryCatch swallows any exception from cancel.
		Context ctx = ((ContextWrapper) dialog.getContext()).getBaseContext();
		if (ctx instanceof Activity) {
			Activity activity = (Activity) ctx;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			} else {
				dismissWithTryCatch(dialog);
			}
		} else {
			dismissWithTryCatch(dialog);
		}
	}

	public void dismissWithTryCatch(Dialog dialog) {
		try {
			dialog.cancel();
		} catch (final Exception e) {
		}
	}

	/**
	 * 关闭等待进度条
	 */
	private void closeProgressDialog1() {
		if (!getActivity().isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	private void resetView() {
		// Clears the code and sets isReload, which onResume resets to false.
		mEdtCommand.getText().clear(); // 输入框中输入的内容
		isReload = true;
	}

	private void initTempDialog() {
		// The popup is built once per view creation; its sure button, touchListener and
		// keyListener all lead to closeTempDialog.
		View inflater = getLayoutInflater().inflate(R.layout.advanced_dialog_layout, null);
		inflater.findViewById(R.id.advanced_dialog_btn_sure).setOnClickListener(mPopupClickListener);
		tempPop = PopupDialog.getFullPopup(inflater, touchListener, keyListener);
	}

	private void closeTempDialog() {
		if (tempPop != null && tempPop.isShowing()) {
			tempPop.dismiss();
		}
	}

	/**
	 * 检查网络及点名码
	 */
	private boolean checkSign() {
		// The keyboard is hidden before validation; the network is checked before the code, so
		// with no network and an empty field only the network toast appears.
		hideSoftKeyBoard();
		if (!checkNetwork()) {
			fShowToast(R.string.student_entry_network_error_str);
			return false;
		}
		if (Utils.isNull(mEdtCommand) || Utils.isBlank(mEdtCommand.getText().toString())) {
			fShowToast(R.string.student_entry_sign_code_empty_str);
			return false;
		}
		return true;
	}

	private void hideSoftKeyBoard() {
		// 隐藏软键盘
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			// Any exception here, such as one from a null current focus, is caught and printed, so
			// validation still proceeds.
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void startEstimate() {
		// The estimate screen opens only when a stored response has isDone true and status true;
		// done with status false shows the closed-estimate tip, and every other case shows the
		// start-error tip.
		if (this.estimateResponse != null && estimateResponse.isDone()) {
			if (estimateResponse.getStatus()) {
				Intent estimate = new Intent();
				estimate.setClass(getContext(), MultipleEstimateActivity.class);
				startActivity(estimate);
			} else {
				fShowToast(R.string.student_entry_close_estimate_tip);
			}
		} else {
			// 友情提示
			fShowToast(R.string.student_entry_start_estimate_error_tip);
		}
	}

	/**
	 * The icon shows enabled only when the call succeeded and the response status is true; a
	 * failure or a null response gets the disabled icon.
	 */
	private void updateEstimateView(boolean isSuccess, ResponseEstimateCheck estimateResponse) {
		this.estimateResponse = estimateResponse;
		if (isSuccess) {
			if (estimateResponse != null && estimateResponse.getStatus()) {
				mIvEstimate.setImageResource(R.drawable.student_entry_estimate_enable_ico);
			} else {
				mIvEstimate.setImageResource(R.drawable.student_entry_estimate_disable_ico);
			}
		} else {
			mIvEstimate.setImageResource(R.drawable.student_entry_estimate_disable_ico);
		}
	}

	private void signResult(boolean isException, BaseResponse response) {
		if (isException) {
			fShowToast(R.string.student_entry_call_error_tip);
		} else {

			// Known server codes map to fixed messages: 1007 and 2001 use local strings, -4 shows
			// the server's description, and 2005 and 2006 fall back to a local string only when
			// the description is exactly empty, so a null description is passed to fShowToastMsg
			// unchanged. Any other code gets the generic call error.
			switch (response.getCode()) {
			case 1007:
				fShowToast(R.string.student_entry_course_repeat_error_tip);
				break;
			case 2001:
				fShowToast(R.string.student_entry_sign_code_error_tip);
				break;
			case -4:
				fShowToastMsg(response.getDesc());
				break;
			case 2005:
				if ("".equals(response.getDesc())) {
					fShowToast(R.string.student_entry_call_error_class_school);
				} else {
					fShowToastMsg(response.getDesc());
				}
				break;
			case 2006:
				if ("".equals(response.getDesc())) {
					fShowToast(R.string.student_entry_call_error_class_course);
				} else {
					fShowToastMsg(response.getDesc());
				}
				break;
			default:
				fShowToast(R.string.student_entry_call_error_tip);
				break;
			}
		}
	}

	private void signSuccess(ResponseCall response) {
		// Returns before touching views once the activity is detached or finishing.
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// The code is cleared on every successful sign, even when no lesson follows.
		mEdtCommand.getText().clear(); // 输入框中输入的内容

		LessonModel lesson = response.getLesson();
		// StudentCallActivity opens only when the response carries a lesson with a course; the
		// response's special value is copied onto the lesson before the lesson is sent as the
		// lesson extra.
		if (lesson != null && lesson.getCourse() != null) {
			lesson.setSpecial(response.getSpecial());
			Intent intent = new Intent();
			intent.setClass(getContext(), StudentCallActivity.class);
			intent.putExtra("lesson", lesson);
			startActivity(intent);
		}
	}

	// 发起签到点名请求
	private void requestSign(final GpsModel gps) {
		// Returns silently when offline; on the click path checkSign has already shown the network
		// toast.
		if (!checkNetwork()) {
			return;
		}
		// The dialog opens before the worker thread starts, and handleMessage closes it when the
		// result arrives.
		openProgressDialog(getResources().getString(R.string.student_entry_progress_dialog_msg_str));
		new Thread() {
			public void run() {
				// The code text is read when the worker thread runs, and the resulting Message is
				// posted back to mHandler.
				mHandler.sendMessage(sendSign(mEdtCommand.getText().toString(), gps));
			}
		}.start();
	}

	// 发起签到点名请求
	private Message sendSign(String signCode, GpsModel gps) {
		Message message = new Message();
		try {
			RequestCall request = new RequestCall();
			request.setCode(signCode);
			// Without a location reading the request carries only the code.
			if (gps != null) {
				request.setLat(gps.getLat());
				request.setLong(gps.getLong());
			}
			// The outcome becomes one what code: a done response is success, a response that is
			// not done is passed on so signResult can read its code, null carries no payload, and
			// any exception, AppException or otherwise, becomes WHAT_SIGN_ERROR.
			ResponseCall response = AppHandler.getInstance().startSign(request);
			if (response != null) {
				if (response.isDone()) {
					message.what = WHAT_SIGN_SUCCESS;
					message.obj = response;
				} else {
					message.what = WHAT_SIGN_RESPONSE_CODE_NOT_ZERO;
					message.obj = response;
				}
			} else {
				message.what = WHAT_SIGN_RESPONSE_NULL;
			}
		} catch (AppException e) {
			message.what = WHAT_SIGN_ERROR;
		} catch (Exception e) {
			message.what = WHAT_SIGN_ERROR;
		}
		return message;
	}

	private void searchEstimate() {
		if (!checkNetwork()) {
			return;
		}

		// The progress dialog opens with an empty message.
		openProgressDialog("");
		new Thread() {
			public void run() {
				mHandler.sendMessage(searchState());
			}
		}.start();
	}

	private Message searchState() {
		Message message = new Message();
		try {
			// Uses the same mapping as sendSign, but Error is caught too, so even an Error from
			// the check becomes WHAT_ESTIMATE_ERROR and the dialog still closes.
			ResponseEstimateCheck response = AppHandler.getInstance().checkMultipleEstimate();
			if (response != null) {
				if (response.isDone()) {
					message.what = WHAT_ESTIMATE_SUCCESS;
					message.obj = response;
				} else {
					message.what = WHAT_ESTIMATE_RESPONSE_CODE_NOT_ZERO;
					message.obj = response;
				}
			} else {
				message.what = WHAT_ESTIMATE_RESPONSE_NULL;
			}
		} catch (Error e) {
			message.what = WHAT_ESTIMATE_ERROR;
		} catch (AppException e2) {
			message.what = WHAT_ESTIMATE_ERROR;
		} catch (Exception e3) {
			message.what = WHAT_ESTIMATE_ERROR;
		}
		return message;
	}
}
