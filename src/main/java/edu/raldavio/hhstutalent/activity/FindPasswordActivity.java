/*
 * Runs password recovery in two network steps: it first requests a verification code for the
 * entered phone number, then checks that code against the account. Clicks are checked by
 * checkVerify or checkFind, which open the progress dialog and run sendVerify or sendFind on a new
 * thread. Each of those returns a Message whose what code the main-thread mHandler dispatches to
 * close the dialog and then show a toast, start the resend countdown, or open
 * ChangePasswordActivity. The countdown state in verifyTime is shared between mHandler and its own
 * delayed messages. ChangePasswordActivity and ResetPhoneActivity are both started with
 * RESET_PASSWORD, and an OK result from either one finishes this screen.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.RequestCheckCode;
import edu.raldavio.hhstutalent.model.RequestVerifyCode;
import edu.raldavio.hhstutalent.model.ResponseCheckCode;
import edu.raldavio.hhstutalent.provider.Utils;

/**
* <p>密码找回</p>
*/
public class FindPasswordActivity extends ActivityBase {

	/** 验证码获取成功 **/
	private static final int WHAT_VERIFY_SUCCESS = 1;
	/** 验证码获取失败 **/
	private static final int WHAT_VERIFY_FAILED = 2;
	/** 验证码获取错误 **/
	private static final int WHAT_VERIFY_ERROR = 3;
	/** 密码找回成功 **/
	private static final int WHAT_FIND_SUCCESS = 4;
	/** 密码找回失败 **/
	private static final int WHAT_FIND_FAILED = 5;
	/** 密码找回错误 **/
	private static final int WHAT_FIND_ERROR = 6;
	/** 验证码倒计时 **/
	private static final int WHAT_VERIFY_TIME = 0;
	/** 录入新密码 **/
	private static final int RESET_PASSWORD = 1;

	private EditText mEdtAccount;
	private EditText mEdtNumber;
	private EditText mEdtVerify;
	private TextView mTvVerify;
	private TextView mReceive;
	private Button mBtnCommit;

	private ProgressDialog mDialog;

	/**
	 * Seconds left before the code can be requested again. Each tick lowers it by one, and it goes
	 * back to 60 when the countdown ends.
	 */
	private int verifyTime = 60;

	/**
	 * mAccount and phoneStr are filled from intent extras in setHeader and read in initView to
	 * prefill the fields, so setHeader has to run first.
	 */
	private String mAccount;
	private String phoneStr;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESET_PASSWORD is a request code here, not a Handler what value, so sharing the number 1
		// with WHAT_VERIFY_SUCCESS does not clash.
		if (RESET_PASSWORD == requestCode && RESULT_OK == resultCode) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Cancels a visible progress dialog when the screen loses the foreground.
		closeDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so mHandler stops rescheduling itself after the activity
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void init() {
		// The layout is set first because the header and initView look up views in it. The order
		// setHeader, then initView, then setEditLimit matters, since initView uses the extras that
		// setHeader reads and setEditLimit uses the views that initView finds.
		setContentView(R.layout.activity_find_password_layout);
		super.init();
		setHeader();
		initView();
		initDialog();
		setEditLimit();
	}

	/**
	 * <p>方法名称: setHeader|描述：设置ActionBar
	 */
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.find_password_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");

