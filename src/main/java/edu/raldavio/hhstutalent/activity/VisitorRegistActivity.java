/*
 * Runs a two-page visitor sign-up screen, with the form on the first page of a flipper and a
 * read-only summary on the second. On start it asks the server for a pre-login session on a worker
 * thread and then loads a captcha image. The verify button checks the phone and captcha, requests
 * an SMS code in the background, and on success keeps the returned random value and starts a
 * 60-second countdown. Commit checks the whole form, uploads the chosen certificate image, then
 * sends the registration with the uploaded image and the stored random value. Every worker thread
 * and the upload callback hand a Message to mHandler, and only mHandler touches the views.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.RequestPreLogin;
import edu.raldavio.hhstutalent.model.RequestRegist;
import edu.raldavio.hhstutalent.model.RequestRegistVerify;
import edu.raldavio.hhstutalent.model.ResponsePhoto;
import edu.raldavio.hhstutalent.model.ResponsePreLogin;
import edu.raldavio.hhstutalent.model.ResponseRegistVerify;
import edu.raldavio.hhstutalent.provider.FileUploader;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Each network call returns its outcome as a Message whose what code picks the branch in mHandler,
 * so all the what constants below must stay distinct from one another.
 */
public class VisitorRegistActivity extends ActivityBase {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * the school picker's result from the album's.
     */
    private static final int CHOOSE_SCHOOL = 1;
    private static final int CHOOSE_CERTIFICATE = 2;

    /**
     * Countdown tick that mHandler re-sends to itself once a second while the verify button is
     * disabled.
     */
    private static final int WHAT_VERIFY_TIME = 0;
    /**
     * The verify outcomes take 31 to 34, registration 54 to 57, upload 7 and 8, and the session
     * check 16 to 20, so no two outcomes share a value in the mHandler switch.
     */
    private final int WHAT_VERIFY_SUCCESS = 31;
    private final int WHAT_VERIFY_RESPONSE_CODE_NOT_ZERO = WHAT_VERIFY_SUCCESS + 1;
    private final int WHAT_VERIFY_RESPONSE_NULL = WHAT_VERIFY_SUCCESS + 2;
    private final int WHAT_VERIFY_ERROR = WHAT_VERIFY_SUCCESS + 3;

    private final int WHAT_REGIST_SUCCESS = 54;
    private final int WHAT_REGIST_RESPONSE_CODE_NOT_ZERO = WHAT_REGIST_SUCCESS + 1;
    private final int WHAT_REGIST_RESPONSE_NULL = WHAT_REGIST_SUCCESS + 2;
    private final int WHAT_REGIST_ERROR = WHAT_REGIST_SUCCESS + 3;

    private final int WHAT_PHOTO_UPLOAD = 7;
    private final int WHAT_PHOTO_ERROR = 8;

    private final int WHAT_SECURITY_CODE_RESPONSE_DATA_SECCESS = 16;// 成功
    private final int WHAT_SECURITY_CODE_RESPONSE_DATA_NULL = 17;// 数据为空
    private final int WHAT_SECURITY_CODE_RESPONSE_CODE_NOT_ZERO = 18;// 非成功状态
    private final int WHAT_SECURITY_CODE_RESPONSE_NULL = 19;// null
    private final int WHAT_SECURITY_CODE_EXCEPTION = 20;// 异常

    /**
     * Seconds left before the verify button is enabled again; it is reset to 60 when the countdown
     * ends and when a new code is sent.
     */
    private int verifyTime = 60;
    private String urlStr;
    /**
     * Holds the random value from the last successful verify response and is sent with the
     * registration; it stays empty until a code has been sent.
     */
    private String registRandom = "";

    private ViewFlipper mFlipper;
    private ProgressDialog mDialog;
    private ScrollView mScrollView;

    private EditText mEdtName;
    private TextView mTvSelectSchool;
    private EditText mEdtDepart;
    private EditText mEdtCode;
    private EditText mEdtSecurityCode;
    private ImageView mCheckView;
    private EditText mEdtPhone;
    private TextView mTvVerify;
    private EditText mEdtVerify;
    private EditText mEdtPassword;
    private EditText mEdtConfirm;
    private EditText mEdtEmail;
    private ImageView mIvCertificate;
    private ImageView mIvDelete;
    private Button mBtnCommit;

