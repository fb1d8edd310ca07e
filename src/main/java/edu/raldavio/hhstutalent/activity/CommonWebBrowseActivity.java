/*
 * Hosts a web page inside the app and ties it to native screens, the session, the camera and
 * location. loadData reads the page URL, title, evaluation code and header options from the
 * launching intent. initWebView sets the session cookie, filters ad requests and exposes
 * ButtonClick to page script under the name mDevice. Network work runs on plain threads that post
 * a Message to mHandler, which updates the UI and always closes the progress dialog. File uploads
 * park the page's pending callback in a field until onActivityResult or ReOnCancelListener answers
 * it and clears it.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.ShareHelper;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GpsModel;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.PaperStuInfo;
import edu.raldavio.hhstutalent.model.ShareModel;
import edu.raldavio.hhstutalent.model.TRequestEvaluatewithPost;
import edu.raldavio.hhstutalent.model.TResponseAddPointBean;
import edu.raldavio.hhstutalent.model.TResponseEvaluate;
import edu.raldavio.hhstutalent.model.TResponseEvaluatewithPost;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.LocationUtils;
import edu.raldavio.hhstutalent.provider.MenuHelper;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.provider.PermissionInterceptor;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ReWebChomeClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the chooser callback interface whose two overloads store the page's pending upload
 * callback and open the picker; the chrome client built in initWebView receives this activity.
 */
public class CommonWebBrowseActivity extends ActivityBase implements ReWebChomeClient.OpenFileChooserCallBack {
    /**
     * Taken from the "url" extra; besides being loaded, it is the substring that exempts requests
     * from ad filtering and the address the session cookie is written for.
     */
    protected String urlStr;
    private String titleStr;
    private String pictureStr;
    /**
     * Evaluation code from the "code" extra; when present, firstLoad fetches the rating state, and
     * postEvaluateData sends it back with the chosen score.
     */
    private String code;
    private RelativeLayout invisibleRl;
    private ProgressBar mProgressBar;
    protected WebView mWebView;
    private ShareModel mShare;
    private RelativeLayout ratingRl;
    private RatingBar mRatingBar;
    /**
     * Stays 0 until the user moves the rating bar, and the submit button refuses to send while it
     * is 0.
     */
    private int numberStar;
    private Button mButton;
    private ProgressDialog mDialog;
    /**
     * Message codes shared by the worker threads and mHandler; each worker sets exactly one of
     * them on the Message it returns.
     */
    private final int WHAT_EVALUATE = 1;
    private final int WHAT_LEVALUATE_FAILED = 2;
    private final int WHAT_EVALUATE_ERROR = 3;
    private final int WHAT_POST_EVALUATE = 8;
    private final int WHAT_POST_LEVALUATE_FAILED = 9;
    private final int WHAT_POST_EVALUATE_ERROR = 10;
    /**
     * The success and data-null codes have no case in mHandler, so for them the only effect is
     * that the progress dialog closes.
     */
    private final int WHAT_SHARE_ADD_POINT_RESPONSE_DATA_SECCESS = 11;
    private final int WHAT_SHARE_ADD_POINT_RESPONSE_DATA_NULL = 12;
    private final int WHAT_SHARE_ADD_POINT_RESPONSE_CODE_NOT_ZERO = 13;
    private final int WHAT_SHARE_ADD_POINT_RESPONSE_NULL = 14;
    private final int WHAT_SHARE_ADD_POINT_EXCEPTION = 15;

    /**
     * The value 101 also disables stepping back through web history, so back closes the screen
     * directly.
     */
    private int activityID = 0;//不同类型加载不同的标题颜色
    private LocationUtils locationUtils;
    /**
     * true keeps the rating footer hidden; false shows the rating bar. It is reset to true
     * whenever fetching the state fails.
     */
    private Boolean isEvaluate = true;
    private String matchCode;

    /**
     * When true and activityID is 2222, the header icon opens the prize-draw page instead of
     * sharing.
     */
    private boolean isMatch;
    private boolean isShare = false;
    private boolean isShowButton = false;


    /**
     * Set only after the WebView's onPause was invoked successfully, so onResumeWebView resumes
     * only a view that was actually paused.
     */
    private boolean isOnPause = false;

    /**
     * Request codes that onActivityResult uses to tell the album picker, the camera, and the QR
     * scanner apart.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 102;
    private static final int REQUEST_CODE_QRCODE = 103;

    private static final int CAMERA_CODE = 0x73;

    /**
     * Name of the page function to call with the scanned text; stored by mQrCode and used when the
     * scan result arrives.
     */
    private String jsMethodName;

    /**
     * Codes posted by gotoPaperPage; the student-null code is also posted when the teacher check
     * returns an empty body.
     */
    private final int WHAT_STUINFO_NEED_ENTER = 110;
    private final int WHAT_STUINFO_NOT_NEED_ENTER = 111;
    private final int WHAT_STUINFO_ISNULL = 112;