		mAccount = getIntent().getStringExtra("account");
		phoneStr = getIntent().getStringExtra("phone");
	}

	/**
	 * <p>方法名称: initView|描述：初始化界面
	 */
	private void initView() {
		mEdtAccount = (EditText)findViewById(R.id.find_password_edt_account);
		mEdtNumber = (EditText)findViewById(R.id.find_password_edt_number);
		mTvVerify = (TextView)findViewById(R.id.find_password_tv_verify);
		mEdtVerify = (EditText)findViewById(R.id.find_password_edt_verify);
		mReceive = (TextView)findViewById(R.id.find_password_can_not_receive);
		mBtnCommit = (Button)findViewById(R.id.find_password_btn_commit);

		mTvVerify.setOnClickListener(mOnClickListener);
		mReceive.setOnClickListener(mOnClickListener);
		mBtnCommit.setOnClickListener(mOnClickListener);

		if (null != mAccount && !"".equals(mAccount)) {
			mEdtAccount.setText(mAccount);
		} else {
			mEdtAccount.setText("");
		}
		// The phone is prefilled only when it is exactly 11 characters long. For example, a
		// 10-character extra leaves the field empty.
		if (null != phoneStr && !"".equals(phoneStr) && 11 == phoneStr.length()) {
			mEdtNumber.setText(phoneStr);
		} else {
			mEdtNumber.setText("");
		}
	}

	/**
	 * <p>方法名称: setEditLimit|描述：设置输入限制
	 */
	private void setEditLimit() {
		// The account is capped at 32 characters and passed through Utils.emojiFilter. The phone
		// is capped at 11 characters and the code at 6.
		mEdtAccount.setFilters(new InputFilter[] {
				Utils.emojiFilter, new InputFilter.LengthFilter(32)
		});
		mEdtNumber.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(11)
		});
		mEdtVerify.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(6)
		});
	}

	/**
	 * <p>方法名称: initDialog|描述：初始化Dialog
	 */
	private void initDialog() {
		mDialog = new ProgressDialog(this);
		// The back key can dismiss the dialog, but a touch outside it cannot.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * <p>方法名称: openDialog|描述：启动Dialog
	 */
	private void openDialog(String message) {
		mDialog.setMessage(message);
		mDialog.show();
	}

	/**
	 * <p>方法名称: closeDialog|描述：关闭Dialog
	 */
	private void closeDialog() {
		// Skips cancel when the activity is finishing or the dialog is not showing, so calls from
		// onPause and from every handler result are harmless.
		if (!isFinishing() && null != mDialog && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	private void hideSoftKeyBoard() {
		InputMethodManager im = null;
		// getCurrentFocus() can return null when no view has focus. The resulting exception is
		// caught and printed instead of crashing the click.
		try {
			im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order: network, then a non-blank phone, then Utils.isPhoneNums. The first
	 * failure shows its toast and returns false. Spaces are removed before checking, so "138 0000
	 * 0000" is tested as "13800000000".
	 */
	private boolean checkVerify() {
		if (!checkNetwork()) {
			showToast(R.string.find_password_network_error_str);
			return false;
		}
		if (Utils.isNull(mEdtNumber) || Utils.isBlank(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
			showToast(R.string.find_password_verify_phone_empty_str);
			return false;
		}
		if (!Utils.isPhoneNums(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
			showToast(R.string.find_password_verify_phone_error_str);
			return false;
		}
		return true;
	}

	/**
	 * Same network and phone checks as checkVerify, plus a non-blank account and a code that
	 * passes Utils.isVerifyCode. Spaces are not stripped from the code.
	 */
	private boolean checkFind() {
		if (!checkNetwork()) {
			showToast(R.string.find_password_network_error_str);
			return false;
		}
		if (Utils.isNull(mEdtAccount) || Utils.isBlank(mEdtAccount.getText().toString().replaceAll(" ", ""))) {
			showToast(R.string.find_password_account_empty_str);
			return false;
		}
		if (Utils.isNull(mEdtNumber) || Utils.isBlank(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
			showToast(R.string.find_password_verify_phone_empty_str);
			return false;
		}
		if (!Utils.isPhoneNums(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
			showToast(R.string.find_password_verify_phone_error_str);
			return false;
		}
		if (Utils.isNull(mEdtVerify) || Utils.isBlank(mEdtVerify.getText().toString())) {
			showToast(R.string.find_password_verify_code_empty_str);
			return false;
		}
		if (!Utils.isVerifyCode(mEdtVerify.getText().toString())) {
			showToast(R.string.find_password_verify_code_error_str);
			return false;
		}
		return true;
	}

	/**
	 * isError is true when sendVerify got no response or caught an exception. Otherwise the server
	 * code picks the toast, -4 shows the server's own description, and unknown codes fall back to
	 * the generic error.
	 */
	private void verifyResult(boolean isError, BaseResponse result) {
		if (isError) {
			showToast(R.string.find_password_verify_error_tip);
		} else {
			int code = result.getCode();
			switch (code) {
			// 验证码发送次数过多
			case 1101:
				showToast(R.string.find_password_verify_code_limit_tip);
				break;
			// 发送短信错误
			case 1000:
				showToast(R.string.find_password_verify_send_failed_tip);
				break;
			// 用户不存在
			case 2001:
				showToast(R.string.find_password_verify_has_no_user_tip);
				break;
			// 异常错误
			case -4:
				showToastMessage(result.getDesc());
				break;
			default:
				showToast(R.string.find_password_verify_error_tip);
				break;
			}
		}
	}

	/**
	 * <p>方法名称: findResult|描述：找回密码结果
	 */
	private void findResult(boolean isError, BaseResponse result) {
		if (isError) {
			showToast(R.string.find_password_find_error_tip);
		} else {
			int code = result.getCode();
			switch (code) {
			case 1000:
				// 验证码不存在或还未获取验证码
				showToast(R.string.find_password_verify_code_no_fetch_error_str);
				break;
			case 1004:
				// 验证码已过期
				showToast(R.string.find_password_find_verify_code_expired_tip);
				break;
			case 1006:
				// 用户不存在
				showToast(R.string.find_password_user_not_found_tip);
				break;
			case 1005:
				// 验证码错误
				showToast(R.string.find_password_find_verify_code_error_tip);
				break;
			case 2001:
				// 用户不存在
				showToast(R.string.find_password_verify_account_error_str);
				break;
			// 异常错误
			case -4:
				showToastMessage(result.getDesc());
				break;
			default:
				showToast(R.string.find_password_find_error_tip);
				break;
			}
		}
	}

	/**
	 * "Can't receive" forwards the account text as typed to ResetPhoneActivity under the same
	 * RESET_PASSWORD request code.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (R.id.find_password_tv_verify == id){
				startVerify();
			} else if (R.id.find_password_can_not_receive == id){
				Intent intent = new Intent();
		        intent.setClass(FindPasswordActivity.this, ResetPhoneActivity.class);
		        intent.putExtra("account", mEdtAccount.getText().toString());
		        startActivityForResult(intent, RESET_PASSWORD);
			} else if (R.id.find_password_btn_commit == id){
				startFind();
			}
		}
	};

	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each tick that starts above 1 decrements the count, shows it on the disabled button
			// and posts the next tick one second later. From 60 the first tick shows 59 at once,
			// and the tick that finds 1 re-enables the button and resets the count to 60.
			case WHAT_VERIFY_TIME:
				if (verifyTime > 1) {
					verifyTime--;
					mTvVerify.setEnabled(false);
					mTvVerify.setText(String.format(getResources().getString(R.string.find_password_verify_time_tip_str), verifyTime));
					mHandler.sendEmptyMessageDelayed(WHAT_VERIFY_TIME, 1000);
				} else {
					verifyTime = 60;
					mTvVerify.setEnabled(true);
					mTvVerify.setText(R.string.find_password_tv_verify_str);
				}
				break;
			case WHAT_VERIFY_SUCCESS:
				closeDialog();
				showToast(R.string.find_password_verify_send_success_tip);
				// Clears any queued tick before starting, so a second success does not run two
				// countdowns at double speed.
				mHandler.removeMessages(WHAT_VERIFY_TIME);
				mHandler.sendEmptyMessage(WHAT_VERIFY_TIME);
				break;
			case WHAT_VERIFY_FAILED:
				closeDialog();
				verifyResult(false, (BaseResponse)msg.obj);
				break;
			case WHAT_VERIFY_ERROR:
				closeDialog();
				verifyResult(true, null);
				break;
			case WHAT_FIND_SUCCESS:
				closeDialog();
				// The random token returned by the code check is handed to ChangePasswordActivity
				// with changeType 1.
				Intent intent = new Intent();
                intent.putExtra("changeType", 1);
                intent.putExtra("random", (String)msg.obj);
                intent.setClass(FindPasswordActivity.this, ChangePasswordActivity.class);
                startActivityForResult(intent, RESET_PASSWORD);
				break;
			case WHAT_FIND_FAILED:
				closeDialog();
				findResult(false, (BaseResponse)msg.obj);
				break;
			case WHAT_FIND_ERROR:
				closeDialog();
				findResult(true, null);
				break;
			}
		}
	};

	/**
	 * <p>方法名称: startVerify|描述：开启验证码发送
	 */
	private void startVerify() {
		hideSoftKeyBoard();
		if (!checkVerify()) {
			return;
		}
		// Moves focus to the code field so the user can type the code as soon as it arrives.
		mEdtVerify.requestFocus();
		openDialog(getResources().getString(R.string.find_password_verify_msg_str));
		// The request runs off the main thread, and the result goes back through mHandler, which
		// handles it on the main thread where it can touch views.
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(sendVerify(mEdtNumber.getText().toString().replaceAll(" ", "")));
			}
		}.start();
	}

	/**
	 * <p>方法名称: sendVerify|描述：发送验证码
	 */
	private Message sendVerify(String phoneNumber) {
		// A null response or any exception maps to WHAT_VERIFY_ERROR. isDone maps to success with
		// the phone in obj, which the handler does not read. Anything else maps to failure with
		// the response attached for verifyResult.
		Message msg = new Message();
		try {
			RequestVerifyCode request = new RequestVerifyCode();
			request.setMobile(phoneNumber);
			BaseResponse result = AppHandler.getInstance().requestResetVerifyCode(request);
			if (null != result) {
				if (result.isDone()) {
					msg.what = WHAT_VERIFY_SUCCESS;
					msg.obj = phoneNumber;
				} else {
					msg.what = WHAT_VERIFY_FAILED;
					msg.obj = result;
				}
			} else {
				msg.what = WHAT_VERIFY_ERROR;
			}
		} catch (AppException e) {
			msg.what = WHAT_VERIFY_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_VERIFY_ERROR;
		}
		return msg;
	}

	/**
	 * <p>方法名称: startFind|描述：开启请求
	 */
	private void startFind() {
		hideSoftKeyBoard();
		if (!checkFind()) {
			return;
		}
		openDialog(getResources().getString(R.string.find_password_find_msg_str));
		new Thread() {
			@Override
			public void run() {
				// The account, not the phone, is sent as the request key along with the code.
				mHandler.sendMessage(sendFind(mEdtVerify.getText().toString(), mEdtAccount.getText().toString()));
			}
		}.start();
	}

	/**
	 * <p>方法名称: sendFind|描述：发送请求
	 */
	private Message sendFind(String verifyCode, String account) {
		// Same mapping as sendVerify. On success obj carries the random token, which the handler
		// casts to String.
		Message msg = new Message();
		try {
			RequestCheckCode request = new RequestCheckCode();
			request.setCode(verifyCode);
			request.setKey(account);
			ResponseCheckCode result = AppHandler.getInstance().checkResetVerifyCode(request);
			if (null != result) {
				if (result.isDone()) {
					msg.what = WHAT_FIND_SUCCESS;
					msg.obj = result.getRandom();
				} else {
					msg.what = WHAT_FIND_FAILED;
					msg.obj = result;
				}
			} else {
				msg.what = WHAT_FIND_ERROR;
			}
		} catch (AppException e) {
			msg.what = WHAT_FIND_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_FIND_ERROR;
		}
		return msg;
	}

}
