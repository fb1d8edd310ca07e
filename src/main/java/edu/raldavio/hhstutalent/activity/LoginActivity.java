/*
 * Drives the sign-in screen: account and password login, QQ and WeChat login through UMShareAPI,
 * and the follow-up steps a login reply can ask for. Click handlers check the input and the
 * agreement checkbox, then a background thread calls LoginHandler or AppHandler and posts the
 * resulting Message to mHandler. The Message's what code then picks a failure toast, a follow-up
 * binding or password step, or navigation out through goLoginTo. Failed attempts are counted per
 * account in SPUtil under the account text plus "num" and "time", and three or more within five
 * minutes put a picture-code dialog in front of the next login. Child screens for phone binding,
 * password setting and registration report back through onActivityResult, which stores credentials
 * and resumes navigation.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.APPVersionCodeUtils;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.LoginHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.CodeUtils;
import edu.raldavio.hhstutalent.provider.SPUtil;
import edu.raldavio.hhstutalent.provider.SPUtils;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.Map;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class LoginActivity extends ActivityBase {

    // Request code for the registration web page; a RESULT_OK reply carries "account" and "pwd",
    // which are copied into the input fields.
    private static final int REQUEST_LOGIN_OK = 10;
    // Request code matched in onActivityResult so the third-party login result can be forwarded to
    // UMShareAPI.
    private static final int REQUEST_QQ_CALLBACK = 11101;
    // goToBindPhone maps bindType 0 to 3 onto these four request codes in order; these four and
    // SET_NEW_PASSWORD all get the same handling in onActivityResult.
    private static final int BIND_PHONE_DEVICE = 1;
    private static final int BIND_PHONE_PRE = 2;
    private static final int BIND_PHONE_BIND = 3;
    private static final int BIND_PHONE_TEACHER = 4;
    private static final int SET_NEW_PASSWORD = 5;
    private static final int VISITOR_REGIST = 6;

    // Destination selector read from the "loginTo" extra, default 0; goBack and goLoginTo switch
    // on it to choose between opening MainTabActivity with a given update argument and plain back
    // navigation.
    private int loginTo;
    // Set by the first onBackPressed so that later calls return at once and the back navigation
    // runs at most once per instance.
    private boolean backAlready = false;
    // Turns true on the first window-focus gain, so the "skipToBind" jump happens only once per
    // instance.
    private Boolean isChange = false;

    private EditText mEdtAccount;
    private EditText mEdtPassword;
    private CheckBox mCbRemember;
    private Button mBtnLogin;
    private TextView mTvForget;
    private Button mTvBindPhone;
    // Progress dialog shared by password and third-party logins; every login branch of mHandler
    // closes it.
    private ProgressDialog mDialog;
    private TextView mSchoolCode;


    // One popup, reused for both the set-new-password notice and the bind-device notice;
    // setDialogView rewrites its text and buttons before each show.
    private PopupWindow pop;
    private TextView popTip;
    private Button popCancel;
    private Button popSure;

    // Phone number from the "phone" extra, passed unchanged to the find-password screen.
    private String phoneStr;

    // Agreement checkbox; its text holds the two clickable document titles, and its checked state
    // gates login, registration and the QQ and WeChat buttons.
    private CheckBox mPrivacyTv;
    // Picture-code source: createBitmap draws a new code and getCode returns the text compared
    // against the user's entry.
    private CodeUtils codeInstance;
    private String code;
    // Built once during init and shown by the login button only when the failure throttle applies.
    private Dialog mCodeDialog;
    private EditText mCodeInputEdt;
    private ImageView mCodeIv;
    private ImageView loginQQ;
    private ImageView loginWeiChat;

    private PopupWindow mCodePop;


    // Routes child-screen results by request code; the first two branches return, so each request
    // code reaches at most one branch.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BIND_PHONE_DEVICE || requestCode == BIND_PHONE_PRE || requestCode == BIND_PHONE_BIND || requestCode == BIND_PHONE_TEACHER
                || requestCode == SET_NEW_PASSWORD) {
            // On success the child must return extras holding "userKey" and "password"; they are
            // saved according to the remember box, and goLoginTo(false) then needs only a
            // non-finishing activity before it goes back.
            if (resultCode == Activity.RESULT_OK) {
                String userKey = data.getExtras().getString("userKey");
                String password = data.getExtras().getString("password");
                updatePasswordState(mCbRemember.isChecked(), userKey, password);
                goLoginTo(false);
            }
            return;
        }
        if (requestCode == REQUEST_LOGIN_OK) {
            if (resultCode == Activity.RESULT_OK) {
                String account = data.getStringExtra("account");
                String pwd = data.getStringExtra("pwd");
                mEdtAccount.setText(account);
                mEdtPassword.setText(pwd);
            }
            return;
        }
        if (requestCode == REQUEST_QQ_CALLBACK){
            if(resultCode == RESULT_OK){
                // The superclass and UMShareAPI see the QQ result only when it is RESULT_OK; other
                // result codes for this request are dropped.
                super.onActivityResult(requestCode, resultCode, data);
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        }
        //QQ分享回调至此

    }

    @Override
    protected void onPause() {
        // Dismisses both the progress dialog and the binding or password popup so neither stays
        // over the paused window.
        closeProgressDialog();
        closeDialog();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (backAlready)
            return;
        backAlready = true;
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is never passed to the default handling here; it goes through the two-press
        // exit in exit(), and the event is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean mIsExit;

    // The first press shows a toast, sets mIsExit and posts WHAT_EXIT two seconds later to clear
    // it. A second press inside that window sends the user to the home screen, closes analytics
    // through AppHandler and ends the process with System.exit(0). For example, presses at 0 s and
    // 1.5 s exit, while presses at 0 s and 2.5 s only show the toast twice.
    private void exit() {
        if (!mIsExit) {
            mIsExit = true;
            Toast.makeText(getApplicationContext(), R.string.main_tab_exist_str, Toast.LENGTH_SHORT).show();
            Message msg = new Message();
            msg.what = WHAT_EXIT;
            mHandler.sendMessageDelayed(msg, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            AppHandler.getInstance().finishUmengAnalytic();
            System.exit(0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on the first focus gain only, so the bind screen opens once the window is visible;
        // bindType 0 with no userKey starts BindPhoneActivity under BIND_PHONE_DEVICE without
        // credentials.
        if (hasFocus && !isChange) {
            if (getIntent().getBooleanExtra("skipToBind", false)) {
                goToBindPhone(0, null, null);
            }
            isChange = true;
        }
    }

    @Override
    protected void init() {
        // The order of calls matters. setViewData fills the account field from the saved config
        // before initVerificationCodeDialog reads that text to build the per-account throttle
        // keys. The inherited header fields are used by setHeader only after super.init.
        setContentView(R.layout.activity_login_layout);
        super.init();
        setHeader();
        initView();
        initProgressDialog();
        initPopupDialog();
        setViewData();
        setEditLimit();
        initVerificationCodeDialog();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.login_title_str);
        mFirstLlytBack.setOnClickListener(mOnClickListener);
        phoneStr = getIntent().getStringExtra("phone");
    }

    // Posted by exit() to close the two-second double-press window; it is kept apart from the
    // codes 100 to 104 that come from login calls.
    private final int WHAT_EXIT = 1000;
    // Bound to the looper of the thread that creates the activity, so login results built on
    // background threads are handled here, with the what value selecting the branch.
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case WHAT_EXIT:
                    mIsExit = false;
                    break;
                // Failure reply. If obj holds a BaseResponse, its server code picks the toast;
                // otherwise the generic failure toast is shown.
                case 100: {
                    closeProgressDialog();
                    if (message.obj != null) {
                        loginFailedResult(false, (BaseResponse) message.obj);
                    } else {
                        loginFailedResult(true, null);
                    }
                }
                break;
                // Login accepted but a follow-up step is needed. The failure counters for the
                // current account text are reset first, then loginPre reads the ResponseLogin in
                // obj and the userKey and password bundle added by sendLogin.
                case 101:

                    //清零
                    SPUtil.saveLong(LoginActivity.this, mEdtAccount.getText().toString() + "time", 0);
                    SPUtil.saveInt(LoginActivity.this, mEdtAccount.getText().toString() + "num", 0);
                    closeProgressDialog();
                    loginPre(message);
                    break;
                // Full success. The counters are reset and the agreement flag is saved so initView
                // pre-ticks the box next time; goLoginTo(true) goes back only if the activity is
                // still active.
                case 102:
                    //清零
                    SPUtil.saveLong(LoginActivity.this, mEdtAccount.getText().toString() + "time", 0);
                    SPUtil.saveInt(LoginActivity.this, mEdtAccount.getText().toString() + "num", 0);
                    SPUtils.put(LoginActivity.this, "isSelectAgreement", true);
                    closeProgressDialog();
                    goLoginTo(true);
                    break;
                case 103: {
                    closeProgressDialog();
                    if (message.obj != null) {
                        loginFailedResult(false, (BaseResponse) message.obj);
                    } else {
                        loginFailedResult(true, null);
                    }
                }
                break;
                // Treated like a network error, so no response is examined.
                case 104: {
                    closeProgressDialog();
                    loginFailedResult(true, null);
                }
                break;

            }
        }
    };


    // All clickable views share mOnClickListener, which dispatches by view id.
    private void initView() {
        mEdtAccount = (EditText) findViewById(R.id.login_edt_account);
        mSchoolCode = (TextView) findViewById(R.id.login_query_school_code);
        mEdtPassword = (EditText) findViewById(R.id.login_edt_password);
        mCbRemember = (CheckBox) findViewById(R.id.login_cb_remember_password);
        mBtnLogin = (Button) findViewById(R.id.login_btn_login);
        mTvBindPhone = (Button) findViewById(R.id.login_tv_bind);
        mTvForget = (TextView) findViewById(R.id.login_tv_forget);
        mPrivacyTv = (CheckBox) findViewById(R.id.login_privacy_policy_tv);
        loginQQ = findViewById(R.id.login_qq);
        loginWeiChat = findViewById(R.id.login_weichat);


        mSchoolCode.setOnClickListener(mOnClickListener);
        mBtnLogin.setOnClickListener(mOnClickListener);
        mTvBindPhone.setOnClickListener(mOnClickListener);
        mTvForget.setOnClickListener(mOnClickListener);
        loginQQ.setOnClickListener(mOnClickListener);
        loginWeiChat.setOnClickListener(mOnClickListener);
        findViewById(R.id.login_tv_visitor).setOnClickListener(mOnClickListener);

        // Restores the agreement box from the flag saved on a successful login; it stays unticked
        // when no flag is stored.
        mPrivacyTv.setChecked((Boolean) SPUtils.get(LoginActivity.this, "isSelectAgreement", false));

    }

    // userInfo[0] is the saved account and userInfo[1] the saved password; the password is filled
    // in and the box ticked only when the saved remember state is on.
    private void setViewData() {
        loginTo = getIntent().getIntExtra("loginTo", 0);
        String[] userInfo = AppHandler.getInstance().getUserConfig();
        mEdtAccount.setText(userInfo[0]);
        if (AppHandler.getInstance().getUserState()) {
            mEdtPassword.setText(userInfo[1]);
            mCbRemember.setChecked(true);
        } else {
            mCbRemember.setChecked(false);
        }

        // Builds the agreement text from a grey prefix and two clickable titles; each title opens
        // CommonWebBrowseActivity with its own title and page.
        SpannableString ss1 = new SpannableString("我已阅读并同意");
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#747474")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss = new SpannableString("《隐私政策》");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, CommonWebBrowseActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://portal.example/app/article/view?code=ce461eae-3a1b-40df-aea2-31012993abfc");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#657FAC"));
                ds.setUnderlineText(false);
            }
        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss2 = new SpannableString("《用户协议》");
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, CommonWebBrowseActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://portal.example/app/article/view?code=74427723-5526-464a-8a15-19ddf89bb461");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#657FAC"));
                ds.setUnderlineText(false);
            }
        }, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyTv.append(ss1);
        mPrivacyTv.append(ss);
        mPrivacyTv.append(ss2);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setEditLimit() {
        // Both fields drop characters rejected by Utils.emojiFilter and stop accepting input at 32
        // characters.
        mEdtAccount.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
        mEdtPassword.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
    }

    // Builds the shared two-button popup once. The touch and key listeners close it on an outside
    // touch or on a back or menu key press.
    private void initPopupDialog() {
        View v = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        popCancel = (Button) v.findViewById(R.id.common_dialog_btn_left);
        popCancel.setOnClickListener(mPopupClickListener);
        popSure = (Button) v.findViewById(R.id.common_dialog_btn_right);
        popSure.setOnClickListener(mPopupClickListener);
        popTip = (TextView) v.findViewById(R.id.common_dialog_tv_tip);
        pop = PopupDialog.getFullPopup(v, touchListener, keyListener);
    }

    // If the stored failure time for the current account is more than five minutes old, both
    // counters are reset. For example, a stamp from six minutes ago gives a gap of 360000 ms,
    // above the 300000 ms limit, so time and num become 0. A stamp of 0 is always far below the
    // current time, so the reset also runs for accounts with no recorded failure.
    private void initVerificationCodeDialog() {
        //首先检查是否在5分钟内，不在则都置0
        if(System.currentTimeMillis() - SPUtil.getLong(LoginActivity.this, mEdtAccount.getText().toString()+"time") > 1000 * 60 * 5){
            SPUtil.saveLong(LoginActivity.this, mEdtAccount.getText().toString()+"time", 0);
            SPUtil.saveInt(LoginActivity.this, mEdtAccount.getText().toString()+"num", 0);
        }
        //产生验证码
        codeInstance = CodeUtils.getInstance();
        //初始化mCodeDialog
        View v = getLayoutInflater().inflate(R.layout.verification_code_dialog_layout, null);
        mCodeInputEdt = v.findViewById(R.id.verification_code_input_edt);
        mCodeIv = v.findViewById(R.id.verification_code_iv);
        TextView changeTv = v.findViewById(R.id.verification_code_change_tv);
        TextView cancelTv = v.findViewById(R.id.verification_code_cancel_tv);
        TextView sureTv = v.findViewById(R.id.verification_code_sure_tv);

        // Outside touches and the back key are disabled, so the dialog closes only through its own
        // cancel button or a correct entry.
        mCodeDialog = new Dialog(this, R.style.common_dialog);
        mCodeDialog.setContentView(v);//设置布局
        mCodeDialog.setCanceledOnTouchOutside(false);//点击外部无法取消
        mCodeDialog.setCancelable(false);//系统返回键无法取消
        //点击变换验证码
        changeTv.setOnClickListener(view -> {
            //更换验证码，重新显示
            mCodeIv.setImageBitmap(codeInstance.createBitmap());
        });
        //点击取消取消悬浮框
        cancelTv.setOnClickListener(view -> {
            mCodeDialog.dismiss();
        });
        //点击确定提交验证码
        sureTv.setOnClickListener(view -> {
            //检测验证码输入是否正确
            if(TextUtils.equals(codeInstance.getCode().toLowerCase(), mCodeInputEdt.getText().toString().toLowerCase())){
                mCodeDialog.dismiss();
                login();
            }else{
                //更换验证码，重新显示
                mCodeIv.setImageBitmap(codeInstance.createBitmap());
                showToastMessage("验证码输入错误，请重新输入");
            }

        });

    }


    // Acts only while the activity is active and not finishing. It toggles: if the popup is
    // already showing, this call only dismisses it and the new message is not shown.
    private void openDialog(Message message) {
        if (getActiveState() && !this.isFinishing()) {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                setDialogView(message);
                pop.showAtLocation((View) this.findViewById(R.id.login_edt_account), Gravity.CENTER, 0, 0);
            }
        }
    }

    // tipType 1 is the set-new-password notice with a single confirm button; tipType 2 is the
    // bind-device notice with cancel and confirm. Other values keep the previous texts and
    // buttons. The message is stored as the confirm button's tag, which mPopupClickListener reads
    // to decide where to go.
    private void setDialogView(Message message) {
        switch (message.getData().getInt("tipType")) {
            case 1:
                popTip.setText(R.string.common_dialog_set_new_password_tip_str);
                popSure.setVisibility(View.VISIBLE);
                popSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
                popCancel.setVisibility(View.GONE);
                break;
            case 2:
                popTip.setText(R.string.common_dialog_bind_device_tip_str);
                popSure.setVisibility(View.VISIBLE);
                popSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
                popCancel.setVisibility(View.VISIBLE);
                popCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
                break;
            default:
                break;
        }
        popSure.setTag(message);
    }

    private void closeDialog() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can cancel the progress dialog, but touches outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        mDialog.setMessage(message);
        // show() is skipped once the activity is finishing; the message is still updated.
        if (!this.isFinishing())
            mDialog.show();
    }

    private void closeProgressDialog() {
        // cancel() runs only when the dialog exists, is showing, and the activity is not
        // finishing.
        if (!this.isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    // Checks run in order and stop at the first failure with its own toast: network, blank
    // account, blank password, then Utils.isLengthRange on the password with 6, which reports the
    // combined account-or-password error.
    private boolean checkLogin() {
        if (!checkNetwork()) {
            showToast(R.string.login_network_error_str);
            return false;
        }
        if (Utils.isNull(mEdtAccount) || Utils.isBlank(mEdtAccount.getText().toString())) {
            showToast(R.string.login_account_empty_str);
            return false;
        }
        if (Utils.isNull(mEdtPassword) || Utils.isBlank(mEdtPassword.getText().toString())) {
            showToast(R.string.login_pwd_empty_str);
            return false;
        }
        if (!Utils.isLengthRange(mEdtPassword.getText().toString(), 6)) {
            showToast(R.string.login_user_or_pwd_error_str);
            return false;
        }
        return true;
    }

    // The account is stored in both cases; the password is stored only when remembering is on, and
    // otherwise an empty string replaces it.
    private void updatePasswordState(Boolean checked, String account, String pwd) {
        AppHandler.getInstance().savePasswordState(checked);
        if (checked) {
            AppHandler.getInstance().saveUserConfig(account, pwd);
        } else {
            AppHandler.getInstance().saveUserConfig(account, "");
        }
    }

    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the resulting exception, like
            // any other here, is printed and ignored.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Validation and the progress dialog run on the calling thread. The network call runs on a new
    // thread, and its result Message goes through mHandler.
    private void login() {
        hideSoftKeyBoard();
        if (!checkLogin()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.login_progress_dialog_msg_str));
        new Thread() {
            @Override
            public void run() {
                // The device serial from Utils and the remember box are passed on so sendLogin can
                // store credentials on success.
                mHandler.sendMessage(sendLogin(mEdtAccount.getText().toString(), mEdtPassword.getText().toString(), Utils.getSerial(LoginActivity.this), mCbRemember.isChecked()));
            }
        }.start();
    }

    // For loginTo 0, 1, 3, 5 and 6 the header back button opens MainTabActivity with an update
    // message whose arg1 is 0 and closes this screen; other values use normal back navigation when
    // the activity is active.
    private void goBack() {
        if (loginTo == 0 || loginTo == 1 || loginTo == 3 || loginTo == 5 || loginTo == 6) {
            Message messageUpdate = new Message();
            messageUpdate.arg1 = 0;
            AppHandler.getInstance().enableUpdate(messageUpdate, 1);
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        } else {
            if (getActiveState() && !this.isFinishing())
                onBackPressed();
        }
    }

    // When AppHandler reports the sport state, only SportsHomeActivity is started and this screen
    // stays open. Otherwise several reload and notify messages are posted to AppHandler, then
    // loginTo picks the arg1 of the update message before MainTabActivity opens. For example,
    // loginTo 4 with a Student user sends arg1 3, another user type sends 2, and no user info
    // sends 0. Unlisted loginTo values go back, and checkActive true also requires
    // getActiveState().
    private void goLoginTo(Boolean checkActive) {
        if (AppHandler.getInstance().getSportState()) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, SportsHomeActivity.class);
            startActivity(intent);
        } else {
            Message messageReload4 = new Message();
            messageReload4.arg1 = 1;
            AppHandler.getInstance().enableReload(messageReload4, 4);

            Message messageReload5 = new Message();
            messageReload5.arg1 = 1;
            AppHandler.getInstance().enableReload(messageReload5, 5);

            Message messageNotify10 = new Message();
            messageNotify10.arg1 = 1;
            AppHandler.getInstance().enableNotify(messageNotify10, 10);

            Message messageNotify1 = new Message();
            messageNotify1.arg1 = 4;
            AppHandler.getInstance().enableNotify(messageNotify1, 1);

            Message messageReload3 = new Message();
            messageReload3.arg1 = 1;
            AppHandler.getInstance().enableReload(messageReload3, 3);

            Message messageReload15 = new Message();
            messageReload15.arg1 = 3;
            AppHandler.getInstance().enableReload(messageReload15, 15);

            switch (loginTo) {
                case 0:
                case 2:
                case 3: {
                    Message messageUpdate = new Message();
                    messageUpdate.arg1 = 6;
                    AppHandler.getInstance().enableUpdate(messageUpdate, 1);
                    startActivity(new Intent(this, MainTabActivity.class));
                    finish();
                }
                break;
                case 1: {
                    if (!AppHandler.getInstance().getSportState()) {// 判断是否有运动会模块
                        Message messageUpdate = new Message();
                        messageUpdate.arg1 = 6;
                        AppHandler.getInstance().enableUpdate(messageUpdate, 1);
                        startActivity(new Intent(this, MainTabActivity.class));
                        finish();
                    }
                }
                break;
                case 4:
                case 5: {
                    UserModel model = AppHandler.getInstance().getUserInfo();
                    Message messageUpdate = new Message();
                    if (model != null) {
                        if (model.getType() == UserType.Student) {
                            messageUpdate.arg1 = 3;
                        } else {
                            messageUpdate.arg1 = 2;
                        }
                    } else
                        messageUpdate.arg1 = 0;
                    AppHandler.getInstance().enableUpdate(messageUpdate, 1);
                    startActivity(new Intent(this, MainTabActivity.class));
                    finish();
                }
                break;
                case 6: {
                    Message messageUpdate = new Message();
                    messageUpdate.arg1 = 1;
                    AppHandler.getInstance().enableUpdate(messageUpdate, 1);
                    startActivity(new Intent(this, MainTabActivity.class));
                    finish();
                }
                break;
                default:
                    if (checkActive) {
                        if (getActiveState() && !this.isFinishing())
                            onBackPressed();
                    } else {
                        if (!this.isFinishing())
                            onBackPressed();
                    }

                    break;
            }
        }

    }

    // The app version name is appended to the registration page address. The page is started for
    // REQUEST_LOGIN_OK so it can hand back an account and password.
    private void goToRegist() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
        intent.putExtra("title", getResources().getString(R.string.new_student_register));
        intent.putExtra("url", "https://portal.example/wap/stunew/reg" + APPVersionCodeUtils.getVerName(getApplicationContext()));
        startActivityForResult(intent, REQUEST_LOGIN_OK);
    }

    // A network error or a missing response gives the generic failure toast; otherwise the server
    // code chooses between the server's own text and local strings.
    private void loginFailedResult(boolean networkError, BaseResponse handlerResult) {
        if (networkError) {
            showToast(R.string.login_normal_failed_tip);
        } else {
            if (handlerResult == null) {
                showToast(R.string.login_normal_failed_tip);
            } else {
                switch (handlerResult.getCode()) {
                    // Code 1002 is the only one that counts toward the picture-code throttle. num
                    // grows by one, and time is stamped only while it is still 0, so the
                    // five-minute window runs from the first counted failure. Three 1002 replies
                    // within five minutes leave num at 3, and the next login click shows the code
                    // dialog.
                    case 1002: {
                        showToastMessage(handlerResult.getDesc());
                        //update num and time
                        int num = SPUtil.getInt(LoginActivity.this, mEdtAccount.getText().toString()+"num");
                        SPUtil.saveInt(LoginActivity.this, mEdtAccount.getText().toString()+"num", num + 1 );
                        if(SPUtil.getLong(LoginActivity.this, mEdtAccount.getText().toString()+"time") == 0){
                            SPUtil.saveLong(LoginActivity.this, mEdtAccount.getText().toString()+"time", System.currentTimeMillis());
                        }
                    }
                    break;
                    case 2012: {
                        showToastMessage(handlerResult.getDesc());
                    }
                    break;
                    case 2001: {
                        showToast(R.string.login_key_error_tip);
                    }
                    break;
                    case -4: {
                        showToastMessage(handlerResult.getDesc());
                    }
                    break;
                    case 2003: {
                        showToast(R.string.login_dongjie);
                    }
                    break;
                    default:
                        showToastMessage(handlerResult.getDesc());
                        break;
                }
            }
        }
    }

    // Flags are checked in a fixed order: teacher binding, student binding, device binding, then
    // initial password; only the first true flag acts. If none is true, nothing more happens and
    // the user stays on this screen.
    private void loginPre(Message message) {
        ResponseLogin result = (ResponseLogin) message.obj;
        if (result.getTeacherBind()) {//未绑定老师手机号，跳转绑定手机页面
            showToast(R.string.login_first_bind_tip);
            goToBindPhone(3, message.getData().getString("userKey"), message.getData().getString("password"));
        } else if (result.getStudentBind()) {
            showToast(R.string.login_first_bind_tip);
            goToBindPhone(1, message.getData().getString("userKey"), message.getData().getString("password"));
        } else if (result.getBindDevice()) {
            // Device binding and password setup first ask through the popup. The bundle carries
            // what the confirm button needs later, with the password included only in the binding
            // case.
            Message mes = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("tipType", 2);
            bundle.putString("userKey", message.getData().getString("userKey"));
            bundle.putString("password", message.getData().getString("password"));
            mes.setData(bundle);
            openDialog(mes);
            return;
        } else if (result.getInitPassword()) {
            Message mes = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("tipType", 1);
            bundle.putString("userKey", message.getData().getString("userKey"));
            mes.setData(bundle);
            openDialog(mes);
            return;
        }
    }

    // bindType 0 to 3 selects BIND_PHONE_DEVICE, BIND_PHONE_PRE, BIND_PHONE_BIND or
    // BIND_PHONE_TEACHER as the request code; any other value starts nothing. Credentials are
    // attached only when userKey is non-null.
    private void goToBindPhone(int bindType, String userKey, String password) {
        Intent intent = new Intent();
        intent.setClass(this, BindPhoneActivity.class);
        intent.putExtra("bindType", bindType);
        if (userKey != null) {
            intent.putExtra("userKey", userKey);
            intent.putExtra("password", password);
        }
        switch (bindType) {
            case 0:
                startActivityForResult(intent, BIND_PHONE_DEVICE);
                break;
            case 1:
                startActivityForResult(intent, BIND_PHONE_PRE);
                break;
            case 2:
                startActivityForResult(intent, BIND_PHONE_BIND);
                break;
            case 3:
                startActivityForResult(intent, BIND_PHONE_TEACHER);
                break;
            default:
                break;
        }
    }

    // Opens ChangePasswordActivity with changeType 2 and the account key; its result comes back
    // through onActivityResult like the binding screens.
    private void goToSetPassword(String userKey) {
        Intent intent = new Intent();
        intent.setClass(this, ChangePasswordActivity.class);
        intent.putExtra("changeType", 2);
        intent.putExtra("userKey", userKey);
        startActivityForResult(intent, SET_NEW_PASSWORD);
    }

    // Runs on the background thread and returns the Message from LoginHandler. On 102 the
    // credentials are saved according to the remember box; on 101 a bundle with userKey and
    // password is attached for loginPre. Other codes pass through unchanged.
    private Message sendLogin(String sac, String pwd, String uniq, Boolean remember) {
        Message message = LoginHandler.getInstance().normalLogin(sac, pwd, uniq);
        if (message.what == 102) {
            if (remember) {
                updatePasswordState(remember, sac, pwd);
            } else {
                updatePasswordState(remember, sac, "");
            }
        } else if (message.what == 101) {
            Bundle bundle = new Bundle();
            bundle.putString("userKey", sac);
            bundle.putString("password", pwd);
            message.setData(bundle);
        }
        return message;
    }

    // Asks UMShareAPI for QQ user info with authorization required. On completion, the openid is
    // sent with the device serial and the "qq" channel to AppHandler.threePartyLogin on a new
    // thread, and the returned Message goes to mHandler like a password login.
    private void qqLogin(){
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                if(data != null){
                    String openid = data.get("openid").toString();
                    openProgressDialog(getResources().getString(R.string.login_progress_dialog_msg_str));
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Message msg = AppHandler.getInstance().threePartyLogin(openid, Utils.getSerial(LoginActivity.this), "qq");
                                mHandler.sendMessage(msg);
                            } catch (AppException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Only a toast is shown; the progress dialog is opened only in onComplete, so
                // nothing needs closing here.
                showToastMessage("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showToastMessage("授权取消");
            }
        };

        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
    }

    // Same flow as qqLogin, using SHARE_MEDIA.WEIXIN and the "weixin" channel.
    private void weiChatLogin(){
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                if(data != null){
                    String openid = data.get("openid").toString();
                    openProgressDialog(getResources().getString(R.string.login_progress_dialog_msg_str));
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Message msg = AppHandler.getInstance().threePartyLogin(openid, Utils.getSerial(LoginActivity.this), "weixin");
                                mHandler.sendMessage(msg);
                            } catch (AppException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToastMessage("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showToastMessage("授权取消");
            }
        };

        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    // Both buttons close the popup first. The confirm button then reads the Message set by
    // setDialogView: tipType 1 opens password setting with the userKey, and tipType 2 opens device
    // binding with userKey and password.
    View.OnClickListener mPopupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_dialog_btn_left:
                    closeDialog();
                    break;
                case R.id.common_dialog_btn_right:
                    closeDialog();
                    Message message = (Message) v.getTag();
                    int tipType = message.getData().getInt("tipType");
                    switch (tipType) {
                        case 1:
                            goToSetPassword(message.getData().getString("userKey"));
                            break;
                        case 2:
                            goToBindPhone(0, message.getData().getString("userKey"), message.getData().getString("password"));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

        }
    };

    // An outside touch closes the popup and is consumed; other touches fall through.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeDialog();
                return true;
            }
            return false;
        }
    };
    // Back or menu on key-down closes the popup and consumes the key; other keys and key-up events
    // fall through.
    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                }
            }
            return false;
        }
    };
    // Dispatches every clickable view of the screen by id; login, registration and the QQ and
    // WeChat buttons require the agreement box to be ticked.
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_first_header_llyt_back:
                    goBack();
                    break;
                case R.id.login_btn_login:
                    //每次点击，获取当前时间，和当前时间和上次记录的好像之间的时间差，如果小于5 min 执行下列流程2，如果大于等于5min执行下列流程1
                    if(mPrivacyTv.isChecked()) {
                        // With the box ticked, a failure stamp less than five minutes old plus num
                        // above 2 shows the code dialog instead of logging in. Inside five minutes
                        // with num at most 2, login runs directly. An older or zero stamp resets
                        // both counters and then logs in.
                        if (System.currentTimeMillis() - SPUtil.getLong(LoginActivity.this, mEdtAccount.getText().toString() + "time") < 1000 * 60 * 5) {
                            if (SPUtil.getInt(LoginActivity.this, mEdtAccount.getText().toString() + "num") > 2) {
                                //验证码登录
                                //展示验证码悬浮框
                                if (mCodeDialog != null) {
                                    mCodeInputEdt.setText("");
                                    mCodeIv.setImageBitmap(codeInstance.createBitmap());
                                    mCodeDialog.show();

                                    // The width is set to 80 percent of the display after show(),
                                    // for example 864 pixels on a display 1080 pixels wide, with
                                    // the decor padding removed.
                                    Display dis = getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams layoutParams = mCodeDialog.getWindow().getAttributes();
                                    layoutParams.width = (int) (dis.getWidth() * 0.8);
                                    mCodeDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                                    mCodeDialog.getWindow().setAttributes(layoutParams);
                                }
                            } else {
                                login();
                            }
                        } else {//将时间和错误次数归零
                            SPUtil.saveLong(LoginActivity.this, mEdtAccount.getText().toString() + "time", 0);
                            SPUtil.saveInt(LoginActivity.this, mEdtAccount.getText().toString() + "num", 0);
                            login();
                        }
                    }else{
                        showToastMessage("请先阅读《隐私政策》和《用户协议》");
                    }

                    break;
                case R.id.login_tv_bind:
                    if(mPrivacyTv.isChecked()){
                        goToRegist();
                    }else{
                        showToastMessage("请先阅读《隐私政策》和《用户协议》");
                    }
                    break;
                case R.id.login_tv_visitor:
                    // The visitor screen is started for a result under VISITOR_REGIST.
                    startActivityForResult(new Intent(LoginActivity.this, VisitorRegistActivity.class), VISITOR_REGIST);
                    break;
                case R.id.login_tv_forget:
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, FindPasswordActivity.class);
                    // Passes the typed account and the "phone" extra this screen received.
                    intent.putExtra("account", mEdtAccount.getText().toString());
                    intent.putExtra("phone", phoneStr);
                    startActivity(intent);

                    break;
                case R.id.login_query_school_code: {
                    // Opens the school-code lookup page in CommonWebBrowseActivity; no result is
                    // expected.
                    Intent inten = new Intent();
                    inten.setClass(getApplication(), CommonWebBrowseActivity.class);
                    inten.putExtra("url", "https://portal.example/wap/getSchoolCode");
                    inten.putExtra("title", getResources().getString(R.string.login_yuanxiao_daima));
                    startActivity(inten);

                }
                break;
                case R.id.login_qq:
                    if(mPrivacyTv.isChecked()) {
                        qqLogin();
                    }else{
                        showToastMessage("请先阅读《隐私政策》和《用户协议》");
                    }
                    break;
                case R.id.login_weichat:
                    if(mPrivacyTv.isChecked()) {
                        weiChatLogin();
                    }else{
                        showToastMessage("请先阅读《隐私政策》和《用户协议》");
                    }
                default:
                    break;
            }
        }
    };

}