    private final int WHAT_TEAINFO_NEED_ENTER = 113;
    private final int WHAT_TEAINFO_NOT_NEED_ENTER = 114;

    /**
     * Pending multi-file upload callback from the page; it must receive exactly one value and then
     * be set to null, either in onActivityResult or in ReOnCancelListener.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Single-file variant of the pending upload callback, handled with the same
     * answer-once-then-null rule.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Result from the invitation answer screen; when it arrives this activity returns its
     * matchCode and closes.
     */
    private static final int REQUEST_ANSWER = 106;//答题通用回调

    /**
     * While true, both the hardware back key and the header back button only show toastMsg; page
     * script sets and clears it.
     */
    private boolean frozenBack = false;
    private String toastMsg;

    /**
     * Recomputed on every page start, so it reflects the page currently loading rather than the
     * first URL.
     */
    private boolean experienceUrl;

    private String[] permissionStr = new String[]{
            Permission.CAMERA
    };

    /* 评分回调 */
    RatingBar.OnRatingBarChangeListener mRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (ratingBar.getId() == R.id.common_web_browse_rating_grade_score) {
                numberStar = (int) mRatingBar.getRating();
            }
        }
    };
    /* 头部点击回调 */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Utils.isFastDoubleClick()) {
                switch (view.getId()) {
                    case R.id.common_first_header_llyt_back:
                        // 返回
                        if (frozenBack) {
                            showToastMessage(toastMsg);
                            return;
                        }
                        // Same condition as onKeyDown, so the header back button and the hardware
                        // key behave alike.
                        if (mWebView.canGoBack() && activityID != 101 && !experienceUrl) {
                            mWebView.goBack();
                            return;
                        }
                        finish();
                        break;
                    case R.id.common_first_header_iv_do:
                        // 答题页为抽奖按钮，其余为分享按钮
                        if (isMatch) {
                            // The new instance gets activityid 2222 for the dark header but no
                            // isMatch or share extra, so its header shows no action icon.
                            Intent intent = new Intent();
                            intent.setClass(CommonWebBrowseActivity.this, CommonWebBrowseActivity.class);
                            intent.putExtra("activityid", 2222);
                            intent.putExtra("title", getResources().getString(R.string.answer_integral_draw));
                            intent.putExtra("url", "https://qam.campus-portal.example/wap/ld/index?matchCode=" + matchCode);
                            startActivity(intent);
                        } else {
                            // The point request runs in the background while the share sheet opens
                            // at once; the share does not wait for the points result.
                            getShareAddPoint();
                            if (mShare != null) {
                                ShareHelper.getInstance().setShareContent(CommonWebBrowseActivity.this, mShare);
                            }
                        }
                        break;
                    case R.id.common_first_header_tv_do:
                        // 大象视频->更多
                        gotoElephantVideoMorePage();
                        break;
                }
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.common_web_browse_rating_button:
                    // A score of 0 means the bar was never touched; only 1 to 5 reach the server.
                    if (numberStar == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_web_browse_no_evalute_str), Toast.LENGTH_LONG).show();
                    } else {
                        if (numberStar > 0 && numberStar <= 5) {
                            postEvaluateData(code, numberStar);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Created as a field on the main thread, so results posted from worker threads are handled
     * there and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                case WHAT_EVALUATE:
                    // The Boolean comes from the response data; false makes initFootView show the
                    // rating bar.
                    isEvaluate = (Boolean) msg.obj;
                    initFootView();
                    break;
                case WHAT_LEVALUATE_FAILED:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    isEvaluate = true;
                    break;
                case WHAT_EVALUATE_ERROR:
                    isEvaluate = true;
                    break;
                case WHAT_POST_EVALUATE:
                    isEvaluate = (Boolean) msg.obj;
                    initFootView();
                    // After a successful post the response data decides whether the footer stays,
                    // normally hiding it once the score is accepted.
                    showToast(R.string.common_web_browse_success_commite_str);
                    break;
                case WHAT_POST_LEVALUATE_FAILED:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_POST_EVALUATE_ERROR:
                    showToast(R.string.common_web_browse_failed_commite_str);
                    break;
                case WHAT_SHARE_ADD_POINT_RESPONSE_NULL:
                    showToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_SHARE_ADD_POINT_EXCEPTION:
                    // 服务器异常
                    showToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_SHARE_ADD_POINT_RESPONSE_CODE_NOT_ZERO:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                // Opens another instance of this screen on the student information form instead of
                // the paper screen.
                case WHAT_STUINFO_NEED_ENTER:
                    // 学生需要录入信息
                    intent = new Intent();
                    intent.setClass(CommonWebBrowseActivity.this, CommonWebBrowseActivity.class);
                    intent.putExtra("title", "信息确认");
                    intent.putExtra("url", "https://sdm.campus-portal.example/wap/student/info/record");
                    startActivity(intent);
                    break;
                case WHAT_STUINFO_NOT_NEED_ENTER:
                    // 不需要跳转
                    UserModel userModel = (UserModel) msg.getData().getSerializable("user");
                    intent = new Intent();
                    intent.setClass(CommonWebBrowseActivity.this, PaperStudentActivity.class);
                    intent.putExtra("user", userModel);
                    startActivity(intent);
                    break;
                case WHAT_STUINFO_ISNULL:
                    showToastMessage("没有权限");
                    break;
                case WHAT_TEAINFO_NEED_ENTER:
                    // 教师需要录入信息
                    intent = new Intent();
                    intent.setClass(CommonWebBrowseActivity.this, CommonWebBrowseActivity.class);
                    intent.putExtra("title", "信息确认");
                    intent.putExtra("url", "https://sdm.campus-portal.example/wap/teacher/info/register");
                    startActivity(intent);
                    break;
                case WHAT_TEAINFO_NOT_NEED_ENTER:
                    // 不需要跳转
                    UserModel teacherModel = (UserModel) msg.getData().getSerializable("user");
                    intent = new Intent();
                    intent.setClass(CommonWebBrowseActivity.this, PaperTeacherActivity.class);
                    intent.putExtra("user", teacherModel);
                    startActivity(intent);
                    break;
            }
            // Runs for every message, including codes without a case, so each worker's dialog is
            // closed however its request ends.
            closeProgressDialog();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && frozenBack) {
            showToastMessage(toastMsg);
            return true;
        }
        // 特定页面和详情页不回退网页历史
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack() && activityID != 101 && !experienceUrl) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pending upload callbacks are answered first, then the scanner and answer-screen results
     * are dispatched by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 操作取消或失败时通知网页并结束
        if (resultCode != RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
            return;
        }
        // An empty array, not null, tells the page that nothing was picked on the newer callback
        // path.
        if (mUploadMessageForAndroid5 != null) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    // 相册选取
                    Uri imageUri = data != null && resultCode == RESULT_OK ? data.getData() : null;
                    if (imageUri != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{imageUri});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                    break;
                case REQUEST_CODE_IMAGE_CAPTURE:
                    // 相机拍摄
                    File file = new File(getExternalFilesDir(null), "pics/temp.jpg");
                    if (resultCode == RESULT_OK && file.exists()) {
                        // Wraps the photo in a content URI with the same provider authority used
                        // in goToCamera.
                        Uri u = FileProvider.getUriForFile(this, "edu.raldavio.hhstutalent.fileprovider", file);
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{u});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                    break;
            }
        }
        // Older single-URI path; here a missing image is reported as null.
        if (mUploadMsg != null) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    Uri uri = data != null && resultCode == RESULT_OK ? data.getData() : null;
                    try {
                        // Exceptions from the page callback are printed, and the callback is still
                        // cleared afterwards.
                        mUploadMsg.onReceiveValue(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mUploadMsg = null;
                    break;
                case REQUEST_CODE_IMAGE_CAPTURE:
                    // 相机拍摄
                    File file = new File(getExternalFilesDir(null), "pics/temp.jpg");
                    if (resultCode == RESULT_OK && file.exists()) {
                        Uri u = FileProvider.getUriForFile(this, "edu.raldavio.hhstutalent.fileprovider", file);
                        mUploadMsg.onReceiveValue(u);
                    } else {
                        mUploadMsg.onReceiveValue(null);
                    }
                    mUploadMsg = null;
                    break;
            }
        }
        // Runs whether or not an upload callback was pending, since the scanner and the answer
        // screen do not use them.
        switch (requestCode) {
            case REQUEST_CODE_QRCODE:
                // 扫描结果
                IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
                // A scan that yields no text leaves the page uncalled.
                if (result.getContents() != null) {
                    setJsMethod(jsMethodName, result.getContents());
                }
                break;
            case REQUEST_ANSWER:
                Intent intent = new Intent();
                // Hands the answer screen's matchCode to whoever opened this activity, then closes
                // this screen.
                intent.putExtra("matchCode", data.getStringExtra("matchCode"));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Builds a javascript: URL that calls methodName with one quoted string; for example, scanned
     * text a'b becomes methodName('a\'b').
     */
    private void setJsMethod(String methodName, String parameter) {
        // 转义参数，避免其内容被当作脚本执行
        String safeParameter = parameter.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        mWebView.loadUrl("javascript:"+methodName+"('" + safeParameter + "')");
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseWebView();
        mWebView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeWebView();
        mWebView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyWebView();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_common_web_browse_layout);
        super.init();
        setHeader();
        loadData();
        initProgressDialog();
        initWebView();
        firstLoad();
    }

    /**
     * Shows the header with an empty back label; the action icons stay hidden unless loadData
     * enables them.
     */
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstLlytBack.setOnClickListener(mOnClickListener);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setPadding(8, 0, 8, 0);
    }

    /**
     * Reads every launch extra and prepares the share content; missing extras leave fields null or
     * false.
     */
    private void loadData() {
        mShare = new ShareModel();
        titleStr = this.getIntent().getStringExtra("title");
        urlStr = this.getIntent().getStringExtra("url");
        pictureStr = this.getIntent().getStringExtra("picture");
        code = this.getIntent().getStringExtra("code");
        activityID = this.getIntent().getIntExtra("activityid", 0);

        isMatch = getIntent().getBooleanExtra("isMatch", false);
        matchCode = this.getIntent().getStringExtra("matchCode");

        try {
            // Special IDs choose the header color; parsing failures are caught so a bad color
            // cannot stop the rest of setup.
            if (activityID == 1111) {
                mFirstHeader.setBackgroundColor(Color.parseColor("#00215b"));
            } else if (activityID == 2222) {
                mFirstHeader.setBackgroundColor(Color.parseColor("#1d202f"));
                if (isMatch) {
                    mFirstIvDo.setVisibility(View.VISIBLE);
                    mFirstIvDo.setImageResource(R.drawable.answer_luck_draw);
                    mFirstIvDo.setOnClickListener(mOnClickListener);
                }
            } else {
                mFirstHeader.setBackgroundColor(getResources().getColor(R.color.common_header_background_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShare = this.getIntent().getBooleanExtra("share", false);
        isShowButton = this.getIntent().getBooleanExtra("isshowbutton", false);
        if (titleStr != null) {
            // 加载Title代码
            if (titleStr.length() > 13) {
                mFirstTvTitle.setText(titleStr.substring(0, 13) + "...");
            } else {
                mFirstTvTitle.setText(titleStr);
            }
            // 设置分享Title
            mShare.setTitle(titleStr);
            mShare.setContent(titleStr);
        }
        // An empty or missing URL leaves the share model without a link.
        if (urlStr != null && !"".equals(urlStr)) {
            // 设置分享url
            mShare.setUrl(urlStr);
        }
        // 设置分享的封面图片
        String ico_logo = getFilesDir() + File.separator + "ic_launcher.png";
        ImageModel cover = new ImageModel();
        cover.setImage(ico_logo);
        mShare.setCover(cover);
        // The share icon and the prize-draw icon use the same view and listener; here the share
        // icon replaces the draw icon if both extras are set.
        if (isShare) {
            // 分享的图片资源
            mFirstIvDo.setVisibility(View.VISIBLE);
            mFirstIvDo.setImageResource(R.drawable.common_header_share_ico2);
            mFirstIvDo.setOnClickListener(mOnClickListener);
        }
        if (isShowButton) {
            mFirstTvDo.setVisibility(View.VISIBLE);
            mFirstTvDo.setText(R.string.common_header_more_str);
            mFirstTvDo.setOnClickListener(mOnClickListener);
        }
    }

    private void firstLoad() {
        // Without an evaluation code the rating footer is never set up and stays as the layout
        // defines it.
        if (code != null) {
            getEvaluateData(code);
        }
    }

    /* 初始化进度条 */
    private void initProgressDialog() {
        // Back can cancel the dialog, but touching outside it cannot.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Needs initProgressDialog to have run, since it uses mDialog directly.
     */
    private void openProgressDialog(String str) {
        mDialog.setMessage(str);
        mDialog.show();
    }

    private void closeProgressDialog() {
        // Skips the cancel while the activity is finishing or when the dialog is not showing,
        // which makes repeated calls harmless.
        if (!isFinishing() && (mDialog != null && mDialog.isShowing())) {
            mDialog.cancel();
        }
    }

    private void initWebView() {
        mProgressBar = (ProgressBar) findViewById(R.id.common_progress);
        mWebView = (WebView) findViewById(R.id.common_web_browse_wv_browse);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // On every layout change, hides the first view whose text matches the fixed label, so the
        // label stays hidden even when video controls appear later.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // 隐藏视频控制栏中显示的“QQ浏览器”字样
                ArrayList<View> textViews = new ArrayList<>();
                getWindow().getDecorView().findViewsWithText(textViews, "QQ浏览器",
                        View.FIND_VIEWS_WITH_TEXT);
                if (textViews.size() > 0) {
                    textViews.get(0).setVisibility(View.GONE);
                }
            }
        });
        // Script and DOM storage are enabled because the pages call into ButtonClick and rely on
        // local storage.
        WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        mWebView.setWebChromeClient(new ReWebChomeClient(this, mProgressBar));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // 过滤非本页地址中的广告请求
                url = url.toLowerCase();
                if (!url.contains(urlStr.toLowerCase())) {
                    if (Utils.hasAds(getApplicationContext(), url)) {
                        return new WebResourceResponse(null, null, null);
                    } else {
                        return super.shouldInterceptRequest(webView, url);
                    }
                } else {
                    return super.shouldInterceptRequest(webView, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 标记详情页，返回时直接关闭当前页面
                experienceUrl = url.contains("/wap/info/index");
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setDownloadListener(new MyWebViewDowlod());
        if (urlStr != null) {
            // Both branches clear session cookies first; only a logged-in user with a non-empty
            // session and isNeedCookie left at its default of true gets the session value written.
            if (AppHandler.getInstance().getSessionValue() != null && !"".equals(AppHandler.getInstance().getSessionValue()) && (AppHandler.getInstance().isLogin())
                    && getIntent().getBooleanExtra("isNeedCookie", true)) {
                CookieSyncManager.createInstance(this);
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptCookie(true);
                cm.removeSessionCookie();
                CookieSyncManager.getInstance().sync();
                syncCookie(urlStr, AppHandler.getInstance().getSessionValue());
            } else {
                CookieSyncManager.createInstance(this);
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptCookie(true);
                cm.removeSessionCookie();
                CookieSyncManager.getInstance().sync();
            }
            mWebView.loadUrl(urlStr);
        } else {
            // With no URL extra, an empty address is loaded instead.
            mWebView.loadUrl("");
        }
        ButtonClick buttonClickListener = new ButtonClick();
        // The interface name comes from ButtonClick.toString, so page script reaches these methods
        // through mDevice.
        mWebView.addJavascriptInterface(buttonClickListener, buttonClickListener.toString());
    }

    /*同步cookie*/
    public static boolean syncCookie(String url, String value) {
        boolean flag = true;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, value);
        cookieManager.getCookie(url);
        return flag;
    }

    private void initFootView() {
        // Views are looked up here, not in init, because the footer is only configured after the
        // evaluation state arrives.
        ratingRl = (RelativeLayout) findViewById(R.id.common_web_browse_rating_rl);
        invisibleRl = (RelativeLayout) findViewById(R.id.common_web_browse_wv_browse_below_invisible_content);

        // The rating bar and its listeners are wired only when a rating is still needed.
        if (!isEvaluate) {
            ratingRl.setVisibility(View.VISIBLE);
            invisibleRl.setVisibility(View.INVISIBLE);
            mRatingBar = (RatingBar) findViewById(R.id.common_web_browse_rating_grade_score);
            mRatingBar.setOnRatingBarChangeListener(mRatingBarChangeListener);
            mButton = (Button) findViewById(R.id.common_web_browse_rating_button);
            mButton.setOnClickListener(clickListener);
        } else {
            ratingRl.setVisibility(View.GONE);
            invisibleRl.setVisibility(View.GONE);
        }

    }

    private void setShare() {
        // Uses the alternate share entry point of ShareHelper with the same model built in
        // loadData.
        if (mShare != null) {
            ShareHelper.getInstance().setShareContent2(this, mShare);
        }
    }

    //去登录界面
    private void gotoLoginPage() {
        // loginTo 0 tells the login screen where to go after signing in.
        Intent intent = new Intent();
        intent.putExtra("loginTo", 0);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    //大象视频更多
    private void gotoElephantVideoMorePage() {
        // Logged-out users go to login first; the opened page gets isNeedCookie false so the
        // session cookie is not written for that site.
        if (AppHandler.getInstance().isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, CommonWebBrowseActivity.class);
            intent.putExtra("title", getResources().getString(R.string.common_header_more_str));
            intent.putExtra("url", "http://www.daxiangv.com/s/fzxy/history/");
            intent.putExtra("isNeedCookie", false);
            startActivity(intent);
        } else {
            gotoLoginPage();
        }
    }


    /**
     * Looks up the view's public onPause by reflection; any failure is printed and leaves
     * isOnPause false.
     */
    private void onPauseWebView() {
        try {
            if (mWebView != null) {
                Method method = mWebView.getClass().getMethod("onPause");
                method.invoke(mWebView, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onResumeWebView() {
        try {
            // Only resumes after a recorded pause, then clears the flag even when the view is
            // already null.
            if (isOnPause) {
                if (mWebView != null) {
                    Method method = mWebView.getClass().getMethod("onResume");
                    method.invoke(mWebView, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDestroyWebView() {
        // Stops location updates first, since the callback from getAddressLocation writes to
        // mWebView.
        if (locationUtils != null) {
            locationUtils.removeLocation();
        }
        if (mWebView != null) {
            // Hides the view, then waits the zoom-controls timeout before destroying it on the UI
            // thread and clearing mWebView.
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            long delayTime = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            TimerTask tast = new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the timer's thread after this single run.
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Method method = mWebView.getClass().getMethod("onDestroy");
                                method.invoke(mWebView, (Object[]) null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mWebView = null;
                        }
                    });
                }
            };
            timer.schedule(tast, delayTime);
        }
        isOnPause = false;
    }

    private boolean checkShareAddPoint() {
        // Shows the generic error toast when offline; the login state is not checked here.
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    /* 获取评分状态 */
    private void getEvaluateData(final String code) {
        // Logged-out users are sent to login and no request is made; when offline the method just
        // returns.
        if (!AppHandler.getInstance().isLogin()) {
            gotoLoginPage();
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        // 加载文章中
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // The request runs off the main thread and hands its Message to mHandler, which closes the
        // dialog opened above.
        new Thread() {
            public void run() {
                mHandler.sendMessage(searchEvaluateData(code));
            }
        }.start();
    }

    /* 获取评分内容 */
    private Message searchEvaluateData(String code) {
        // Maps the server reply to one code: done gives the evaluated flag, not done carries the
        // response for its description, and null or an exception gives the error code.
        Message message = new Message();
        try {
            TResponseEvaluate mResponse = AppHandler.getInstance().getEvaluateData(code);
            if (mResponse != null) {
                if (mResponse.isDone()) {
                    message.what = WHAT_EVALUATE;
                    message.obj = mResponse.getData();
                } else {
                    message.what = WHAT_LEVALUATE_FAILED;
                    message.obj = mResponse;
                }
            } else {
                message.what = WHAT_EVALUATE_ERROR;
            }
        } catch (Exception e) {
            message.what = WHAT_EVALUATE_ERROR;
        }
        return message;
    }

    //提交评分
    private void postEvaluateData(final String code, final int numberStar) {
        // Same guards as getEvaluateData: login first, then network, before the dialog and worker
        // start.
        if (!AppHandler.getInstance().isLogin()) {
            gotoLoginPage();
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        // 请稍候
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str2));
        new Thread() {
            public void run() {
                mHandler.sendMessage(toPostEvaluateData(code, numberStar));
            }
        }.start();
    }

    /* 提交评分内容 */
    private Message toPostEvaluateData(String code, int numberStar) {
        // Sends the code with the 1 to 5 score and maps the reply like searchEvaluateData, but to
        // the post codes.
        Message message = new Message();
        try {
            TRequestEvaluatewithPost mRequest = new TRequestEvaluatewithPost();
            mRequest.setCode(code);
            mRequest.setScore(numberStar);
            TResponseEvaluatewithPost mResponseEntity = AppHandler.getInstance().postEvaluateData(mRequest);
            if (mResponseEntity != null) {
                if (mResponseEntity.isDone()) {
                    message.what = WHAT_POST_EVALUATE;
                    message.obj = mResponseEntity.getData();
                } else {
                    message.what = WHAT_POST_LEVALUATE_FAILED;
                    message.obj = mResponseEntity;
                }
            } else {
                message.what = WHAT_POST_EVALUATE_ERROR;
            }
        } catch (Exception e) {
            message.what = WHAT_POST_EVALUATE_ERROR;
        }
        return message;
    }

    /* 点击分享按钮先获取分享积分 */
    private void getShareAddPoint() {
        // Only the network is checked; the request runs whether or not the user is logged in.
        if (!checkShareAddPoint()) {
            return;
        }
        // 给您加油中
        openProgressDialog(getResources().getString(R.string.common_load_progress_share_tip_str));
        new Thread() {
            public void run() {
                mHandler.sendMessage(searchShareAddPoint());
            }
        }.start();
    }

    /* 获取分享积分的内容 */
    private Message searchShareAddPoint() {
        // Calls the add-point request with the fixed argument 3; a done reply is split by its data
        // flag, and a failed reply carries the response so its description can be shown.
        Message message = new Message();
        try {
            // 分享加积分
            TResponseAddPointBean mResponse = AppHandler.getInstance().TGgetAddPoint(3);
            if (mResponse != null) {
                if (mResponse.isDone()) {
                    if (mResponse.isData()) {
                        message.what = WHAT_SHARE_ADD_POINT_RESPONSE_DATA_SECCESS;
                    } else {
                        message.what = WHAT_SHARE_ADD_POINT_RESPONSE_DATA_NULL;
                    }
                } else {
                    message.what = WHAT_SHARE_ADD_POINT_RESPONSE_CODE_NOT_ZERO;
                    message.obj = mResponse;
                }
            } else {
                message.what = WHAT_SHARE_ADD_POINT_RESPONSE_NULL;
            }
        } catch (Exception e) {
            message.what = WHAT_SHARE_ADD_POINT_EXCEPTION;
        }
        return message;
    }

    /* 供网页js调用的接口类 */
    class ButtonClick {

        @JavascriptInterface
        public void mQrCode(String javascript) {
            jsMethodName = javascript;
            XXPermissions.with(CommonWebBrowseActivity.this)
                    .permission(Permission.CAMERA)
                    .interceptor(new PermissionInterceptor("需要摄像头权限，以便正常使用扫描二维码功能"))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            new IntentIntegrator(CommonWebBrowseActivity.this)
                                    .setDesiredBarcodeFormats("QR_CODE")
                                    .setPrompt(getResources().getString(R.string.scan_tip_str))
                                    .setCameraId(0)
                                    .setOrientationLocked(false)
                                    .setCaptureActivity(ScanActivity.class)
                                    .setRequestCode(REQUEST_CODE_QRCODE)
                                    .initiateScan();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                            showToast(R.string.permission_camera_str);
                        }
                    });
        }

        @JavascriptInterface
        public void toLogin(String account, String pwd) {
            // Returns the account and password to the caller as the activity result and closes;
            // when either is null nothing happens.
            if (account != null && pwd != null) {
                Intent intent = new Intent();
                intent.putExtra("account", account);
                intent.putExtra("pwd", pwd);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @JavascriptInterface
        public void backToNativePage() {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void mInfoList(String code) {
            Intent intent = new Intent();
            intent.setClass(CommonWebBrowseActivity.this, ExperienceDetailListActivity.class);
            intent.putExtra("data", code);
            startActivity(intent);
        }

        @JavascriptInterface
        public void Consult(String realName, String phoneNumber, String webName) {
            Intent intent = new Intent();
            intent.setClass(CommonWebBrowseActivity.this, QAActivity.class);
            intent.putExtra("typeCode", realName);
            intent.putExtra("itemCode", phoneNumber);
            intent.putExtra("itemName", webName);
            startActivity(intent);
        }

        @JavascriptInterface
        public void teacherAnswer(String qaResult, String whereFrom) {
            Intent intent = new Intent();
            intent.putExtra("qaResult", qaResult);
            setResult(RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void studentAsk(String code, String whereFrom) {
            String type = getIntent().getStringExtra("type");
            Intent intent = new Intent();
            intent.setClass(CommonWebBrowseActivity.this, QAActivityHistoryActivity.class);
            intent.putExtra("title", "咨询历史");
            intent.putExtra("user", "student");
            intent.putExtra("code", code);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void QamInvite(String matchCode, String code) {
            Intent intent = new Intent();
            intent.setClass(CommonWebBrowseActivity.this, AnswerGoInActivity.class);
            intent.putExtra("matchCode", matchCode);
            intent.putExtra("isInvite", true);
            intent.putExtra("inviteId", code);
            startActivityForResult(intent, REQUEST_ANSWER);
        }

        @JavascriptInterface
        public void bindWeixin() {
            Intent intent = new Intent();
            intent.setClass(CommonWebBrowseActivity.this, BindingListActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToNativePage(String title, String url, String id, String picture) {
            if (AppHandler.getInstance().isLogin()) {
                UserModel mUser = AppHandler.getInstance().getUserInfo();
                // 用于特殊页面跳转对逻辑进行特殊处理
                if ("毕业论文".equals(title)) {
                    // 毕业论文页面需先检查信息录入情况
                    gotoPaperPage(mUser);
                } else if ("课堂工具".equals(title)) {
                    // 先关闭当前网页再跳转
                    finish();
                    // finish only marks the activity to close, so goToPage still runs and the
                    // native page opens afterwards.
                    MenuHelper.goToPage(CommonWebBrowseActivity.this, mUser, title, id);
                } else {
                    MenuHelper.goToPage(CommonWebBrowseActivity.this, mUser, title, id);
                }
            } else {
                gotoLoginPage();
            }
        }

        @JavascriptInterface
        public void frozenBack(String message) {
            toastMsg = message;
            frozenBack = true;
        }

        @JavascriptInterface
        public void releaseBack() {
            frozenBack = false;
        }

        @JavascriptInterface
        public void getUserAdress() {
            XXPermissions.with(CommonWebBrowseActivity.this)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.READ_PHONE_STATE)
                    .interceptor(new PermissionInterceptor("获取定位权限，以便更好的更新位置信息。"))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // 返回用户的位置
                            getAddressLocation();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            showToastMessage("需要位置权限");
                        }
                    });
        }

        @JavascriptInterface
        public void getMobileNetState() {
            boolean connect;
            boolean wifi;
            if (NetworkHelper.checkConnection(getApplicationContext())) {
                connect = true;
                wifi = NetworkHelper.isWifi(getApplicationContext());
            } else {
                connect = false;
                wifi = false;
            }
            final String state = connect + "," + wifi;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:getNetworkState('" + state + "')");
                }
            });
        }

        @JavascriptInterface
        public void lessonTwoStudentRecordsIndex() {
            Intent intent = new Intent();
            intent.setClass(CommonWebBrowseActivity.this, ApplyListActivity.class);
            intent.putExtra("userType", "Student");
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void backToLessonEstimate(String evaluate, String url) {
            Intent intent = new Intent();
            intent.putExtra("score", evaluate);
            intent.putExtra("url", url);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "mDevice";
        }

    }

    /**
     * 获取拍照权限
     */
    private void getPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor("获取相机权限，用于完成照片拍摄、二维码扫描功能。"))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        goToCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showToastMessage(getResources().getString(R.string.permission_camera_str));
                        new ReOnCancelListener().onCancel(null);
                    }
                });
    }

    //调用相机
    private void goToCamera() {
        // 保存图片
        File path = new File(getExternalFilesDir(null), "pics");
        if (!path.exists()) {
            path.mkdirs();
        }
        // 调用相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes through a content URI from the app's file provider; the read flag lets
        // the camera app use that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "edu.raldavio.hhstutalent.fileprovider", new File(path, "temp.jpg")));
        // 授予读取Uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> uploadMsgForAndroid5, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessageForAndroid5 = uploadMsgForAndroid5;
        showOptions();
    }

    // 当启动相机或相册时的选项
    public void showOptions() {
        CharSequence[] items = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != 0) {
                    getPermission();
                } else {
                    XXPermissions.with(CommonWebBrowseActivity.this)
                            .permission(Permission.READ_MEDIA_AUDIO)
                            .permission(Permission.READ_MEDIA_VIDEO)
                            .permission(Permission.READ_MEDIA_IMAGES)
                            .interceptor(new PermissionInterceptor("获取存储权限，以便完成图片选择、上传功能。"))
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    //调用相册
                                    Intent wrapperIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(wrapperIntent, REQUEST_CODE_PICK_IMAGE);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    showToastMessage("若要正常使用改功能，请打开存储权限");
                                    new ReOnCancelListener().onCancel(null);
                                }
                            });
                }
            }
        });
        builder.show();
    }

    /**
     * 选择框取消回调
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface paramDialogInterface) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /* 定位 */
    private void getAddressLocation() {
        //查询经纬度
        locationUtils = LocationUtils.getInstance(this);
        locationUtils.setLocationCallBack(new LocationUtils.LocationCallBack() {
            @Override
            public void locationListener(GpsModel gpsModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gpsModel != null) {
                            String address = gpsModel.getAddress();
                            if (address.length() == 0) {
                                address = "未知位置";
                            }
                            String longitude = String.valueOf(gpsModel.getLong());
                            String latitude = String.valueOf(gpsModel.getLat());
                            mWebView.loadUrl("javascript:getUserAdressSuccess('" + address + "','" + longitude + "','" + latitude + "')");
                        } else {
                            mWebView.loadUrl("javascript:getUserAdressError()");
                        }
                    }
                });
            }
        });
        locationUtils.startLocationUpdates(this, false);
    }

    /* 下载链接交给系统处理 */
    public class MyWebViewDowlod implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Every download link is handed to an ACTION_VIEW intent instead of being saved by the
            // WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent); //启动系统的浏览器

        }
    }

    /**
     * Runs on its own thread: a "Student" user hits the student check and any other type hits the
     * teacher check, both with the session value. An empty body posts the no-permission code;
     * otherwise need_enter picks the form or the paper screen. Any exception posts the generic
     * error code.
     */
    private void gotoPaperPage(UserModel user) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    if ("Student".equals(user.getType().toString())) {
                        String s = HttpProvider.postEmptyMessageWithSendStatus("https://sdm.campus-portal.example/wap/app/api/check/student-info", AppHandler.getInstance().getSessionValue());
                        if (!s.isEmpty()) {
                            PaperStuInfo paperStuInfo = JsonProvider.parseJson(s, PaperStuInfo.class);
                            boolean is_need_enter = paperStuInfo.getData().isNeed_enter();
                            if (is_need_enter) {
                                //跳转到录入页面
                                message.what = WHAT_STUINFO_NEED_ENTER;
                            } else {
                                //不需要跳转
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("user", user);
                                message.setData(bundle);
                                message.what = WHAT_STUINFO_NOT_NEED_ENTER;
                            }
                        } else {
                            message.what = WHAT_STUINFO_ISNULL;
                        }
                    } else {
                        String s = HttpProvider.postEmptyMessageWithSendStatus("https://sdm.campus-portal.example/wap/app/api/check/teacher-info", AppHandler.getInstance().getSessionValue());
                        if (!s.isEmpty()) {
                            PaperStuInfo paperStuInfo = JsonProvider.parseJson(s, PaperStuInfo.class);
                            boolean is_need_enter = paperStuInfo.getData().isNeed_enter();
                            if (is_need_enter) {
                                //跳转到录入页面
                                message.what = WHAT_TEAINFO_NEED_ENTER;
                            } else {
                                //不需要跳转
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("user", user);
                                message.setData(bundle);
                                message.what = WHAT_TEAINFO_NOT_NEED_ENTER;
                            }
                        } else {
                            message.what = WHAT_STUINFO_ISNULL;
                        }
                    }
                    // No dialog was opened for this request, but mHandler's closing call only
                    // cancels a dialog that is showing.
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(WHAT_SHARE_ADD_POINT_EXCEPTION);
                }
            }
        }.start();
    }
}
