/*
 * Lets the user change the phone number on their account in two steps: request a verification code
 * for a new number, then submit that code. Each click is validated on the UI thread, then a
 * background thread performs the blocking AppHandler request and turns the outcome into a Message.
 * That Message goes to mHandler, which closes the progress dialog and shows the result. After a
 * code is sent, mHandler also runs a self-rescheduling one-second countdown that disables the
 * send-code control until the countdown ends, with verifyTime as the shared counter.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.provider.Utils;

public class ChangePhoneActivity extends ActivityBase {
    /**
     * Message codes exchanged between the worker threads and mHandler; WHAT_VERIFY_TIME is used
     * only for the countdown ticks.
     */
    private static final int WHAT_VERIFY_TIME = 0;
    private static final int WHAT_VERIFY_SUCCESS = 1;
    private static final int WHAT_VERIFY_FAILED = 2;
    private static final int WHAT_VERIFY_ERROR = 3;
    private static final int WHAT_CHANGE_SUCCESS = 4;
    private static final int WHAT_CHANGE_FAILED = 5;
    private static final int WHAT_CHANGE_ERROR = 6;

    private EditText mEdtNumber;
    private TextView mTvVerify;
    private EditText mEdtVerify;
    private Button mBtnCommit;
    private ProgressDialog mDialog;

    /**
     * Countdown counter for the resend control; 60 is the idle value, restored whenever a
     * countdown ends or restarts.
     */
    private int verifyTime = 60;


    @Override
    protected void init() {
        // The layout must be set first because initView and the later steps look up views from it.
        setContentView(R.layout.activity_change_phone_layout);
        super.init();
        setHeader();
        initView();
        initDialog();
        // Runs after initView because it touches mEdtNumber and mEdtVerify, which would still be
        // null before.
        setEditLimit();
    }

    @Override
    protected void onPause() {
        // Cancels a progress dialog that is still showing, so it is not left up while the activity
        // is paused.
        closeDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drop pending countdown ticks so they do not outlive the activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.change_phone_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // The extra defaults to false, so the header keeps its normal colour unless a caller asks
        // for the sports variant.
        if (getIntent().getBooleanExtra("isSports", false)) {
            mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));
        }
    }

    private void initView() {
        mEdtNumber = findViewById(R.id.change_phone_edt_number);
        mTvVerify = findViewById(R.id.change_phone_tv_verify);
        mEdtVerify = findViewById(R.id.change_phone_edt_verify);
        mBtnCommit = findViewById(R.id.change_phone_btn_commit);

        mTvVerify.setOnClickListener(mOnClickListener);
        mBtnCommit.setOnClickListener(mOnClickListener);
    }

    private void setEditLimit() {
        // setFilters replaces any filters already on the field: 11 characters for the number and 6
        // for the code.
        mEdtNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mEdtVerify.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    private void initDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openDialog(String msg) {
        mDialog.setMessage(msg);
        mDialog.show();
    }

    private void closeDialog() {
        // Skips the cancel while the activity is finishing, and also when the dialog was never
        // created or is not showing.
        if (!isFinishing() && null != mDialog && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() can return null when no view has focus; the resulting exception is
            // caught below, so the keyboard is simply left alone.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkVerify() {
        // Checks run in order (network, empty number, number format), and the first failure shows
        // its toast and stops. Spaces are stripped before the checks, so "138 0013 8000" is tested
        // as "13800138000".
        if (!checkNetwork()) {
            showToast(R.string.change_phone_network_error_str);
            return false;
        }
        if (Utils.isNull(mEdtNumber)
                || Utils.isBlank(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.change_phone_verify_phone_empty_str);
            return false;
        }
        if (!Utils.isPhoneNums(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.change_phone_verify_phone_error_str);
            return false;
        }
        return true;
    }

    private boolean checkChange() {
        if (!checkNetwork()) {
            showToast(R.string.change_phone_network_error_str);
            return false;
        }
        if (Utils.isNull(mEdtNumber)
                || Utils.isBlank(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.change_phone_verify_phone_empty_str);
            return false;
        }
        if (!Utils.isPhoneNums(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.change_phone_verify_phone_error_str);
            return false;
        }
        // Same checks as checkVerify, plus the code field must be non-blank and pass
        // Utils.isVerifyCode. Spaces are not stripped from the code.
        if (Utils.isNull(mEdtVerify) || Utils.isBlank(mEdtVerify.getText().toString())) {
            showToast(R.string.change_phone_verify_code_empty_str);
            return false;
        }
        if (!Utils.isVerifyCode(mEdtVerify.getText().toString())) {
            showToast(R.string.change_phone_verify_code_error_str);
            return false;
        }
        return true;
    }

    private void verifyResult(boolean error, BaseResponse rsp) {
        // When error is true, rsp is null and only the generic toast is shown. Otherwise the
        // server code selects the message, and code -4 shows the server's own description text.
        if (error) {
            showToast(R.string.change_phone_verify_error_tip);
        } else {
            switch (rsp.getCode()) {
                case -4:
                    showToastMessage(rsp.getDesc());
                    break;
                case 2011:
                    showToast(R.string.change_phone_verify_has_bind_tip);
                    break;
                case 1007:
                    showToast(R.string.change_phone_verify_has_bind_this_phone_tip);
                    break;
                case 1000:
                    showToast(R.string.change_phone_verify_send_failed_tip);
                    break;
                case 1101:
                    showToast(R.string.change_phone_verify_code_limit_tip);
                    break;
                default:
                    showToast(R.string.change_phone_verify_error_tip);
            }
        }
    }

    private void changeResult(boolean error, BaseResponse rsp) {
        // Same scheme as verifyResult, but it maps the server codes returned by the change
        // request.
        if (error) {
            showToast(R.string.change_phone_change_error_tip);
        } else {
            switch (rsp.getCode()) {
                case -4:
                    showToastMessage(rsp.getDesc());
                    break;
                case 1004:
                    showToast(R.string.change_phone_change_verify_code_expired_tip);
                    break;
                case 1005:
                    showToast(R.string.change_phone_change_verify_code_error_tip);
                    break;
                default:
                    showToast(R.string.change_phone_change_error_tip);
            }
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.change_phone_tv_verify) {
                startVerify();
            } else if (id == R.id.change_phone_btn_commit) {
                startChange();
            }
        }
    };

    private void startVerify() {
        hideSoftKeyBoard();
        if (!checkVerify())
            return;
        // Moves focus to the code field so the user can type the code once it arrives.
        mEdtVerify.requestFocus();
        openDialog(getResources().getString(R.string.change_phone_verify_msg_str));
        // The network call blocks, so it runs on a new thread and hands its result to mHandler as
        // a Message.
        new Thread() {
            public void run() {
                mHandler.sendMessage(sendVerify(mEdtNumber.getText().toString()
                        .replaceAll(" ", "")));
            }
        }.start();
    }

    private Message sendVerify(String number) {
        // Any exception, or a null response, becomes WHAT_VERIFY_ERROR. A response that is not
        // done carries itself in obj so verifyResult can read its code.
        Message msg = new Message();
        try {
            RequestVerifyCode request = new RequestVerifyCode();
            request.setMobile(number);
            BaseResponse rsp = AppHandler.getInstance()
                    .requestChangePhoneVerifyCode(request);
            if (rsp != null) {
                if (rsp.isDone()) {
                    msg.what = WHAT_VERIFY_SUCCESS;
                    msg.obj = number;
                } else {
                    msg.what = WHAT_VERIFY_FAILED;
                    msg.obj = rsp;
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

    private void startChange() {
        hideSoftKeyBoard();
        if (!checkChange())
            return;
        openDialog(getResources().getString(R.string.change_phone_change_msg_str));
        new Thread() {
            public void run() {
                // Only the code is sent here; the number typed earlier is not part of this
                // request.
                mHandler.sendMessage(sendChange(mEdtVerify.getText().toString()));
            }
        }.start();
    }

    private Message sendChange(String code) {
        // Same outcome mapping as sendVerify: null response or exception gives an error, a
        // response that is not done is passed in obj, and done gives success.
        Message msg = new Message();
        try {
            RequestCheckCode request = new RequestCheckCode();
            request.setCode(code);
            ResponseLogin rsp = AppHandler.getInstance().changePhone(request);
            if (rsp != null) {
                if (rsp.isDone()) {
                    msg.what = WHAT_CHANGE_SUCCESS;
                } else {
                    msg.what = WHAT_CHANGE_FAILED;
                    msg.obj = rsp;
                }
            } else {
                msg.what = WHAT_CHANGE_ERROR;
            }
        } catch (AppException e) {
            msg.what = WHAT_CHANGE_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_CHANGE_ERROR;
        }
        return msg;
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and every UI update below runs there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_VERIFY_TIME:
                    // Trace: success sets 60 and sends a tick at once, which shows 59. Each later
                    // tick decrements and shows the new value, down to 1. The tick after that
                    // finds verifyTime equal to 1, so it resets to 60 and re-enables the control.
                    if (verifyTime > 1) {
                        verifyTime--;
                        mTvVerify.setEnabled(false);
                        mTvVerify.setText(String.format(getResources().getString(
                                R.string.change_phone_verify_time_tip_str), verifyTime));
                        // Each tick schedules the next one.
                        mHandler.sendEmptyMessageDelayed(WHAT_VERIFY_TIME, 1000);
                    } else {
                        verifyTime = 60;
                        mTvVerify.setEnabled(true);
                        mTvVerify.setText(R.string.change_phone_tv_verify_str);
                    }
                    break;
                case WHAT_VERIFY_SUCCESS:
                    closeDialog();
                    showToast(R.string.change_phone_verify_send_success_tip);
                    // Removes any pending tick before resetting, so a second successful send
                    // during a countdown does not start two countdowns that both decrement
                    // verifyTime.
                    mHandler.removeMessages(WHAT_VERIFY_TIME);
                    verifyTime = 60;
                    mHandler.sendEmptyMessage(WHAT_VERIFY_TIME);
                    break;
                case WHAT_VERIFY_FAILED:
                    closeDialog();
                    verifyResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_VERIFY_ERROR:
                    closeDialog();
                    verifyResult(true, null);
                    break;
                case WHAT_CHANGE_SUCCESS:
                    closeDialog();
                    showToast(R.string.change_phone_change_success_tip);
                    // Reports RESULT_OK to the caller and closes the screen, only after the server
                    // confirms the change.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case WHAT_CHANGE_FAILED:
                    closeDialog();
                    changeResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_CHANGE_ERROR:
                    closeDialog();
                    changeResult(true, null);
                    break;

                default:
                    break;
            }
        }
    };
}
