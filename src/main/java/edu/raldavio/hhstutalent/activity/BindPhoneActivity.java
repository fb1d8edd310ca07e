/*
 * Runs the screen that binds a phone number to an account, in two steps that must happen in order.
 * Tapping the verify text starts a worker thread that asks AppHandler to send a code to the phone.
 * On success it posts the returned random token to mHandler, which stores it in bindRandom and
 * starts a 60-second countdown. Tapping commit validates the fields with checkBind, which refuses
 * while bindRandom is empty. It then builds a RequestPhoneLogin and sends it through LoginHandler
 * on a worker thread, and mHandler receives the result. The "bindType" intent extra decides which
 * fields show, which endpoint and command are used, and how errors are shown.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.LoginHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.RequestPhoneLogin;
import edu.raldavio.hhstutalent.model.RequestPrePhone;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.ResponsePreLogin;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

/*手机绑定界面*/
public class BindPhoneActivity extends ActivityBase {
    /*用户学号*/
    private EditText mEdtAccount;
    /*手机号码*/
    private EditText mEdtNumber;
    /*请求验证码*/
    private TextView mTvVerify;
    /*验证码*/
    private EditText mEdtVerify;
    /*用户姓名*/
    private EditText mEdtName;
    /*用户身份证号*/
    private EditText mEdtIdentity;
    /*用户密码*/
    private EditText mEdtCode;
    /*确认提交*/
    private Button mBtnCommit;
    /*提示布局*/
    private LinearLayout mLlytTips;
    /*PopupWindow提示弹窗*/
    private PopupWindow pop;
    /*顶部提示*/
    private TextView popTip;
    /*取消按钮*/
    private Button popCancel;
    /*确定按钮*/
    private Button popSure;
    /*绑定请求标识*/
    private String bindRandom = "";
    /*验证码请求结果*/
    private final int WHAT_VERIFY_SUCCESS = 1;
    /**
     * Together with WHAT_VERIFY_SUCCESS, these are the what codes that sendVerify sets on its
     * result message, and each maps to one case in mHandler. They use 1 to 4, so none of them
     * collides with the countdown tick code 0.
     */
    private final int WHAT_VERIFY_RESPONSE_DATA_NULL = 2;
    private final int WHAT_VERIFY_FAILED = 3;
    private final int WHAT_VERIFY_ERROR = 4;
    /*验证码获取倒计时 60 秒重复获取*/
    private int verifyTime = 60;
    /**
     * Code of the self-reposting countdown tick; mHandler skips closing the progress dialog only
     * for this code.
     */
    private static final int WHAT_VERIFY_TIME = 0;
    // 绑定哪种账号的标识
    private int bindType = 0;
    // 新的密码标识
    private static final int SET_NEW_PASSWORD = 1;
    // 网络请求进度弹框
    private ProgressDialog mDialog;

