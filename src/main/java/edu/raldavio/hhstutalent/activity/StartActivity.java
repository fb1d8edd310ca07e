/*
 * Shows a splash image at launch, asks for privacy consent on first run, then fades the image in
 * and moves on to the next screen. init sets the image and reads the stored consent flag; without
 * consent the dialog's agree button saves the flag and calls startSplashAnim, otherwise
 * startSplashAnim runs at once. When the fade ends, redirectTo starts a background refresh of the
 * splash image and opens the sports home, main tab or login screen before finishing this activity.
 * For logged-in users whose type is not "Student", a background thread also fills the static
 * course fields that other screens can read.
 */
package edu.raldavio.hhstutalent.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import edu.raldavio.hhstutalent.Entity.CourseBean;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.config.AppConfig;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AgreementVersionModel;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.SplashModel;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.provider.SPUtils;
import edu.raldavio.hhstutalent.provider.StorageUtil;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity {

    private ImageView splashView;
    /**
     * Set only in startSplashAnim, and only when a user is logged in; downSplash reads its school
     * code from a background thread.
     */
    private UserModel user;
    /**
     * Replaced by every course fetch, including a null result, while the class lock is held; lock
     * StartActivity.class to read it together with the lists.
     */
    public static CourseBean courseBean;

    /**
     * Filled by a background thread started in initCourseList. Each successful run replaces the
     * contents of these shared lists.
     */
    public static ArrayList<String> courseNameList = new ArrayList<>();
    public static ArrayList<String> courseCodeList = new ArrayList<>();
    public static ArrayList<String> courseAdressList = new ArrayList<>();


    /**
     * Stays null until showPrivacyDialog runs, which is why the cancel handler checks it before
     * dismissing.
     */
    private Dialog privacyDialog = null;

    private String[] permissionStr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    // 初始化
    protected void init() {
        // The layout is inflated by hand so the splash image can be set before setContentView
        // shows it.
        View view = View.inflate(this, R.layout.activity_start_layout, null);
        splashView = view.findViewById(R.id.start_iv_splash);
        setSplashView();

        setContentView(view);

        // The stored value defaults to false, so on first launch, with nothing stored, the consent
        // dialog appears and the fade waits for the user.
        boolean isAgree = (boolean) SPUtils.get(getApplicationContext(), "isAgreePrivacy", false);
        if (!isAgree) {
            showPrivacyDialog();
        } else {
            startSplashAnim();
        }
    }

    private void showPrivacyDialog() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.dialog_privacy_agreement_layout, null);
        TextView contentTv = view.findViewById(R.id.privacy_content_tv);
        TextView cancelTv = view.findViewById(R.id.privacy_cancel_tv);
        TextView sureTv = view.findViewById(R.id.privacy_sure_tv);

        cancelTv.setOnClickListener(mOnClickListener);
        sureTv.setOnClickListener(mOnClickListener);

        // The dialog text is built from five spans appended in order: plain text, the clickable
        // privacy-policy title, a plain joining word, the clickable user-agreement title, and
        // closing plain text.
        SpannableString s1 = new SpannableString("欢迎您使用翻转校园！感谢您对翻转校园的支持和信任，我们更新了《翻转校园隐私政策》和《翻转校园用户协议》，特向您说明。我们将通过《翻转校园隐私政策》和《翻转校园用户协议》帮助您了解我们收集、使用、存储个人信息的情形。\n您可以通过阅读");
        s1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF474747")),
                0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s2 = new SpannableString("《翻转校园隐私政策》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the in-app web screen with a title and the address of the privacy policy
                // page.
                Intent intent = new Intent();
                intent.setClass(StartActivity.this, AgreementWebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://app.example/app/article/view?code=ce461eae-3a1b-40df-aea2-31012993abfc");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link colour is set and the underline removed after the default drawing
                // state, so these settings override it.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF45BCE3"));
                ds.setUnderlineText(false);
            }
        };
        s2.setSpan(clickableSpan1, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s3 = new SpannableString("和");
        s3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF474747")),
                0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s4 = new SpannableString("《翻转校园用户协议》");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Same as the first link, but for the user agreement page.
                Intent intent = new Intent();
                intent.setClass(StartActivity.this, AgreementWebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://app.example/app/article/view?code=74427723-5526-464a-8a15-19ddf89bb461");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF45BCE3"));
                ds.setUnderlineText(false);
            }
        };
        s4.setSpan(clickableSpan2, 0, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s5 = new SpannableString("，了解详细的个人信息处理规则。\n如您同意，您可以点击“同意”开始接受我们的服务。");
        s5.setSpan(new ForegroundColorSpan(Color.parseColor("#FF474747")),
                0, s5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTv.append(s1);
        contentTv.append(s2);
        contentTv.append(s3);
        contentTv.append(s4);
        contentTv.append(s5);

        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan handlers.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        privacyDialog = new Dialog(this, R.style.PrivacyDialog);
        privacyDialog.setContentView(view);
        // Neither the back button nor a tap outside can close the dialog, so the user must pick
        // cancel or agree.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        // Showing a dialog while the activity is finishing could fail, so it is skipped in that
        // case.
        if (!isFinishing()) {
            privacyDialog.show();
        }
    }

    private void startSplashAnim() {
        // App-wide setup and folder creation run here, after consent, rather than in onCreate.
        AppConfig.getInstance().init();
        StorageUtil.createAllFolders(StartActivity.this);
        AppHandler.getInstance().initUmengConfig(StartActivity.this);
        AppHandler.getInstance().initX5WebView();
        int splashShowTime = AppHandler.getInstance().getSplashShowTime();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1F);
        // The stored time is in seconds; for example, 3 gives a 3000 ms fade, and 0 falls back to
        // 2000 ms. The image fades from 30% to full opacity.
        if (splashShowTime != 0) {
            alphaAnimation.setDuration(splashShowTime * 1000);
        } else {
            alphaAnimation.setDuration(2000);
        }
        splashView.startAnimation(alphaAnimation);

        if (AppHandler.getInstance().isLogin()) {
            user = AppHandler.getInstance().getUserInfo();
            // Course names are fetched only for logged-in users whose type is something other than
            // "Student".
            if (!("Student".equals(user.getType().toString()))) {
                initCourseList();
            }

        }

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is read again so that the redirect happens only once consent has been
                // stored; the agree handler stores it before it starts this animation.
                boolean isAgree = (boolean) SPUtils.get(getApplicationContext(), "isAgreePrivacy", false);
                if (isAgree) {
                    redirectTo();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 重定向到那个业务
     */
    private void redirectTo() {
        // The splash refresh is started before leaving, so a newer image can be saved for the next
        // launch.
        startDown();
        if (AppHandler.getInstance().isLogin()) {

            // The sport state chooses between the two home screens for a logged-in user; users who
            // are not logged in always go to login.
            Boolean b = AppHandler.getInstance().getSportState();
            if(b) {
                Intent intent = new Intent();
                intent.setClass(this, SportsHomeActivity.class);
                startActivity(intent);
            }else {
                startActivity(new Intent(this, MainTabActivity.class));
            }



        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing after startActivity takes the splash screen off the back stack, so pressing
        // back does not return to it.
        finish();
    }

    /**
     * 开启启动界面的下载
     */
    private void startDown() {

        // With no network connection there is no download at all, and the current splash image
        // stays.
        if (!NetworkHelper.checkConnection(getApplicationContext())) {
            // 检查网络
            return;
        }
        // Network work runs off the main thread, and nothing waits for it, so redirectTo continues
        // at once.
        new Thread() {
            @Override
            public void run() {
                // 下载
                downSplash();
            }
        }.start();
    }

    /**
     * 下载开机图
     */
    private void downSplash() {
        try {
            // The summary is looked up by the user's school code; a missing summary or missing
            // data ends the refresh quietly.
            SplashModel splash = AppHandler.getInstance().getSplashSummary2(
                    user.getSchool_code());
            if (splash == null || splash.getData() == null) {
                return;
            }
            AppHandler.getInstance().downSplashPhoto(
                    splash.getData().getUrl(),
                    splash.getData().getUpdate_time(),
                    splash.getData().getAndroid_time());
        } catch (Error e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置背景图
     */
    private void setSplashView() {
        String splashFileName = AppHandler.getInstance().getSplashFileName();
        // An empty stored name means no downloaded image exists yet, so the bundled splash
        // drawable is used.
        if (splashFileName.equals("")) {
            splashView.setImageDrawable(Utils.readBitmap(StartActivity.this,
                    R.drawable.splash_screen));
            return;
        }
        try {

            BitmapDrawable bitmapDrawable = Utils.readBitmap(StartActivity.this,
                    splashFileName);
            // A file that cannot be read, giving null or throwing, also falls back to the bundled
            // drawable, so the view is never left without an image.
            if (bitmapDrawable != null) {
                splashView.setImageDrawable(bitmapDrawable);
            } else {
                splashView.setImageDrawable(Utils.readBitmap(StartActivity.this,
                        R.drawable.splash_screen));
            }
        } catch (Exception e) {
            splashView.setImageDrawable(Utils.readBitmap(StartActivity.this,
                    R.drawable.splash_screen));
        }
    }

    private String getVersionName() {
        String versionName = null;
        try {
            // Returns null if the package lookup fails; the course URL is built from this value.
            versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void initCourseList() {
        String courseUrl = null;
        try {
            courseUrl = "https://app.example/app/course/getCourseNames?app_version=" + getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The anonymous thread can capture only an effectively final local, so the URL is copied
        // into one.
        final String courseUrlFinal = courseUrl;
        new Thread() {
            @Override
            public void run() {
                try {
                    if (courseUrlFinal != null) {
                        CourseBean fetched = JsonProvider.jsonCourse(courseUrlFinal);
                        // The lists are refilled only from this run's result.
                        synchronized (StartActivity.class) {
                            courseBean = fetched;
                            if (fetched != null) {
                                courseNameList.clear();
                                courseCodeList.clear();
                                courseAdressList.clear();
                                courseNameList.addAll(fetched.getCourseNameList());
                                courseCodeList.addAll(fetched.getCourseCodeList());
                                courseAdressList.addAll(fetched.getCoursePositonList());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 弹框点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.privacy_cancel_tv:
                    // Cancel dismisses the dialog and closes the activity without storing consent,
                    // so the dialog appears again on the next launch.
                    if (privacyDialog != null && !isFinishing()) {
                        privacyDialog.dismiss();
                        finish();
                    }
                    break;
                case R.id.privacy_sure_tv:
                    // The agreement version is fetched and stored on a background thread that
                    // nothing waits for; the startup flow goes on without it.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                final AgreementVersionModel versionModel = AppHandler.getInstance().getAgreementVersion();
                                SPUtils.put(StartActivity.this, "AgreementVersion", versionModel.getData().getAgreementVersion());
                            } catch (AppException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    privacyDialog.dismiss();
                    // The consent flag must be stored before startSplashAnim, because the
                    // animation-end listener checks it before redirecting.
                    SPUtils.put(getApplicationContext(), "isAgreePrivacy", true);
                    startSplashAnim();
                    break;
            }
        }
    };
}