    private TextView mTvName;
    private TextView mTvSchool;
    private TextView mTvDepart;
    private TextView mTvCode;
    private TextView mTvPhone;
    private TextView mTvEmail;
    private LinearLayout mLlytPhoto;
    private ImageView mIvUploadPhoto;

    /**
     * Created once in setUploader; its listener turns upload results into Messages for mHandler.
     */
    private FileUploader uploader;

    /**
     * 在activity不可见时，执行
     */
    @Override
    protected void onPause() {
        // Dismissing here keeps a shown dialog from being left attached to the window;
        // closeProgressDialog does nothing once the activity is finishing.
        this.closeProgressDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drop pending countdown ticks so they do not outlive the activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHOOSE_CERTIFICATE:
                if (resultCode == RESULT_OK) {
                    // Only the first path in the returned "imagesPath" list is used, and it
                    // becomes both the preview and the tag that later marks a certificate as
                    // chosen.
                    Bundle bundle = data.getExtras();
                    ArrayList<String> childs = bundle.getStringArrayList("imagesPath");
                    updateCertificateView(childs.get(0));
                }
                break;
            case CHOOSE_SCHOOL:
                if (resultCode == RESULT_OK) {
                    // 根据上面发送过去的请求吗来区别
                    String value = data.getStringExtra("school");
                    // Accepts a school name of 1 to 32 characters; anything else clears the field
                    // and shows a toast, so checkRegist will then stop on the empty-school
                    // message.
                    if (value != null && value.length() > 0 && value.length() < 33) {
                        mTvSelectSchool.setText(value);
                    } else {
                        mTvSelectSchool.setText("");
                        this.showToast(R.string.common_exception_error_tip);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        // 设置内容视图
        this.setContentView(R.layout.activity_visitor_regist_layout);
        super.init();
        this.setHeader();
        this.initView();
        this.initProgressDialog();
        this.setUploader();
        this.getSession();
    }

    private void setHeader() {
        // Shows the shared header's title and back area and blanks the back label.
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.visitor_regist_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    /* 初始化视图 */
    private void initView() {
        mFlipper = (ViewFlipper) findViewById(R.id.visitor_regist_vf_flipper);
        mScrollView = (ScrollView) findViewById(R.id.visitor_regist_sv_scroll);

        mEdtName = (EditText) findViewById(R.id.visitor_regist_edt_name);
        mTvSelectSchool = (TextView) findViewById(R.id.visitor_regist_tv_school);
        mEdtDepart = (EditText) findViewById(R.id.visitor_regist_edt_department);
        mEdtCode = (EditText) findViewById(R.id.visitor_regist_edt_code);
        mEdtSecurityCode = (EditText) findViewById(R.id.visitor_regist_security_code);
        // Captcha input is capped at 4 characters.
        mEdtSecurityCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        mCheckView = (ImageView) findViewById(R.id.visitor_regist_security_code_iv);
        mCheckView.setOnClickListener(mOnClickListener);
        mEdtPhone = (EditText) findViewById(R.id.visitor_regist_edt_phone);
        mTvVerify = (TextView) findViewById(R.id.visitor_regist_tv_verify);
        mEdtVerify = (EditText) findViewById(R.id.visitor_regist_edt_verify);
        mEdtPassword = (EditText) findViewById(R.id.visitor_regist_edt_password);
        mEdtConfirm = (EditText) findViewById(R.id.visitor_regist_edt_confirm);
        mEdtEmail = (EditText) findViewById(R.id.visitor_regist_edt_email);
        mIvCertificate = (ImageView) findViewById(R.id.visitor_regist_iv_certificate);
        mIvDelete = (ImageView) findViewById(R.id.visitor_regist_iv_delete);
        mBtnCommit = (Button) findViewById(R.id.visitor_regist_btn_commit);

        mTvName = (TextView) findViewById(R.id.visitor_regist_success_tv_name);
        mTvSchool = (TextView) findViewById(R.id.visitor_regist_success_tv_school);
        mTvDepart = (TextView) findViewById(R.id.visitor_regist_success_tv_department);
        mTvCode = (TextView) findViewById(R.id.visitor_regist_success_tv_code);
        mTvPhone = (TextView) findViewById(R.id.visitor_regist_success_tv_phone);
        mTvEmail = (TextView) findViewById(R.id.visitor_regist_success_tv_email);
        mLlytPhoto = (LinearLayout) findViewById(R.id.visitor_regist_success_llyt_certificate);
        mIvUploadPhoto = (ImageView) findViewById(R.id.visitor_regist_success_iv_certificate);

        // setEditLimit replaces the filter lists of the form fields. setPhotoView sizes the
        // summary image and starts the certificate slot on its placeholder.
        setEditLimit();
        setPhotoView();

        mTvSelectSchool.setOnClickListener(mOnClickListener);
        mTvVerify.setOnClickListener(mOnClickListener);
        mBtnCommit.setOnClickListener(mOnClickListener);
        mIvCertificate.setOnClickListener(mOnClickListener);
        mIvDelete.setOnClickListener(mOnClickListener);
    }

    private void setEditLimit() {
        // setFilters replaces any filters set in the layout. The caps are: name and school code
        // 20, phone 11, SMS code 6, password, confirmation and email 32. The department field gets
        // the emoji filter but no length cap.
        mEdtName.setFilters(new InputFilter[] { Utils.emojiFilter, new InputFilter.LengthFilter(20) });
        mEdtDepart.setFilters(new InputFilter[] { Utils.emojiFilter });
        mEdtCode.setFilters(new InputFilter[] { Utils.emojiFilter, new InputFilter.LengthFilter(20) });
        mEdtPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        mEdtVerify.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        mEdtPassword.setFilters(new InputFilter[] { Utils.emojiFilter, new InputFilter.LengthFilter(32) });
        mEdtConfirm.setFilters(new InputFilter[] { Utils.emojiFilter, new InputFilter.LengthFilter(32) });
        mEdtEmail.setFilters(new InputFilter[] { Utils.emojiFilter, new InputFilter.LengthFilter(32) });
    }

    private void setPhotoView() {
        ViewGroup.LayoutParams params = mIvUploadPhoto.getLayoutParams();
        // Starts the summary image at half the screen width in height, for example 540 pixels on a
        // 1080-pixel-wide screen; updateSuccessView may resize it later to the real aspect ratio.
        params.height = Utils.getScreenWidth(this) / 2;
        mIvUploadPhoto.setLayoutParams(params);
        this.clearCertificateView();
    }

    private void setUploader() {
        // The null check keeps the listener from being attached more than once if this runs again.
        if (uploader == null) {
            uploader = new FileUploader();
            uploader.setOnUploadProcessListener(mOnUploadProcessListener);
            uploader.setLimit(false);
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The dialog can't be dismissed by the user, so it stays up until a result branch in
        // mHandler or onPause closes it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        if (mDialog != null) {
            // The message is updated even when the dialog is already showing, so one dialog can
            // move from one step's text to the next.
            mDialog.setMessage(message);
            if (!mDialog.isShowing())
                mDialog.show();
        }
    }

    private void closeProgressDialog() {
        // Skips dismissal while the activity is finishing.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    private void updateCertificateView(String path) {
        mIvDelete.setVisibility(View.VISIBLE);
        final String imageUrl = "file://" + path;
        ImageProvider.Loader.displayImage(imageUrl, mIvCertificate, ImageProvider.NormalOptions);
        // The tag keeps the raw file path, without the file scheme. checkRegist and
        // uploadCertificate read a non-empty tag as a chosen certificate.
        mIvCertificate.setTag(path);
    }

    private void clearCertificateView() {
        mIvDelete.setVisibility(View.GONE);
        final String imageUrl = "drawable://" + R.drawable.post_photo_item_add_ico;
        ImageProvider.Loader.displayImage(imageUrl, mIvCertificate, ImageProvider.NormalOptions);
        // An empty tag marks that no certificate is chosen; the delete button is hidden to match.
        mIvCertificate.setTag("");
    }

    private void chooseCertificate() {
        this.hideSoftKeyBoard();
        Intent intent = new Intent();
        // The album screen is opened with type 2 and its result comes back under
        // CHOOSE_CERTIFICATE.
        intent.putExtra("type", 2);
        intent.setClass(this, AlbumActivity.class);
        this.startActivityForResult(intent, CHOOSE_CERTIFICATE);
    }

    private void chooseSchool() {
        this.hideSoftKeyBoard();
        Intent intent = new Intent();
        String value = mTvSelectSchool.getText().toString();
        // The current school, if any, is passed along under "school"; the picker returns its
        // choice under the same key.
        if (value != null && !value.equals("")) {
            intent.putExtra("school", value);
        }
        intent.setClass(this, ChooseSchoolActivity.class);
        startActivityForResult(intent, CHOOSE_SCHOOL);
    }

    private boolean checkVerify() {
        if (!this.checkNetwork()) {
            // When offline, the captcha view is cleared by loading a null URL, so the user can't
            // submit a stale captcha.
            ImageProvider.Loader.displayImage(null, mCheckView, ImageProvider.NormalOptions);
            this.showToast(R.string.visitor_regist_network_error_str);
            return false;
        } else {
            // Spaces are removed before checking, so "138 0013 8000" is checked as "13800138000".
            // The checks run phone first, then the captcha, and only the first failure is shown.
            if (Utils.isNull(mEdtPhone) || Utils.isBlank(mEdtPhone.getText().toString().replaceAll(" ", ""))) {
                this.showToast(R.string.visitor_regist_verify_phone_empty_str);
                return false;
            } else if (!Utils.isPhoneNums(mEdtPhone.getText().toString().replaceAll(" ", ""))) {
                this.showToast(R.string.visitor_regist_verify_phone_error_str);
                return false;
            } else if (Utils.isNull(mEdtSecurityCode) || Utils.isBlank(mEdtSecurityCode.getText().toString().trim().replaceAll(" ", ""))) {
                this.showToast(R.string.visitor_regist_security_code_empty_str);
                return false;
            } else if (!Utils.isSecurityCode(mEdtSecurityCode.getText().toString().trim().replaceAll(" ", ""))) {
                this.showToast(R.string.visitor_regist_vsecurity_code_error_str);
                return false;
            }
            return true;
        }
    }

    private boolean checkSecurityVerify() {
        if (!this.checkNetwork()) {
            // The only gate on refreshing the captcha by tapping it is connectivity.
            ImageProvider.Loader.displayImage(null, mCheckView, ImageProvider.NormalOptions);
            this.showToast(R.string.visitor_regist_network_error_str);
            return false;
        }
        return true;
    }

    /**
     * Checks run in form order, and only the first failure is shown. Most fields are checked after
     * removing spaces, but the verify code and password are checked as typed. getRegistRequest
     * removes spaces from every field except the password before sending.
     */
    private boolean checkRegist() {
        if (!this.checkNetwork()) {
            this.showToast(R.string.visitor_regist_network_error_str);
            return false;
        } else if (Utils.isNull(mEdtName) || Utils.isBlank(mEdtName.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.visitor_regist_name_empty_str);
            return false;
        } else if (!Utils.isLengthRange(mEdtName.getText().toString().replaceAll(" ", ""), 2)) {
            this.showToast(R.string.visitor_regist_name_too_short_str);
            return false;
        } else if (mTvSelectSchool.getText() != null && Utils.isBlank(mTvSelectSchool.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.visitor_regist_school_empty_str);
            return false;
        } else if (!Utils.isLengthRange(mTvSelectSchool.getText().toString().replaceAll(" ", ""), 2)) {
            this.showToast(R.string.visitor_regist_school_too_short_str);
            return false;
        } else if (Utils.isNull(mEdtDepart) || Utils.isBlank(mEdtDepart.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.visitor_regist_department_empty_str);
            return false;
        } else if (!Utils.isLengthRange(mEdtDepart.getText().toString().replaceAll(" ", ""), 2)) {
            this.showToast(R.string.visitor_regist_department_too_short_str);
            return false;
        } else if (Utils.isNull(mEdtCode) || Utils.isBlank(mEdtCode.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.visitor_regist_code_empty_str);
            return false;
        } else if (!Utils.isLengthRange(mEdtCode.getText().toString().replaceAll(" ", ""), 4)) {
            this.showToast(R.string.visitor_regist_code_too_short_str);
            return false;
        } else if (Utils.isNull(mEdtPhone) || Utils.isBlank(mEdtPhone.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.visitor_regist_verify_phone_empty_str);
            return false;
        } else if (!Utils.isPhoneNums(mEdtPhone.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.visitor_regist_verify_phone_error_str);
            return false;
        } else if (Utils.isNull(mEdtVerify) || Utils.isBlank(mEdtVerify.getText().toString())) {
            this.showToast(R.string.visitor_regist_verify_code_empty_str);
            return false;
        } else if (!Utils.isVerifyCode(mEdtVerify.getText().toString())) {
            this.showToast(R.string.visitor_regist_verify_code_error_str);
            return false;
        } else if (Utils.isNull(mEdtPassword) || Utils.isBlank(mEdtPassword.getText().toString())) {
            this.showToast(R.string.visitor_regist_password_empty_str);
            return false;
        } else if (!Utils.isLengthRange(mEdtPassword.getText().toString(), 6)) {
            this.showToast(R.string.visitor_regist_password_too_short_str);
            return false;
        } else if (Utils.isNull(mEdtConfirm) || Utils.isBlank(mEdtConfirm.getText().toString())) {
            this.showToast(R.string.visitor_regist_confirm_empty_str);
            return false;
        } else if (!mEdtPassword.getText().toString().equals(mEdtConfirm.getText().toString())) {
            this.showToast(R.string.visitor_regist_password_different_str);
            return false;
        } else if (Utils.isNull(mEdtEmail) || Utils.isBlank(mEdtEmail.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.visitor_regist_email_empty_str);
            return false;
        } else if (!Utils.isLengthRange(mEdtEmail.getText().toString().replaceAll(" ", ""), 6)) {
            this.showToast(R.string.visitor_regist_email_too_short_str);
            return false;
        } else if (!Utils.isEmail(mEdtEmail.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.visitor_regist_email_error_str);
            return false;
        } else if (mIvCertificate.getTag() == null || mIvCertificate.getTag().toString().equals("")) {
            this.showToast(R.string.visitor_regist_certificatel_empty_str);
            return false;
        }
        return true;
    }

    private void changeVarifyImg() {
        // The current time in milliseconds is appended as a query parameter, so each request has a
        // distinct URL and the image loader fetches a new captcha instead of reusing a cached one.
        urlStr = "https://app.example/register/image?r=" + (new Date()).getTime();
        // The old captcha is cleared before loading, so it isn't shown while the new one
        // downloads.
        mCheckView.setImageBitmap(null);
        mCheckView.setImageDrawable(null);
        mCheckView.setImageResource(0);
        ImageProvider.Loader.displayImage(urlStr, mCheckView, ImageProvider.NormalOptions);
    }

    /**
     * Runs on the registration worker thread. The school code field fills the school id, the SMS
     * code field fills the code, and the password is the only field sent without removing spaces.
     */
    private RequestRegist getRegistRequest(ImageModel certificate) {
        RequestRegist request = new RequestRegist();
        request.setName(mEdtName.getText().toString().replaceAll(" ", ""));
        request.setSchoolName(mTvSelectSchool.getText().toString().replaceAll(" ", ""));
        request.setDepartmentName(mEdtDepart.getText().toString().replaceAll(" ", ""));
        request.setSchoolId(mEdtCode.getText().toString().replaceAll(" ", ""));
        request.setCode(mEdtVerify.getText().toString().replaceAll(" ", ""));
        request.setPassword(mEdtPassword.getText().toString());
        request.setPhone(mEdtPhone.getText().toString().replaceAll(" ", ""));
        request.setEmail(mEdtEmail.getText().toString().replaceAll(" ", ""));
        request.setCertificate(certificate);
        // The random value comes from the last successful verify; without one it is the empty
        // string set at construction.
        request.setRandom(registRandom);
        return request;
    }

    private void hideSoftKeyBoard() {
        try {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when no view has focus; the catch turns that into a
            // logged stack trace instead of a crash.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSuccessView(RequestRegist regist) {
        mTvName.setText(regist.getName());
        mTvSchool.setText(regist.getSchoolName());
        mTvDepart.setText(regist.getDepartmentName());
        mTvCode.setText(regist.getSchoolId());
        mTvPhone.setText(regist.getPhone());
        mTvEmail.setText(regist.getEmail());
        // Fits the image to the screen width minus the container padding and keeps the
        // certificate's aspect ratio. For example, a width of 1000 with an 800 by 600 certificate
        // gives a height of 1000 * 600 / 800 = 750. A zero width skips resizing and avoids the
        // division.
        if (regist.getCertificate() != null && regist.getCertificate().getWidth() > 0) {
            ViewGroup.LayoutParams params = mIvUploadPhoto.getLayoutParams();
            params.width = Utils.getScreenWidth(this) - mLlytPhoto.getPaddingLeft() - mLlytPhoto.getPaddingRight();
            params.height = params.width * regist.getCertificate().getHeight() / regist.getCertificate().getWidth();
            mIvUploadPhoto.setLayoutParams(params);
        }
        ImageProvider.Loader.displayImage(regist.getCertificate().getUrl(), mIvUploadPhoto, ImageProvider.NormalOptions);
        // Child 1 of the flipper is the summary page.
        mFlipper.setDisplayedChild(1);
        // The scroll is posted so it runs after the new page has been laid out and the view starts
        // at the top.
        mScrollView.post(new Runnable() {

            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    // 验证码发送结果
    private void verifyResult(boolean error, BaseResponse response) {
        if (error) {
            this.showToast(R.string.visitor_regist_verify_error_tip);
        } else {
            // Server codes 1005, 1101, 1000 and 2011 map to fixed messages, and -4 shows the
            // server's own text. The error flag covers an empty response and a thrown exception,
            // which have no code to read.
            switch (response.getCode()) {
                case 1005:
                    this.showToast(R.string.visitor_regist_secutiry_code_error_str);
                    break;
                case 1101:
                    this.showToast(R.string.visitor_regist_verify_code_limit_tip);
                    break;
                case 1000:
                    this.showToast(R.string.visitor_regist_verify_send_failed_tip);
                    break;
                case 2011:
                    this.showToast(R.string.visitor_regist_phone_registed_tip);
                    break;
                case -4:
                    this.showToastMessage(response.getDesc());
                    break;
                default:
                    this.showToast(R.string.visitor_regist_verify_error_tip);
                    break;
            }
        }
    }

    // 注册结果
    private void registResult(boolean error, BaseResponse response) {
        // The dialog opened in uploadCertificate stays up through the upload and the request, and
        // closes here for every failure.
        this.closeProgressDialog();
        if (error) {
            this.showToast(R.string.visitor_regist_failed_tip);
        } else {
            // Here 1005 and 1004 concern the SMS code, 2011 an existing account and 2201 the
            // email; -4 again shows the server's text.
            switch (response.getCode()) {
                case 1005:
                    this.showToast(R.string.visitor_regist_verify_code_error_tip);
                    break;
                case 1004:
                    this.showToast(R.string.visitor_regist_verify_code_expired_tip);
                    break;
                case 2011:
                    this.showToast(R.string.visitor_regist_has_registed_tip);
                    break;
                case 2201:
                    this.showToast(R.string.visitor_regist_emial_error_tip);
                    break;
                case -4:
                    this.showToastMessage(response.getDesc());
                    break;
                default:
                    this.showToast(R.string.visitor_regist_failed_tip);
                    break;
            }
        }
    }

    private void registSuccess(RequestRegist regist) {
        this.closeProgressDialog();
        this.updateSuccessView(regist);
    }

    /**
     * Created while the activity is built on the main thread, so every branch below runs there,
     * even when the Message was sent from a worker thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_VERIFY_TIME:
                    // After a successful verify with verifyTime at 60, the first tick shows 59.
                    // Each tick lowers the count by one until the tick that finds 1, which
                    // restores 60 and enables the button. That gives 59 visible seconds.
                    if (verifyTime > 1) {
                        verifyTime--;
                        mTvVerify.setEnabled(false);
                        mTvVerify.setText(String.format(getResources().getString(R.string.visitor_regist_verify_time_tip_str), verifyTime));
                        // Schedules the next countdown tick one second later.
                        mHandler.sendEmptyMessageDelayed(WHAT_VERIFY_TIME, 1000);
                    } else {
                        verifyTime = 60;
                        mTvVerify.setEnabled(true);
                        mTvVerify.setText(R.string.visitor_regist_tv_verify_str);
                    }
                    break;
                case WHAT_VERIFY_SUCCESS:
                    closeProgressDialog();
                    showToast(R.string.visitor_regist_verify_success_tip);
                    // Kept for getRegistRequest; a newer successful verify overwrites it.
                    registRandom = (String) msg.obj;
                    // Pending ticks are removed first, so a second success restarts the countdown
                    // instead of running two at once.
                    mHandler.removeMessages(WHAT_VERIFY_TIME);
                    verifyTime = 60;
                    mHandler.sendEmptyMessage(WHAT_VERIFY_TIME);
                    break;
                case WHAT_VERIFY_RESPONSE_CODE_NOT_ZERO:
                    closeProgressDialog();
                    // A new captcha is loaded after any failed verify, and the user must type it
                    // before trying again.
                    changeVarifyImg();
                    verifyResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_VERIFY_RESPONSE_NULL:
                    closeProgressDialog();
                    changeVarifyImg();
                    verifyResult(true, null);
                    break;
                case WHAT_VERIFY_ERROR:
                    closeProgressDialog();
                    changeVarifyImg();
                    verifyResult(true, null);
                    break;
                case WHAT_REGIST_SUCCESS:
                    // The success Message carries the request that was sent, so the summary page
                    // shows the values actually submitted.
                    registSuccess((RequestRegist) msg.obj);
                    break;
                case WHAT_REGIST_RESPONSE_CODE_NOT_ZERO:
                    registResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_REGIST_RESPONSE_NULL:
                    registResult(true, null);
                    break;
                case WHAT_REGIST_ERROR:
                    registResult(true, null);
                    break;
                case WHAT_PHOTO_UPLOAD:
                    // A finished upload starts the registration, and the dialog stays open until
                    // its outcome arrives.
                    startRegist((ImageModel) msg.obj);
                    break;
                case WHAT_PHOTO_ERROR:
                    closeProgressDialog();
                    showToast(R.string.visitor_regist_certificate_upload_error_tip);
                    break;
                case WHAT_SECURITY_CODE_RESPONSE_DATA_SECCESS:
                    // Every session outcome ends the same way, with the dialog closed and a
                    // captcha loaded; only a non-zero code also shows the server's description.
                    closeProgressDialog();
                    changeVarifyImg();
                    break;
                case WHAT_SECURITY_CODE_RESPONSE_DATA_NULL:
                    closeProgressDialog();
                    changeVarifyImg();
                    break;
                case WHAT_SECURITY_CODE_RESPONSE_CODE_NOT_ZERO:
                    closeProgressDialog();
                    changeVarifyImg();
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_SECURITY_CODE_RESPONSE_NULL:
                    closeProgressDialog();
                    changeVarifyImg();
                    break;
                case WHAT_SECURITY_CODE_EXCEPTION:
                    closeProgressDialog();
                    changeVarifyImg();
                    break;
                default:
                    break;
            }
        }
    };

    /* 点击事件 */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            final int id = view.getId();
            // Dispatches on view id, because one listener is shared by the verify text, commit
            // button, certificate image, delete icon, school field and captcha image.
            if (id == R.id.visitor_regist_tv_verify) {
                VisitorRegistActivity.this.startVerify();
            } else if (id == R.id.visitor_regist_btn_commit) {
                VisitorRegistActivity.this.uploadCertificate();
            } else if (id == R.id.visitor_regist_iv_certificate) {
                VisitorRegistActivity.this.chooseCertificate();
            } else if (id == R.id.visitor_regist_iv_delete) {
                VisitorRegistActivity.this.clearCertificateView();
            } else if (id == R.id.visitor_regist_tv_school) {
                VisitorRegistActivity.this.chooseSchool();
            } else if (id == R.id.visitor_regist_security_code_iv) {
                // Tapping the captcha reloads it only when the network check passes.
                if (VisitorRegistActivity.this.checkSecurityVerify()) {
                    VisitorRegistActivity.this.changeVarifyImg();
                }
            }
        }
    };

    private void getSession() {
        // When offline, no session is requested and the captcha is cleared; no later step in this
        // file retries this call.
        if (!this.checkNetwork()) {
            ImageProvider.Loader.displayImage(null, mCheckView, ImageProvider.NormalOptions);
            return;
        }
        this.openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            public void run() {
                // searchSession blocks on the network, so it runs on its own thread and hands its
                // Message to mHandler.
                VisitorRegistActivity.this.mHandler.sendMessage(searchSession());
            }
        }.start();
    }

    private Message searchSession() {
        Message msg = new Message();
        try {
            RequestPreLogin request = new RequestPreLogin();
            ResponsePreLogin response = AppHandler.getInstance().requestPreLogin(request);
            if (response != null) {
                if (response.isDone()) {
                    // The random value from this response is only tested for null here. It is not
                    // stored; registRandom comes from the verify response instead.
                    if (response.getRandom() != null) {
                        msg.what = WHAT_SECURITY_CODE_RESPONSE_DATA_SECCESS;
                    } else {
                        msg.what = WHAT_SECURITY_CODE_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what = WHAT_SECURITY_CODE_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_SECURITY_CODE_RESPONSE_NULL;
            }
        } catch (AppException e) {
            msg.what = WHAT_SECURITY_CODE_EXCEPTION;
        } catch (Exception e) {
            msg.what = WHAT_SECURITY_CODE_EXCEPTION;
        }

        return msg;
    }

    private void startVerify() {
        this.hideSoftKeyBoard();
        if (!checkVerify()) {
            return;
        }
        this.openProgressDialog(getResources().getString(R.string.bvisitor_regist_get_verify_code_str));
        new Thread() {
            public void run() {
                // The phone and captcha are sent with spaces removed, matching what checkVerify
                // validated.
                mHandler.sendMessage(sendVerify(mEdtPhone.getText().toString().replaceAll(" ", ""), mEdtSecurityCode.getText().toString().replaceAll(" ", "")));
            }
        }.start();
    }

    private Message sendVerify(String phone, String code) {
        Message msg = new Message();
        try {
            RequestRegistVerify request = new RequestRegistVerify();
            request.setMobile(phone);
            request.setCode(code);
            ResponseRegistVerify response = AppHandler.getInstance().requestRegistVerifyCode2(request);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_VERIFY_SUCCESS;
                    // The random value goes out in msg.obj, and mHandler stores it in
                    // registRandom.
                    msg.obj = response.getRandom();
                } else {
                    msg.what = WHAT_VERIFY_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_VERIFY_RESPONSE_NULL;
            }
        } catch (AppException e) {
            msg.what = WHAT_VERIFY_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_VERIFY_ERROR;
        }
        return msg;
    }

    private void startRegist(final ImageModel photo) {
        new Thread() {
            public void run() {
                // Called from mHandler after the upload; the request, certificate included, is
                // built and sent on this worker thread.
                mHandler.sendMessage(sendRegist(getRegistRequest(photo)));
            }
        }.start();
    }

    private Message sendRegist(RequestRegist request) {
        Message msg = new Message();
        try {
            BaseResponse response = AppHandler.getInstance().requestRegist(request);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_REGIST_SUCCESS;
                    // On success the Message carries the request rather than the response, because
                    // the summary page is filled from the request.
                    msg.obj = request;
                } else {
                    msg.what = WHAT_REGIST_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_REGIST_RESPONSE_NULL;
            }
        } catch (AppException e) {
            msg.what = WHAT_REGIST_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_REGIST_ERROR;
        }
        return msg;
    }

    private void uploadCertificate() {
        this.hideSoftKeyBoard();
        if (!this.checkRegist()) {
            return;
        }
        this.openProgressDialog(getResources().getString(R.string.visitor_regist_commiting_str));
        // checkRegist has already required a non-empty tag, so this check passes whenever the code
        // gets here. The file is posted as the "image" part, and the result arrives through
        // mOnUploadProcessListener.
        if (mIvCertificate.getTag() != null && !mIvCertificate.getTag().toString().equals("")) {
            uploader.uploadFile(mIvCertificate.getTag().toString(), "image", "https://app.example/media/image/upload", null, null);
        }
    }

    FileUploader.OnUploadProcessListener mOnUploadProcessListener = new FileUploader.OnUploadProcessListener() {
        // Progress callbacks are ignored; only the final result matters here.
        public void onUploadProcess(int uploadSize) {
        }

        public void initUpload(int fileSize) {
        }

        public void onUploadDone(int responseCode, String message, Object p) {
            Message msg = new Message();
            // A response code of 1 is treated as a finished upload, and the body is parsed as a
            // ResponsePhoto. A failed parse, a not-done response or a missing image all become
            // WHAT_PHOTO_ERROR.
            if (responseCode == 1) {
                try {
                    ResponsePhoto response = JsonProvider.parseJson(message, ResponsePhoto.class);
                    if (!response.isDone() || response.getImage() == null) {
                        msg.what = WHAT_PHOTO_ERROR;
                    } else {
                        msg.what = WHAT_PHOTO_UPLOAD;
                        msg.obj = response.getImage();
                    }
                } catch (Exception e) {
                    msg.what = WHAT_PHOTO_ERROR;
                }
            } else {
                msg.what = WHAT_PHOTO_ERROR;
            }
            // The result is routed through mHandler, so the registration start or the error toast
            // runs on the handler's thread whatever thread the uploader calls back on.
            mHandler.sendMessage(msg);
        }
    };

}