    /**
     * Runs on the main thread and receives the results that the worker threads in startVerify and
     * startBind post. Every message except a countdown tick ends by closing the progress
     * dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each tick lowers verifyTime and reposts itself one second later. Starting from
                // 60, the first tick shows 59 and the tick 58 seconds later shows 1. The next tick
                // finds verifyTime equal to 1 and takes the reset branch, so the verify text is
                // disabled for about 59 seconds.
                case WHAT_VERIFY_TIME:
                    if (verifyTime > 1) {
                        verifyTime--;
                        mTvVerify.setEnabled(false);
                        mTvVerify.setText(String.format(
                                getResources().getString(
                                        R.string.bind_phone_verify_time_tip_str),
                                verifyTime));
                        // Reposting from inside the handler keeps the chain alive; removing
                        // WHAT_VERIFY_TIME messages is the only way to stop it early.
                        mHandler.sendEmptyMessageDelayed(WHAT_VERIFY_TIME, 1000);
                    } else {
                        // Restoring 60 here means the next successful request starts a full
                        // countdown again.
                        verifyTime = 60;
                        mTvVerify.setEnabled(true);
                        mTvVerify
                                .setText(R.string.bind_phone_tv_verify_str);
                    }
                    break;

                // The server reported success but sent no token. Clearing bindRandom makes
                // checkBind block commit until a later request returns a token, and the verify
                // text is re-enabled at once so the user can retry.
                case WHAT_VERIFY_RESPONSE_DATA_NULL:
                    bindRandom = "";
                    showToast(R.string.bind_phone_verify_failed_for_ramdom_is_null_tip);
                    verifyTime = 60;
                    mTvVerify.setEnabled(true);
                    mTvVerify
                            .setText(R.string.bind_phone_tv_verify_str);
                    break;

                case WHAT_VERIFY_SUCCESS:
                    showToast(R.string.bind_phone_verify_success_tip);
                    // The token is kept for checkBind, which requires it to be non-empty.
                    // getBindRequest also sends it in non-teacher requests.
                    bindRandom = (String) msg.obj;
                    // Pending ticks are removed before the countdown restarts; otherwise two
                    // chains would run and verifyTime would drop twice per second.
                    mHandler.removeMessages(WHAT_VERIFY_TIME);
                    verifyTime = 60;
                    mHandler.sendEmptyMessage(WHAT_VERIFY_TIME);
                    break;

                case WHAT_VERIFY_FAILED:
                    // msg.obj is the ResponsePreLogin that sendVerify attached, and verifyResult
                    // reads its code.
                    verifyResult(false, (BaseResponse) msg.obj);
                    break;

                case WHAT_VERIFY_ERROR:
                    // A null response is passed because verifyResult never reads it when
                    // networkError is true.
                    verifyResult(true, null);
                    break;

                // 绑定成功
                case 105:
                    showToast(R.string.bind_phone_bind_success_tip);
                    // arg2 carries the bindType that sendBind copied in. The "userKey" and
                    // "password" Bundle entries are the ones sendBind stored before the request
                    // ran.
                    bindSuccess((ResponseLogin) msg.obj, msg.arg2, msg.getData().getString("userKey"), msg.getData().getString("password"));
                    break;

                // 服务端返回的提示信息
                case 106:
                    // The ResponseLogin returned by LoginHandler carries a server text that is
                    // shown as is.
                    showToastMessage(((ResponseLogin) msg.obj).getDesc());
                    break;

                // 绑定出错
                case 107:
                    // Error cases go through bindResult with networkError true, which shows the
                    // generic bind error without touching a response.
                    bindResult(true, null);
                    break;

                // 绑定成功
                case 108:
                    showToast(R.string.bind_phone_bind_success_tip);
                    bindSuccess((ResponseLogin) msg.obj, msg.arg2, msg.getData().getString("userKey"), msg.getData().getString("password"));
                    break;

                // 绑定失败
                case 109:
                    // bindResult reads the code of the returned ResponseLogin to choose a toast or
                    // a popup.
                    bindResult(false, (ResponseLogin) msg.obj);
                    break;

                // 绑定出错
                case 110:
                    bindResult(true, null);
                    break;

                default:
                    break;
            }
            // Countdown ticks leave any progress dialog that is showing open.
            if (msg.what != WHAT_VERIFY_TIME) {
                closeProgressDialog();
            }
        }
    };

    // 初始化界面
    @Override
    protected void init() {
        setContentView(R.layout.activity_bind_phone_layout);
        super.init();
        setHeader();
        // initView must run before initPopupDialog, setView and setEditLimit because they use the
        // views it looks up. The popup and progress dialog exist before any click can open them.
        initView();
        initPopupDialog();
        initProgressDialog();
        setView();
        setEditLimit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful password change is relayed. The same data goes to this screen's caller
        // and the screen closes; any other result leaves the user here.
        if (requestCode == SET_NEW_PASSWORD && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Both dialogs are closed when the screen leaves the foreground, so neither stays attached
        // to a window that is no longer shown.
        closeDialog();
        closeProgressDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drop pending countdown ticks so they do not outlive the activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setHeader() {
        // 标题头栏
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.bind_phone_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        // The back area keeps its control but shows no text.
        mFirstTvBack.setText("");
    }

    /*初始化*/
    private void initView() {
        // All later methods assume these fields are assigned, so this has to run before any
        // listener or setView uses them.
        mLlytTips = (LinearLayout) findViewById(R.id.bind_phone_llyt_tips);
        mEdtAccount = (EditText) findViewById(R.id.bind_phone_edt_account);
        mEdtNumber = (EditText) findViewById(R.id.bind_phone_edt_number);
        mTvVerify = (TextView) findViewById(R.id.bind_phone_tv_verify);
        mEdtVerify = (EditText) findViewById(R.id.bind_phone_edt_verify);
        mEdtName = (EditText) findViewById(R.id.bind_phone_edt_name);
        mEdtIdentity = (EditText) findViewById(R.id.bind_phone_edt_identity);
        mEdtCode = (EditText) findViewById(R.id.bind_phone_edt_code);
        mBtnCommit = (Button) findViewById(R.id.bind_phone_btn_commit);
        mTvVerify.setOnClickListener(mOnClickListener);
        mBtnCommit.setOnClickListener(mOnClickListener);
    }

