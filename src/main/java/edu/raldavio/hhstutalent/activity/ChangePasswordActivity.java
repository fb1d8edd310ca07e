/*
 * Lets the user change, reset or set a new password; the "changeType" extra chooses one of five
 * modes. The mode decides the title and which fields show, and startChangePassword uses it to pick
 * the submit path. Each path hides the keyboard and validates with checkChange. It then opens the
 * progress dialog and runs the request on a background thread, which posts a Message to mHandler.
 * The handler closes the dialog and dispatches on what: a change goes back, while a reset or a new
 * password finishes with RESULT_OK.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import edu.raldavio.hhstutalent.handler.LoginHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.RequestLogin;
import edu.raldavio.hhstutalent.model.RequestPassword;
import edu.raldavio.hhstutalent.provider.AesEncryption;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends ActivityBase {

    private TextView mTvChangeTip;
    private EditText mEdtOldPassword;
    private EditText mEdtNewPassword;
    private EditText mEdtConfirm;
    private Button mBtnCommit;
    private ProgressDialog mDialog;
    /**
     * mHandler also handles codes 100, 111, 112 and 113, which come in the Message returned by
     * LoginHandler for modes 2 and 3. These local codes must stay distinct from those.
     */
    private final int WHAT_MODIFY_SUCCESS = 0;
    private final int WHAT_MODIFY_FAILED = 1;
    private final int WHAT_MODIFY_ERROR = 2;
    private final int WHAT_RESET_SUCCESS = 3;
    private final int WHAT_RESET_FAILED = 4;
    private final int WHAT_RESET_ERROR = 5;
    /**
     * It is read from the intent in setView and defaults to 0.
     */
    private int changeType = 0; // 0修改 1重置 2、3设置新密码 4手机号重置
    private String userName;
    /**
     * This guards onBackPressed, so a second call, such as modifySuccess after a user press, does
     * not run the back action twice.
     */
    private boolean backAlready = false;

    @Override
    protected void onPause() {
        // The progress dialog is cancelled before the screen pauses, so it is not left showing.
        closeDialog();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (backAlready) {
            return;
        }
        backAlready = true;
        super.onBackPressed();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_change_password_layout);
        super.init();
        setHeader();
        initView();
        initDialog();
        setView();
        setEditLimit();

    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.change_password_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // The "isSports" extra recolours the header background with a fixed colour.
        if (getIntent().getBooleanExtra("isSports", false)) {
            mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));
        }
    }

    /**
     * 设置修改框长度限制
     */
    private void setEditLimit() {
        // Each field filters emoji and caps input at 32 characters; checkChange adds a separate
        // length check with the value 6.
        mEdtOldPassword.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
        mEdtNewPassword.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
        mEdtConfirm.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
    }

    private void initView() {
        mTvChangeTip = (TextView) findViewById(R.id.change_password_tv_tip);
        mEdtOldPassword = (EditText) findViewById(R.id.change_password_edt_old_password);
        mEdtNewPassword = (EditText) findViewById(R.id.change_password_edt_new_password);
        mEdtConfirm = (EditText) findViewById(R.id.change_password_edt_confirm_password);
        mBtnCommit = (Button) findViewById(R.id.change_password_btn_commit);
        mBtnCommit.setOnClickListener(mOnClickListener);
    }

    private void setView() {
        // Values outside 0–4 match no case here, so the layout keeps its defaults. They also match
        // none in startChangePassword, so submit then does nothing.
        changeType = getIntent().getIntExtra("changeType", 0);
        userName = getIntent().getStringExtra("userName");
        // Only mode 0 shows the old-password field, and only modes 2 and 3 show the tip text.
        switch (changeType) {
            case 0:
                mFirstTvTitle.setText(R.string.change_password_title_str);
                mEdtOldPassword.setVisibility(View.VISIBLE);
                mTvChangeTip.setVisibility(View.GONE);
                break;
            case 1:
                mFirstTvTitle.setText(R.string.change_password_reset_title_str);
                mEdtOldPassword.setVisibility(View.GONE);
                mTvChangeTip.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                mFirstTvTitle.setText(R.string.change_password_set_new_title_str);
                mEdtOldPassword.setVisibility(View.GONE);
                mTvChangeTip.setVisibility(View.VISIBLE);
                break;
            case 4:
                mFirstTvTitle.setText(R.string.change_password_set_new_title_str);
                mEdtOldPassword.setVisibility(View.GONE);
                mTvChangeTip.setVisibility(View.GONE);
                break;
        }
    }

    private void initDialog() {
        mDialog = new ProgressDialog(this);
        // The dialog can be dismissed with the back key but not by touching outside it.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openDialog(String msg) {
        mDialog.setMessage(msg);
        mDialog.show();
    }

    private void closeDialog() {
        // The cancel is skipped while the activity is finishing.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing())
                mDialog.cancel();
        }
    }

    private void hideSoftKeyBoard() {
        try {
            // Any exception, for instance when no view has focus, is caught and printed, so
            // submission goes on to validation.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order: network, then the old password (mode 0 only), then new, confirm
     * and the match. The first failure shows its toast and returns false. For example, in mode 1
     * with an empty new password, only the "new empty" toast appears and the old field is never
     * checked.
     */
    private boolean checkChange() {
        if (!checkNetwork()) {
            showToast(R.string.change_password_network_error_str);
            return false;
        }
        if (changeType == 0) {
            if (Utils.isNull(mEdtOldPassword) || Utils.isBlank(mEdtOldPassword.getText().toString())) {
                showToast(R.string.change_password_old_empty_str);
                return false;
            }
            if (!Utils.isLengthRange(mEdtOldPassword.getText().toString(), 6)) {
                showToast(R.string.change_password_old_error_str);
                return false;
            }
        }
        if (Utils.isNull(mEdtNewPassword) || Utils.isBlank(mEdtNewPassword.getText().toString())) {
            showToast(R.string.change_password_new_empty_str);
            return false;
        }
        if (!Utils.isLengthRange(mEdtNewPassword.getText().toString(), 6)) {
            showToast(R.string.change_password_new_error_str);
            return false;
        }
        if (Utils.isNull(mEdtConfirm)
                || Utils.isBlank(mEdtConfirm.getText().toString())) {
            showToast(R.string.change_password_confirm_empty_str);
            return false;
        }
        if (!Utils.isLengthRange(mEdtConfirm.getText().toString(), 6)) {
            showToast(R.string.change_password_confirm_error_str);
            return false;
        }
        // The confirm text must equal the new password exactly, character for character.
        if (!mEdtConfirm.getText().toString()
                .equals(mEdtNewPassword.getText().toString())) {
            showToast(R.string.change_password_difference_str);
            return false;
        }
        return true;
    }

    /**
     * Returns the account and the new password to the caller in the result intent, then closes.
     */
    private void setNewSuccess(String account, String password) {
        Intent intent = new Intent();
        intent.putExtra("userKey", account);
        intent.putExtra("password", password);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setNewResult(boolean isError, BaseResponse responseBean) {
        if (isError) {
            showToast(R.string.change_password_set_new_error_tip);
        } else {
            // Code -4 shows the server's own description; every other code gets the generic "set
            // new" error toast.
            switch (responseBean.getCode()) {
                default:
                    showToast(R.string.change_password_set_new_error_tip);
                    break;
                case -4:
                    showToastMessage(responseBean.getDesc());
                    break;
            }
        }
    }

    /**
     * Saves the new password, shows success, and goes back only while the activity is active and
     * not finishing.
     */
    private void modifySuccess(String password) {
        updateRememberPassword(password);
        showToast(R.string.change_password_modify_success_tip);
        if (getActiveState() && !isFinishing())
            onBackPressed();
    }

    /**
     * This applies only when getUserState is true. The first stored config entry is kept and saved
     * with the new password.
     */
    private void updateRememberPassword(String password) {
        if (AppHandler.getInstance().getUserState()){
            String[] mConfig = AppHandler.getInstance().getUserConfig();
            AppHandler.getInstance().saveUserConfig(mConfig[0], password);
        }
    }

    private void modifyResult(boolean isError, BaseResponse responseBean) {
        if (isError) {
            showToast(R.string.change_password_modify_error_tip);
        } else {
            // Code 1002 maps to the "wrong old password" toast and -4 to the server description;
            // any other code is generic.
            switch (responseBean.getCode()) {
                default:
                    showToast(R.string.change_password_modify_error_tip);
                    break;
                case 1002:
                    showToast(R.string.change_password_modify_old_password_error_tip);
                    break;
                case -4:
                    showToastMessage(responseBean.getDesc());
                    break;
            }
        }
    }

    /**
     * Signals success to the caller with no result data.
     */
    private void resetSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void resetResult(boolean isError, BaseResponse responseBean) {
        if (isError) {
            showToast(R.string.change_password_reset_error_tip);
        } else {
            switch (responseBean.getCode()) {
                default:
                    showToast(R.string.change_password_reset_error_tip);
                    break;
                case -4:
                    showToastMessage(responseBean.getDesc());
                    break;
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_password_btn_commit:
                    startChangePassword();
                    break;
            }
        }
    };

    /**
     * Modes 2 and 3 share startSet, and mode 4 uses the phone reset path; an unknown mode does
     * nothing.
     */
    private void startChangePassword() {
        switch (changeType) {
            case 0:
                startModify();
                break;
            case 1:
                startReset();
                break;
            case 2:
            case 3:
                startSet();
                break;
            case 4:
                phoneReset();
                break;
        }
    }

    /**
     * Mode 4 follows the same hide, validate, dialog and thread sequence as the other paths.
     */
    private void phoneReset() {
        hideSoftKeyBoard();
        if (!checkChange())
            return;
        openDialog(getResources().getString(R.string.change_password_set_new_msg_str));
        Thread thread = new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(passwordReset());
            }
        };
        thread.start();
    }

    /**
     * The form carries the "userName" extra and the new password encrypted with the "timeStr"
     * extra. A done response gives RESET_SUCCESS. A response that is not done gives RESET_FAILED
     * with the response. A null parse result or any exception gives RESET_ERROR. Reusing the reset
     * codes makes mHandler treat mode 4 exactly like mode 1.
     */
    private Message passwordReset() {
        Message msg = new Message();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userName", userName);
        paramsMap.put("password", AesEncryption.getInstance().encrypt(mEdtNewPassword.getText().toString(), getIntent().getStringExtra("timeStr")));
        try {
            String result = HttpProvider.postMessage("https://server.example/app/change/mobile/setNewPassWord", paramsMap);
            BaseResponse responseBean = JsonProvider.parseJson(result, BaseResponse.class);
            if (responseBean != null) {
                if (responseBean.isDone()) {
                    msg.what = WHAT_RESET_SUCCESS;
                } else {
                    msg.what = WHAT_RESET_FAILED;
                    msg.obj = responseBean;
                }
            } else {
                msg.what = WHAT_RESET_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = WHAT_RESET_ERROR;
        }
        return msg;
    }

    private void startSet() {
        hideSoftKeyBoard();
        if (!checkChange())
            return;
        openDialog(getResources().getString(R.string.change_password_set_new_msg_str));
        Thread thread = new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(sendSet(mEdtNewPassword.getText().toString()));
            }
        };
        thread.start();
    }

    /**
     * LoginHandler builds the reply Message itself. The plain password is attached in a Bundle, so
     * case 111 can return it to the caller.
     */
    private Message sendSet(String password) {
        RequestLogin mRequestBody = new RequestLogin();
        mRequestBody.setNewPassword(password);
        Message msg = LoginHandler.getInstance().setPasswordLogin(mRequestBody);
        Bundle bundle = new Bundle();
        bundle.putString("password",password);
        msg.setData(bundle);
        return msg;
    }

    private void startModify() {
        hideSoftKeyBoard();
        if (!checkChange())
            return;
        openDialog(getResources().getString(R.string.change_password_modify_msg_str));
        Thread thread = new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(sendModify(mEdtOldPassword.getText().toString(),mEdtNewPassword.getText().toString()));
            }
        };
        thread.start();
    }

    /**
     * Both passwords are encrypted the same way before sending. On success obj holds the plain new
     * password, which modifySuccess uses to update the saved login.
     */
    private Message sendModify(String oldPwd, String newPwd) {
        Message msg = new Message();
        try {
            RequestPassword mRequestBody = new RequestPassword();
            mRequestBody.setNewPwd(AesEncryption.getInstance().encrypt(newPwd, ""));
            mRequestBody.setOldPwd(AesEncryption.getInstance().encrypt(oldPwd, ""));
            BaseResponse mBaseResponse = AppHandler.getInstance().changePassword(mRequestBody);
            if (mBaseResponse != null) {
                if (mBaseResponse.isDone()) {
                    msg.what = WHAT_MODIFY_SUCCESS;
                    msg.obj = newPwd;
                } else {
                    msg.what = WHAT_MODIFY_FAILED;
                    msg.obj = mBaseResponse;
                }
            } else {
                msg.what = WHAT_MODIFY_ERROR;
            }
        } catch (Exception e) {
            msg.what = WHAT_MODIFY_ERROR;
        }
        return msg;
    }

    private void startReset() {
        hideSoftKeyBoard();
        if (!checkChange())
            return;
        openDialog(getResources().getString(R.string.change_password_reset_msg_str));
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The "random" extra is read from getExtras(), so mode 1 requires the launching
                // intent to carry extras.
                mHandler.sendMessage(sendReset(mEdtNewPassword.getText().toString(), getIntent().getExtras().getString("random")));
            }
        };
        thread.start();
    }

    /**
     * The new password is encrypted with the given time value. The outcome mapping matches
     * passwordReset: done is success, not done is failed with the response, and null or an
     * exception is error.
     */
    private Message sendReset(String password, String time) {
        Message msg = new Message();
        try {
            RequestPassword mRequestBody = new RequestPassword();
            mRequestBody.setNewPwd(AesEncryption.getInstance().encrypt(password, time));
            BaseResponse mBaseResponse = AppHandler.getInstance().resetPassword(mRequestBody);
            if (mBaseResponse != null) {
                if (mBaseResponse.isDone()) {
                    msg.what = WHAT_RESET_SUCCESS;
                } else {
                    msg.what = WHAT_RESET_FAILED;
                    msg.obj = mBaseResponse;
                }
            } else {
                msg.what = WHAT_RESET_ERROR;
            }
        } catch (Exception e) {
            msg.what = WHAT_RESET_ERROR;
        }
        return msg;
    }

    /**
     * Every case closes the dialog before acting. Case 111 passes the "userKey" extra and the
     * bundled password to setNewSuccess. Cases 100 and 112 report a failed response, and 113
     * reports an error.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_MODIFY_SUCCESS:
                    closeDialog();
                    modifySuccess((String) msg.obj);
                    break;
                case WHAT_MODIFY_FAILED:
                    closeDialog();
                    modifyResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_MODIFY_ERROR:
                    closeDialog();
                    modifyResult(true, null);
                    break;
                case WHAT_RESET_SUCCESS:
                    closeDialog();
                    resetSuccess();
                    break;
                case WHAT_RESET_FAILED:
                    closeDialog();
                    resetResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_RESET_ERROR:
                    closeDialog();
                    resetResult(true, null);
                    break;
                case 100:
                case 112:
                    closeDialog();
                    setNewResult(false, (BaseResponse) msg.obj);
                    break;
                case 111:
                    closeDialog();
                    setNewSuccess(getIntent().getExtras().getString("userKey"), msg.getData().getString("password"));
                    break;
                case 113:
                    closeDialog();
                    setNewResult(true, null);
                    break;

            }
        }
    };
}