    /*设置字符操作*/
    private void setEditLimit() {
        // Caps input lengths: account 32, phone 11 digits, verify code 6, name 16, identity 18 and
        // password or code 32. Utils.emojiFilter is added on the account, name and password
        // fields.
        mEdtAccount
                .setFilters(new InputFilter[]{Utils.emojiFilter,
                        new InputFilter.LengthFilter(32)});
        mEdtNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                11)});
        mEdtVerify.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                6)});
        mEdtName.setFilters(new InputFilter[]{Utils.emojiFilter,
                new InputFilter.LengthFilter(16)});
        mEdtIdentity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mEdtCode.setFilters(new InputFilter[]{Utils.emojiFilter,
                new InputFilter.LengthFilter(32)});
    }

    private void setView() {
        // A missing extra gives 0. Types 0 and 1 prefill the account from "userKey", type 0 asks
        // for a password, and types 1 and 2 ask for a code. Type 3 keeps only the phone and verify
        // fields, and other values leave the layout unchanged.
        bindType = getIntent().getIntExtra("bindType", 0);
        switch (bindType) {
            case 0:
                mEdtCode.setHint(R.string.bind_phone_edt_password_str);
                String key = getIntent().getStringExtra("userKey");
                if (key != null) {
                    mEdtAccount.setText(key);
                }
                break;

            case 1:
                mEdtCode.setHint(R.string.bind_phone_edt_code_str);
                String mobileKey = getIntent().getStringExtra("userKey");
                if (mobileKey != null) {
                    mEdtAccount.setText(mobileKey);
                }
                break;

            case 2:
                mEdtCode.setHint(R.string.bind_phone_edt_code_str);
                break;

            case 3:
                // 教师账号只需手机号和验证码
                mLlytTips.setVisibility(View.INVISIBLE);
                mEdtAccount.setVisibility(View.GONE);
                mEdtIdentity.setVisibility(View.GONE);
                mEdtName.setVisibility(View.GONE);
                mEdtCode.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /*初始化WindowsPopup；*/
    private void initPopupDialog() {
        // The popup content is inflated once and reused; setDialogView only swaps its texts,
        // buttons and backgrounds for each type.
        View v = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        popCancel = (Button) v.findViewById(R.id.common_dialog_btn_left);
        popSure = (Button) v.findViewById(R.id.common_dialog_btn_right);
        popCancel.setOnClickListener(mPopupClickListener);
        popSure.setOnClickListener(mPopupClickListener);
        popTip = (TextView) v.findViewById(R.id.common_dialog_tv_tip);
        pop = PopupDialog.getFullPopup(v, touchListener, keyListener);
    }

    private void openDialog(int type) {
        // Nothing is shown while the activity is inactive or finishing, so a late network result
        // cannot raise the popup over a closing screen.
        if (!getActiveState() || isFinishing()) {
            return;
        }
        // A call made while the popup is showing only dismisses it. A second call with a different
        // type does not switch the content.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            setDialogView(type);
            // mEdtCode serves only as the anchor whose window the popup attaches to, and
            // Gravity.CENTER places the popup in the middle. In type 3 the field is GONE but still
            // in the view tree.
            pop.showAtLocation(mEdtCode, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Type 0 and type 2 show a single confirm button with the single-button background. Type 1
     * shows a re-input button and a login button with left and right backgrounds, and the left
     * button is made visible again because types 0 and 2 hide it.
     */
    private void setDialogView(int type) {
        switch (type) {
            case 0:
                // 教师账号登录提示
                popCancel.setVisibility(View.GONE);
                popSure.setVisibility(View.VISIBLE);
                popSure.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.dialog_button_single_background_selector));
                popSure.setText(R.string.common_dialog_btn_sure_str);
                popTip.setText(R.string.common_dialog_account_teacher_login_str);
                break;

            case 1:
                // 手机号已被绑定
                popCancel.setVisibility(View.VISIBLE);
                popCancel.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.dialog_button_left_background_selector));
                popCancel.setText(R.string.common_dialog_btn_reinput_str);
                popSure.setVisibility(View.VISIBLE);
                popSure.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.dialog_button_right_background_selector));
                popSure.setText(R.string.common_dialog_btn_login_str);
                popTip.setText(R.string.common_dialog_phone_has_bind_str);
                break;

            case 2:
                // 账号已被绑定
                popCancel.setVisibility(View.GONE);
                popSure.setVisibility(View.VISIBLE);
                popSure.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.dialog_button_single_background_selector));
                popSure.setText(R.string.common_dialog_btn_sure_str);
                popTip.setText(R.string.common_dialog_account_has_bind_str);
                break;

            default:
                break;
        }
    }

    private void closeDialog() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The dialog can be dismissed with back but not by touching outside. Dismissing it does
        // not stop the worker thread, whose result still reaches mHandler.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String msg) {
        mDialog.setMessage(msg);
        mDialog.show();
    }

    private void closeProgressDialog() {
        // The check lets mHandler call this after the screen starts finishing, or when no dialog
        // is showing, without touching a dead window.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    // 是否满足验证码提交的状态
    private boolean checkVerify() {
        // The checks run in order and stop at the first failure: network, empty phone, then phone
        // format. Spaces are removed first, so "138 0000 0000" is checked as an 11-digit number.
        if (!checkNetwork()) {
            showToast(R.string.bind_phone_network_error_str);
            return false;
        } else if (Utils.isNull(mEdtNumber)
                || Utils.isBlank(mEdtNumber.getText().toString()
                .replaceAll(" ", ""))) {
            showToast(R.string.bind_phone_verify_phone_empty_str);
            return false;
        } else if (!Utils.isPhoneNums(mEdtNumber.getText().toString()
                .replaceAll(" ", ""))) {
            showToast(R.string.bind_phone_verify_phone_error_str);
            return false;
        } else {
            return true;
        }
    }

    // 是否满足绑定信息的提交状态
    private boolean checkBind() {
        if (!checkNetwork()) {
            showToast(R.string.bind_phone_network_error_str);
            return false;
        } else if (bindType != 3 && (Utils.isNull(mEdtAccount) || Utils.isBlank(mEdtAccount.getText().toString().replaceAll(" ", "")))) {
            showToast(R.string.bind_phone_account_empty_str);
            return false;
        } else if (Utils.isNull(mEdtNumber)
                || Utils.isBlank(mEdtNumber.getText().toString()
                .replaceAll(" ", ""))) {
            showToast(R.string.bind_phone_verify_phone_empty_str);
            return false;
        } else if (!Utils.isPhoneNums(mEdtNumber.getText().toString()
                .replaceAll(" ", ""))) {
            showToast(R.string.bind_phone_verify_phone_error_str);
            return false;
        } else if (Utils.isNull(mEdtVerify)
                || Utils.isBlank(mEdtVerify.getText().toString())) {
            showToast(R.string.bind_phone_verify_code_empty_str);
            return false;
        } else if (!Utils.isVerifyCode(mEdtVerify.getText().toString())) {
            showToast(R.string.bind_phone_verify_code_error_str);
            return false;
        } else if (bindRandom == null || "".equals(bindRandom)) {
            showToast(R.string.bind_phone_verify_random_code_had_failed_tip);
            return false;
        } else if (bindType == 3) {
            return true;
        } else if (Utils.isNull(mEdtName)
                || Utils.isBlank(mEdtName.getText().toString()
                .replaceAll(" ", ""))) {
            showToast(R.string.bind_phone_name_empty_str);
            return false;
        } else if (Utils.isNull(mEdtCode)
                || Utils.isBlank(mEdtCode.getText().toString())) {
            // The toast follows the hint chosen in setView: password for type 0, code for the
            // other types.
            if (bindType == 0) {
                showToast(R.string.bind_phone_password_empty_str);
            } else {
                showToast(R.string.bind_phone_code_empty_str);
            }
            return false;
        } else if (!Utils.isLengthRange(mEdtCode.getText().toString(),
                6)) {
            if (bindType == 0) {
                showToast(R.string.bind_phone_password_error_str);
            } else {
                showToast(R.string.bind_phone_code_error_str);
            }
            return false;
        } else {
            return true;
        }
    }

    // 获取登录信息
    private RequestPhoneLogin getBindRequest() {
        RequestPhoneLogin request = new RequestPhoneLogin();
        // Student requests use command 0 for type 0 and command 1 for types 1 and 2, with all
        // fields stripped of spaces. The teacher request uses command 2 and reads key and password
        // from the launching intent's extras, since those fields are hidden.
        if (bindType != 3) {
            request.setType(UserType.Student);
            if (bindType == 0) {
                request.setCommand(0);
            } else {
                request.setCommand(1);
            }
            /*用户Id：学号 / 工号*/
            request.setKey(mEdtAccount.getText().toString().replaceAll(" ", ""));
            /*用户姓名*/
            request.setName(mEdtName.getText().toString().replaceAll(" ", ""));
            /*用户身份证号*/
            request.setIdentity(mEdtIdentity.getText().toString().replaceAll(" ", ""));
            /*设备身份标识*/
            request.setDevice(Utils.getSerial(this));
            /*绑定标识*/
            request.setRandom(bindRandom);
            /*密码*/
            request.setPassword(mEdtCode.getText().toString().replaceAll(" ", ""));
        } else {
            request.setType(UserType.Teacher);
            request.setCommand(2);
            /*用户Id*/
            request.setKey(getIntent().getExtras().getString("userKey"));
            request.setPassword(getIntent().getExtras().getString("password"));
        }
        // 验证码
        request.setCode(mEdtVerify.getText().toString().replaceAll(" ", ""));
        return request;
    }

    // 隐藏软键盘
    private void hideSoftKeyBoard() {
        // When no view has focus, getCurrentFocus returns null. The resulting exception is caught
        // and printed, so this method never throws.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 验证结果
    private void verifyResult(boolean networkError, BaseResponse mVerifyResult) {
        if (networkError) {
            showToast(R.string.bind_phone_verify_error_tip);
        } else {
            // Code 2011 opens the phone-already-bound popup for student types but only shows a
            // toast for teachers. Code -4 shows the server's own text, and codes not listed fall
            // back to the generic verify error.
            switch (mVerifyResult.getCode()) {
                case 1000:
                    showToast(R.string.bind_phone_verify_send_failed_tip);
                    break;

                case 1101:
                    showToast(R.string.bind_phone_verify_code_limit_tip);
                    break;

                case 2001:
                    showToast(R.string.bind_phone_verify_phone_has_not_account_tip);
                    break;

                case 2011:
                    if (bindType == 3) {
                        showToast(R.string.bind_phone_verify_has_binded_tip);
                    } else {
                        // 手机号已被绑定
                        openDialog(1);
                    }
                    break;

                case -4:
                    showToastMessage(mVerifyResult.getDesc());
                    break;

                default:
                    showToast(R.string.bind_phone_verify_error_tip);
                    break;
            }
        }
    }

    // 绑定结果
    private void bindResult(boolean networkError, BaseResponse mBindResult) {
        if (networkError) {
            showToast(R.string.bind_phone_bind_error_tip);
        } else {
            // Codes 2011 and 1201 open the popup types 2 and 0, whose confirm button leaves
            // through onBackPressed. Codes not listed fall back to the generic bind error.
            switch (mBindResult.getCode()) {
                case 2001:
                    showToast(R.string.bind_phone_bind_account_error_tip);
                    break;

                case 2011:
                    // 账号已被绑定
                    openDialog(2);
                    break;

                case 1201:
                    // 教师账号
                    openDialog(0);
                    break;

                case 1002:
                    showToast(R.string.bind_phone_bind_password_error_tip);
                    break;

                case 1005:
                    showToast(R.string.bind_phone_bind_verify_code_error_tip);
                    break;

                case -4:
                // Both codes fall through to show the server's own text.
                case 1006:
                    showToastMessage(mBindResult.getDesc());
                    break;

                default:
                    showToast(R.string.bind_phone_bind_error_tip);
                    break;
            }
        }
    }

    private void bindSuccess(ResponseLogin mBindResult, int bindType,
                             String userKey, String pwd) {
        // The bindType parameter here is msg.arg2, not the field, and all four known values take
        // the same path. Any other value does nothing and the screen stays open.
        switch (bindType) {
            case 0:
            case 1:
            case 2:
            case 3:
                // If the server reports an initial password, the user is sent to set a new one and
                // onActivityResult relays that outcome. Otherwise the key and password return
                // straight to the caller.
                if (mBindResult.getInitPassword()) {
                    goToSetPassword(userKey);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("userKey", userKey);
                    intent.putExtra("password", pwd);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    // 转至密码设置，密码为初始密码。
    private void goToSetPassword(String userKey) {
        Intent intent = new Intent();
        intent.setClass(this, ChangePasswordActivity.class);
        // The request code must equal SET_NEW_PASSWORD, or onActivityResult will not relay the
        // result.
        intent.putExtra("changeType", 3);
        intent.putExtra("userKey", userKey);
        startActivityForResult(intent, SET_NEW_PASSWORD);
    }

    // 请求验证码
    private void startVerify() {
        // The keyboard is hidden even when validation fails, so the error toast is not covered.
        hideSoftKeyBoard();
        if (!checkVerify()) {
            return;
        }
        // The dialog opens on the main thread before the request thread starts. mHandler closes it
        // when the result message arrives.
        openProgressDialog(getResources().getString(
                R.string.bind_phone_get_verify_code_str));
        // The network call runs off the main thread, and its result reaches the UI only as a
        // message posted to mHandler.
        new Thread() {
            @Override
            public void run() {
                // 请求验证码 后台发送短信到手机
                mHandler.sendMessage(sendVerify(mEdtNumber.getText().toString()
                        .replaceAll(" ", ""), bindType));
            }
        }.start();
    }

    // 请求验证码的流程
    private Message sendVerify(String mMobile, int type) {
        // A fresh Message is built for each request. Every path sets what, and arg2 records the
        // bind type.
        Message msg = new Message();
        try {
            RequestPrePhone request = new RequestPrePhone();
            request.setMobile(mMobile);
            ResponsePreLogin mData = null;
            // Type 0 uses requestPreDevice. Types 1, 2 and unknown values use requestPreMobile,
            // and type 3 sets the status flag before the same mobile call.
            switch (type) {
                case 0:
                    mData = AppHandler.getInstance().requestPreDevice(request);
                    break;
                case 1:
                case 2:
                    mData = AppHandler.getInstance().requestPreMobile(request);
                    break;
                case 3:
                    request.setStatus(true);
                    mData = AppHandler.getInstance().requestPreMobile(request);
                    break;
                default:
                    mData = AppHandler.getInstance().requestPreMobile(request);
                    break;
            }
            // Outcomes: no response means an error, a done response with a non-empty token means
            // success, and a done response without a token means data-null. A response that is not
            // done is sent back as a failure carrying the response.
            if (mData != null) {
                if (mData.isDone()) {
                    if (mData.getRandom() != null && !"".equals(mData.getRandom())) {
                        msg.what = WHAT_VERIFY_SUCCESS;
                        msg.obj = mData.getRandom();
                    } else {
                        msg.what = WHAT_VERIFY_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what = WHAT_VERIFY_FAILED;
                    msg.obj = mData;
                }
            } else {
                msg.what = WHAT_VERIFY_ERROR;
            }
        } catch (AppException e) {
            msg.what = WHAT_VERIFY_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_VERIFY_ERROR;
        }
        msg.arg2 = type;
        return msg;
    }

    // 验证码及绑定相关信息提交
    private void startBind() {
        hideSoftKeyBoard();
        if (!checkBind()) {
            return;
        }
        openProgressDialog(getResources().getString(
                R.string.bind_phone_binding_msg_str));
        new Thread() {
            @Override
            public void run() {
                // The request is built on the worker thread, just before LoginHandler sends it.
                mHandler.sendMessage(sendBind(getBindRequest(), bindType));
            }
        }.start();
    }

    // 绑定流程
    private Message sendBind(RequestPhoneLogin mRequest, int bindType) {
        Message msg;
        // The password is kept before the call so that bindSuccess can hand it back to the caller.
        String pwd = mRequest.getPassword();
        // Type 0 uses the device bind and every other type the mobile bind. The what code of the
        // returned message selects one of mHandler's cases from 105 to 110.
        if (bindType == 0) {
            msg = LoginHandler.getInstance().bindDeviceLogin(mRequest);
        } else {
            msg = LoginHandler.getInstance().bindMobileLogin(mRequest);
        }
        Bundle mData = new Bundle();
        mData.putString("userKey", mRequest.getKey());
        mData.putString("password", pwd);
        msg.setData(mData);
        msg.arg2 = bindType;
        return msg;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Verify and commit are dispatched by view id; both listeners are attached in
            // initView.
            switch (v.getId()) {
                case R.id.bind_phone_tv_verify:
                    startVerify();
                    break;

                case R.id.bind_phone_btn_commit:
                    startBind();
                    break;

                default:
                    break;
            }
        }
    };

    View.OnClickListener mPopupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The left button is visible only for popup type 1, where it lets the user
                // re-enter the number.
                case R.id.common_dialog_btn_left:
                    closeDialog();
                    break;

                // For every popup type the right button closes the popup and leaves through
                // onBackPressed.
                case R.id.common_dialog_btn_right:
                    closeDialog();
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    };
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches outside close the popup and are consumed.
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
            // Back or menu presses close the popup and are consumed, so back dismisses the popup
            // instead of leaving the screen.
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
                closeDialog();
                return true;
            }
            return false;
        }
    };
}
