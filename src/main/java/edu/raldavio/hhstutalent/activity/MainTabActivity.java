package edu.raldavio.hhstutalent.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.fragment.home.CourseScheduleFragment;
import edu.raldavio.hhstutalent.fragment.home.HomePageFragment;
import edu.raldavio.hhstutalent.fragment.home.NewsFragment;
import edu.raldavio.hhstutalent.fragment.home.StudentEntryFragment;
import edu.raldavio.hhstutalent.fragment.home.UserFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AgreementVersionModel;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.CommonDialogBtnTag;
import edu.raldavio.hhstutalent.model.OtherRequestMessage;
import edu.raldavio.hhstutalent.model.OtherResponseMessage;
import edu.raldavio.hhstutalent.model.ResponseCheckVersion;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.provider.SPUtils;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends ActivityBase {
    private LinearLayout mTabHomeLlyt;
    private LinearLayout mTabNewsLlyt;
    private LinearLayout mTabCourseLlyt;
    private LinearLayout mTabMyLlyt;
    private LinearLayout mTabPaiLlyt;
    private ImageView mTabHomeIv;
    private ImageView mTabNewsIv;
    private ImageView mTabCourseIv;
    private ImageView mTabMyIv;
    private ImageView mTabPaiIv;
    private TextView mTabHomeTv;
    private TextView mTabNewsTv;
    private TextView mTabCourseTv;
    private TextView mTabMyTv;
    private TextView mTabPaiTv;
    private List<Fragment> mFragments;
    private Fragment mHomePageFragment;
    private PopupWindow tempPop;
    private boolean mIsExit;
    private final int WHAT_EXIT = 1;
    private final int WHAT_VIEW_SKIP = 2;
    private final int WHAT_RELOGIN = 3;
    private final int WHAT_REMIND_RELOGIN = 4;
    private final int WHAT_RESUME = 6;
    private final int WHAT_LOGOUT = 7;
    private final int WHAT_MESSAGE_UNREAD = 8;
    private final int WHAT_MESSAGE_READED = 9;
    private final int WHAT_CHECK_VERSION_SUCCESS = 10;
    private final int WHAT_CHECK_VERSION_FAILED = 11;
    private final int WHAT_DELAY = 14;
    private final int WHAT_AGREEMENT_VERSION_SUCCESS = 15;
    private boolean hasOtherMessage = false;

    private Boolean isCheck = false;
    private String appVersion;
    private boolean isDeprecated = false;
    private AgreementVersionModel agreementVersionModel;
    private Dialog privacyDialog;
    private CommonDialogBtnTag mainTag = CommonDialogBtnTag.DoNothingTag;
    private ResponseCheckVersion appVersionData;
    private String downloadUrl;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(MainTabActivity.this);
    }

    @Override
    protected void onPause() {
        // The popup is closed before super.onPause so that it does not outlive the visible window.
        closeTempDialog();
        super.onPause();
        MobclickAgent.onPause(MainTabActivity.this);
    }

    @Override
    protected void onDestroy() {
        // The listener added in initView is removed here. The AppHandler singleton would otherwise
        // keep calling into, and holding, a destroyed activity.
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super, so the key does not finish the activity by itself; exit()
        // decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {
        // TODO 设置当前页码的一些默认的参数
        super.init();
        setContentView(R.layout.activity_main_tab_layout);
        // initView must run before initData. getFragments() puts mHomePageFragment at index 0, and
        // that field is only set in initView; swapping the calls would put null at index 0.
        initView();
        initData();
        initTempDialog();
        setFirstTab();
        readMessageStatus();
    }

    /**
     * 获取焦点以后应该检测版本更新
     *
     * @param hasFocus hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // isCheck keeps the startup check to one run per activity instance, even though focus
            // returns many times. The work is posted to mHandler, not called directly.
            if (!isCheck) {
                isCheck = true;
                Message message = new Message();
                message.what = WHAT_DELAY;
                mHandler.sendMessage(message);
            }
        }
    }

    private void initView() {
        mHomePageFragment = HomePageFragment.newInstance();
        mTabHomeLlyt = findViewById(R.id.main_tab_home_page_llyt);
        mTabNewsLlyt = findViewById(R.id.main_tab_news_llyt);
        mTabCourseLlyt = findViewById(R.id.main_tab_course_llyt);
        mTabPaiLlyt = findViewById(R.id.main_tab_stu_pai_llyt);
        mTabMyLlyt = findViewById(R.id.main_tab_my_llyt);
        mTabHomeIv = findViewById(R.id.main_tab_home_page_iv);
        mTabNewsIv = findViewById(R.id.main_tab_news_iv);
        mTabCourseIv = findViewById(R.id.main_tab_course_iv);
        mTabPaiIv = findViewById(R.id.main_tab_stu_pai_iv);
        mTabMyIv = findViewById(R.id.main_tab_my_iv);
        mTabHomeTv = findViewById(R.id.main_tab_home_page_tv);
        mTabNewsTv = findViewById(R.id.main_tab_news_tv);
        mTabCourseTv = findViewById(R.id.main_tab_course_tv);
        mTabPaiTv = findViewById(R.id.main_tab_stu_pai_tv);
        mTabMyTv = findViewById(R.id.main_tab_my_tv);
        mTabHomeLlyt.setOnClickListener(mOnClickListener);
        mTabNewsLlyt.setOnClickListener(mOnClickListener);
        mTabCourseLlyt.setOnClickListener(mOnClickListener);
        mTabPaiLlyt.setOnClickListener(mOnClickListener);
        mTabMyLlyt.setOnClickListener(mOnClickListener);
        mTabHomeIv.setImageResource(R.drawable.common_footer_homepage_selected);
        mTabHomeTv.setTextColor(getResources().getColor(R.color.blue_color));
        // The home fragment goes into the container through replace() before mFragments exists.
        // mFragments holds the same instance at index 0, so showFragment(0) later finds it already
        // added and only shows it.
        changeFragment(mHomePageFragment);
        AppHandler.getInstance().addListener(mUpdateListener);
    }

    private void initData() {
        mFragments = getFragments();
    }

    private List<Fragment> getFragments() {
        UserModel model = AppHandler.getInstance().getUserInfo();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mHomePageFragment);
        fragmentList.add(NewsFragment.newInstance());
        // The user info must be non-null here. Only index 2 depends on the user type. Students get
        // StudentEntryFragment, and teachers and every other type get CourseScheduleFragment.
        if (model.getType() == UserType.Student) {
            fragmentList.add(StudentEntryFragment.newInstance());
        } else if (model.getType() == UserType.Teacher) {
            fragmentList.add(CourseScheduleFragment.newInstance());
        } else {
            fragmentList.add(CourseScheduleFragment.newInstance());
        }
        fragmentList.add(UserFragment.newInstance());
        return fragmentList;
    }

    private void changeFragment(Fragment targetFragment) {
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.main_frame_llyt, targetFragment)
                .commit();
    }

    /**
     * Shows the tab at tabPosition and hides every other entry of mFragments, all in one
     * transaction. Indices follow getFragments(): 0 home, 1 news, 2 student entry or course
     * schedule, 3 user.
     */
    private void showFragment(int tabPosition) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment from = fragmentManager.findFragmentById(R.id.main_frame_llyt);
        Fragment targetFragment = mFragments.get(tabPosition);
        for (int i = 0; i < mFragments.size(); i++) {
            if (tabPosition == i) {
                if (targetFragment.isAdded()) {
                    // The fragment currently in the container is hidden before the target is shown
                    // or added. Without that, two fragments would overlap in the frame.
                    fragmentTransaction.hide(from).show(targetFragment);
                } else {
                    // The first visit to a tab adds its fragment, and later visits only show it
                    // again. Each fragment therefore keeps its view state across tab switches
                    // instead of being recreated.
                    fragmentTransaction.hide(from).add(R.id.main_frame_llyt, targetFragment);
                    if (targetFragment.isHidden()) {
                        fragmentTransaction.show(targetFragment);
                    }
                }
            } else {
                fragmentTransaction.hide(mFragments.get(i));
            }
        }
        // State loss is allowed so that a tab switch after onSaveInstanceState does not throw. The
        // price is that such a switch may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setFirstTab() {
        appVersion = getVersion();
    }

    public void setCurrentTab(int current) {
        showCourseTab();
    }

    private void updateAdvancedTag(boolean hasMessage) {
        hasOtherMessage = hasMessage;
    }

    /**
     * 初始化弹出消息提示框
     */
    private void initTempDialog() {
        View view = getLayoutInflater().inflate(R.layout.advanced_dialog_layout, null);
        view.findViewById(R.id.advanced_dialog_btn_sure).setOnClickListener(mPopupClickListener);
        tempPop = PopupDialog.getFullPopup(view, touchListener, keyListener);
    }

    private void closeTempDialog() {
        if (tempPop != null) {
            if (tempPop.isShowing()) {
                tempPop.dismiss();
            }
        }
    }

    /**
     * This is a double-back exit. The first press shows a toast and arms mIsExit, and WHAT_EXIT
     * clears it after 2000 ms. A second press within that window sends the user home, ends
     * analytics and kills the process.
     */
    private void exit() {
        if (!mIsExit) {
            mIsExit = true;
            Toast.makeText(getApplicationContext(), R.string.main_tab_exist_str, Toast.LENGTH_SHORT).show();
            Message message = new Message();
            message.what = WHAT_EXIT;
            mHandler.sendMessageDelayed(message, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);

            AppHandler.getInstance().finishUmengAnalytic();

            System.exit(0);
        }
    }

    private void logout(Boolean isBind) {
        AppHandler.getInstance().logout(MainTabActivity.this);
        Intent intent = new Intent();
        intent.putExtra("loginTo", 3);
        intent.putExtra("skipToBind", isBind);
        intent.setClass(MainTabActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    private void logoutRemind(boolean isNormalRemind) {
        // The normal reminder logs out without binding whichever button is pressed. The
        // other-device reminder passes skipToBind=true only from its right button.
        if (isNormalRemind) {
            AppHandler.getInstance().openAppDialog(getResources().getString(R.string.common_dialog_has_logined_tip_str),
                    R.string.common_dialog_btn_unlogin_str, R.string.common_dialog_btn_relogin_str, true, mOnLoginNormalRemindListener);
        } else {
            AppHandler.getInstance().openAppDialog(getResources().getString(R.string.common_dialog_bind_other_device_tip_str),
                    R.string.common_dialog_btn_unbind_str, R.string.common_dialog_btn_bind_str, false, mOnLoginStudentRemindListener);
        }
    }

    private String getVersion() {
        String version;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the version is an empty string, which checkVersion treats as "do not
            // check".
            version = "";
        }
        return version;
    }

    /**
     * Online, the agreement check runs first, and the app version check follows only after it.
     * Offline, the code falls back to the last version data that showVersionDialog saved, if there
     * is any.
     */
    private void firstLoad() {
        //判断网络
        if (checkNetwork()) {
            //检查用户协议版本
            checkAgreementVersion();
        } else {
            ResponseCheckVersion data = AppHandler.getInstance().getVersion(false);
            if (data != null) {
                if (data.isDepreceted()) {
                    showDeprecatedDialog();
                } else {
                    showUpdateDialog(data);
                }
            }
        }
    }


    private void checkAgreementVersion() {
        new Thread() {
            @Override
            public void run() {
                try {
                    //检查用户协议的版本
                    AgreementVersionModel agreementVersionModel = AppHandler.getInstance().getAgreementVersion();
                    if (agreementVersionModel != null) {
                        if (agreementVersionModel.isDone()) {
                            Message message = new Message();
                            message.what = WHAT_AGREEMENT_VERSION_SUCCESS;
                            message.obj = agreementVersionModel;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * 判断当前版本是否已弃用，并提示更新
     */
    private void showVersionDialog() {
        // The server data is saved before the deprecated list is scanned. It is saved again on a
        // match so that the stored copy carries the deprecated flag for the offline path in
        // firstLoad.
        AppHandler.getInstance().saveVersion(appVersionData);
        if (appVersionData.getDeprecated() != null && appVersionData.getDeprecated().size() > 0) {
            int lenth = appVersionData.getDeprecated().size();
            // A match sets the deprecated flag, shows the deprecated dialog and stops the loop.
            // With no match, the flags end false. For example, with appVersion "2.1.0" and the
            // list ["2.0.0", "2.1.0"], the second entry matches.
            for (int i = 0; i < lenth; i++) {
                if (appVersion.equals(appVersionData.getDeprecated().get(i))) {
                    appVersionData.setDepreceted(true);
                    isDeprecated = true;
                    AppHandler.getInstance().saveVersion(appVersionData);
                    showDeprecatedDialog();
                    break;
                } else {
                    appVersionData.setDepreceted(false);
                    isDeprecated = false;
                }
            }
            // This call is always made. showUpdateDialog does nothing while isDeprecated is true,
            // so a deprecated version never also gets the update prompt.
            showUpdateDialog(appVersionData);
        } else {
            showUpdateDialog(appVersionData);
        }

    }

    /**
     * 当前版本已弃用
     */
    private void showDeprecatedDialog() {
        // 弹出弃用提示对话框
        mainTag = CommonDialogBtnTag.Main_Deprecated_Tag;
        Intent intent = new Intent(MainTabActivity.this, CommonDialogActivity.class);
        intent.putExtra("popTipStr", getResources().getString(R.string.common_dialog_apk_download_tip_str2));
        intent.putExtra("dialogViewType", 1);
        intent.putExtra("activityTag", mainTag);
        startActivity(intent);
    }

    private void showUpdateDialog(ResponseCheckVersion data) {
        if (!isDeprecated) {
            // A positive result is taken to mean the server version is newer than the installed
            // one. Only then is the update dialog opened, with the download url from the response.
            if (Utils.compareVersion(data.getVersion(), appVersion) > 0) {
                // 弹出更新提示对话框
                mainTag = CommonDialogBtnTag.Main_Update_Tag;
                Intent intent = new Intent(MainTabActivity.this, CommonDialogActivity.class);
                intent.putExtra("popTipStr", getResources().getString(R.string.common_dialog_apk_download_tip_str));
                intent.putExtra("dialogViewType", 2);
                intent.putExtra("isKeyBackDisappear", true);
                intent.putExtra("downloadUrl", data.getUrl());
                intent.putExtra("activityTag", mainTag);
                startActivity(intent);
            } else {
                downloadUrl = "";
            }
        }
    }

    @Override
    public Boolean checkNetwork() {
        return NetworkHelper.checkConnection(getApplicationContext());
    }

    private void readMessageStatus() {
        if (!checkNetwork()) {
            return;
        }
        if (!AppHandler.getInstance().isLogin()) {
            return;
        }
        // The network call runs off the main thread, and its result is posted to mHandler as
        // unread or read. On a null response or any exception, no message is sent and the flag
        // keeps its old value.
        new Thread() {
            @Override
            public void run() {
                try {
                    OtherRequestMessage requestMessage = new OtherRequestMessage();
                    requestMessage.setUserCode(AppHandler.getInstance().getUserInfo().getAccount());
                    requestMessage.setRandom();
                    OtherResponseMessage responseMessage = AppHandler.getInstance().getOtherMessage(requestMessage);
                    if (responseMessage != null) {
                        if (responseMessage.getCount() > 0) {
                            Message message = new Message();
                            message.what = WHAT_MESSAGE_UNREAD;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = WHAT_MESSAGE_READED;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    private void checkVersion(final String verCode) {
        // appVersion is "" when getVersion() failed, and in that case no version request is ever
        // sent.
        if (verCode != null && !verCode.equals("")) {
            if (checkNetwork()) {
                new Thread() {
                    @Override
                    public void run() {
                        mHandler.sendMessage(requestCheckVersion(verCode));
                    }
                }.start();
            }
        }
    }

    /**
     * This runs on the worker thread and returns a message for mHandler. Success needs a non-null
     * response with both a url and a version that are non-empty. Any Error or exception counts as
     * failure.
     */
    private Message requestCheckVersion(final String verCode) {
        Message message = new Message();
        try {
            ResponseCheckVersion checkVersion = AppHandler.getInstance().checkUpdateVersion();
            if (checkVersion != null) {
                if (checkVersion.getUrl() != null && !checkVersion.getUrl().equals("")) {
                    if (checkVersion.getVersion() != null && !checkVersion.getVersion().equals("")) {
                        message.what = WHAT_CHECK_VERSION_SUCCESS;
                        message.obj = checkVersion;
                    } else {
                        message.what = WHAT_CHECK_VERSION_FAILED;
                    }
                } else {
                    message.what = WHAT_CHECK_VERSION_FAILED;
                }
            } else {
                message.what = WHAT_CHECK_VERSION_FAILED;
            }
        } catch (Error e) {
            e.printStackTrace();
            message.what = WHAT_CHECK_VERSION_FAILED;
        } catch (AppException e) {
            e.printStackTrace();
            message.what = WHAT_CHECK_VERSION_FAILED;
        } catch (Exception e) {
            e.printStackTrace();
            message.what = WHAT_CHECK_VERSION_FAILED;
        }
        return message;
    }

    private void showMyTab() {
        mTabHomeIv.setImageResource(R.drawable.common_footer_homepage_normal);
        mTabNewsIv.setImageResource(R.drawable.common_footer_news_normal);
        mTabCourseIv.setImageResource(R.drawable.common_footer_course_normal);
        mTabPaiIv.setImageResource(R.drawable.common_footer_tongxuepai_normal);
        mTabMyIv.setImageResource(R.drawable.common_footer_user_selected);
        mTabHomeTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabNewsTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabCourseTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabPaiTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabMyTv.setTextColor(getResources().getColor(R.color.blue_color));
        setAnim(mTabMyLlyt);
        showFragment(3);
    }

    private void showPaiTab() {
        mTabHomeIv.setImageResource(R.drawable.common_footer_homepage_normal);
        mTabNewsIv.setImageResource(R.drawable.common_footer_news_normal);
        mTabCourseIv.setImageResource(R.drawable.common_footer_course_normal);
        mTabPaiIv.setImageResource(R.drawable.common_footer_tongxuepai_selected);
        mTabMyIv.setImageResource(R.drawable.common_footer_user_normal);
        mTabHomeTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabNewsTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabCourseTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabPaiTv.setTextColor(getResources().getColor(R.color.blue_color));
        mTabMyTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        setAnim(mTabPaiLlyt);
        // Index 3 is the last entry of mFragments, the user fragment, so this tab and the "my" tab
        // show the same page.
        showFragment(3);
    }

    private void showCourseTab() {
        mTabHomeIv.setImageResource(R.drawable.common_footer_homepage_normal);
        mTabNewsIv.setImageResource(R.drawable.common_footer_news_normal);
        mTabCourseIv.setImageResource(R.drawable.common_footer_course_selected);
        mTabPaiIv.setImageResource(R.drawable.common_footer_tongxuepai_normal);
        mTabMyIv.setImageResource(R.drawable.common_footer_user_normal);
        mTabHomeTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabNewsTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabCourseTv.setTextColor(getResources().getColor(R.color.blue_color));
        mTabPaiTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabMyTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        setAnim(mTabCourseLlyt);
        // The tab highlight has already moved to the course tab by this point. For UnKnown users
        // only a toast appears, and the previous fragment stays visible.
        if(AppHandler.getInstance().getUserInfo().getType()==UserType.UnKnown){
            showToastMessage("正式学生账号方可使用");
        }else{
            showFragment(2);
        }
    }

    private void showNewsTab() {
        mTabHomeIv.setImageResource(R.drawable.common_footer_homepage_normal);
        mTabNewsIv.setImageResource(R.drawable.common_footer_news_selected);
        mTabCourseIv.setImageResource(R.drawable.common_footer_course_normal);
        mTabPaiIv.setImageResource(R.drawable.common_footer_tongxuepai_normal);
        mTabMyIv.setImageResource(R.drawable.common_footer_user_normal);
        mTabHomeTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabNewsTv.setTextColor(getResources().getColor(R.color.blue_color));
        mTabCourseTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabPaiTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabMyTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        setAnim(mTabNewsLlyt);
        showFragment(1);
    }

    private void showHomePageTab() {
        mTabHomeIv.setImageResource(R.drawable.common_footer_homepage_selected);
        mTabNewsIv.setImageResource(R.drawable.common_footer_news_normal);
        mTabCourseIv.setImageResource(R.drawable.common_footer_course_normal);
        mTabPaiIv.setImageResource(R.drawable.common_footer_tongxuepai_normal);
        mTabMyIv.setImageResource(R.drawable.common_footer_user_normal);
        mTabHomeTv.setTextColor(getResources().getColor(R.color.blue_color));
        mTabNewsTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabCourseTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabPaiTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        mTabMyTv.setTextColor(getResources().getColor(R.color.common_footer_divider_color));
        setAnim(mTabHomeLlyt);
        showFragment(0);
    }

    private void setAnim(View v) {
        // The reveal is centered on the view and grows to the longer side. For a 200x120 view, it
        // centers at (100,60) with a radius of 200. Before layout, both sizes are 0 and the radius
        // is 0.
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        //获取一个长轴的距离
        int finalRadius = Math.max(w, h);
        //创建动画
        Animator animator = ViewAnimationUtils.createCircularReveal(v, w / 2, h / 2, 0, finalRadius);
        //设置时长
        animator.setDuration(500);
        //开始动画
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment the manager holds gets the result, whether hidden or visible, so each one
        // must check requestCode itself.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The handler is created with the activity, on the main thread. Worker threads send results
     * here so that all view and dialog work runs on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_EXIT:
                    mIsExit = false;
                    break;
                case WHAT_VIEW_SKIP:
                    setCurrentTab(msg.arg1);
                    break;
                case WHAT_RELOGIN:
                    logout(false);
                    break;
                case WHAT_REMIND_RELOGIN:
                    logoutRemind((Boolean) msg.obj);
                    break;
                case WHAT_RESUME:
                    readMessageStatus();
                    break;
                case WHAT_LOGOUT:
                    // Each notify goes out with arg1 = 1 under types 2, 3 and 10, and then the
                    // unread flag is cleared.
                    Message message = new Message();
                    message.arg1 = 1;
                    AppHandler.getInstance().enableNotify(message, 2);
                    Message message1 = new Message();
                    message1.arg1 = 1;
                    AppHandler.getInstance().enableNotify(message1, 3);
                    Message message2 = new Message();
                    message2.arg1 = 1;
                    AppHandler.getInstance().enableNotify(message2, 10);
                    updateAdvancedTag(false);
                    break;
                case WHAT_MESSAGE_UNREAD:
                    updateAdvancedTag(true);
                    break;
                case WHAT_MESSAGE_READED:
                    updateAdvancedTag(false);
                    break;
                case WHAT_CHECK_VERSION_SUCCESS:
                    appVersionData = (ResponseCheckVersion) msg.obj;
                    downloadUrl = appVersionData.getUrl();
                    showVersionDialog();
                    break;
                case WHAT_CHECK_VERSION_FAILED:
                    downloadUrl = "";
                    break;
                case WHAT_DELAY:
                    firstLoad();
                    break;
                case WHAT_AGREEMENT_VERSION_SUCCESS:
                    //是否需要弹出用户协议
                    agreementVersionModel = (AgreementVersionModel) msg.obj;
                    //判断版本号是否一致
                    int currentVersion = (int) SPUtils.get(getApplicationContext(), "AgreementVersion", 0);
                    // The stored agreement version defaults to 0 when none is saved, so the first
                    // launch always differs and shows the privacy dialog. The app version check is
                    // held back until the user agrees.
                    if (currentVersion != agreementVersionModel.getData().getAgreementVersion()) {
                        showPrivacyDialog();
                    } else {
                        //检查当前版本
                        checkVersion(appVersion);
                    }
                    break;
            }
        }
    };
    View.OnClickListener mOnLoginStudentRemindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Utils.isFastDoubleClick()) {
                Object pop = view.getTag();
                Integer id = view.getId();
                // The popup that opened this dialog comes in as the button's tag. It is dismissed
                // before the logout starts the login screen.
                if (id == R.id.common_dialog_btn_right) {
                    if (pop != null) {
                        ((PopupWindow) pop).dismiss();
                    }
                    logout(true);
                } else if (id == R.id.common_dialog_btn_left) {
                    if (pop != null) {
                        ((PopupWindow) pop).dismiss();
                    }
                    logout(false);
                }
            }
        }
    };
    View.OnClickListener mOnLoginNormalRemindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Utils.isFastDoubleClick()) {
                Object pop = view.getTag();
                Integer id = view.getId();
                if (id == R.id.common_dialog_btn_right) {
                    if (pop != null) {
                        ((PopupWindow) pop).dismiss();
                    }
                    logout(false);
                } else if (id == R.id.common_dialog_btn_left) {
                    if (pop != null) {
                        ((PopupWindow) pop).dismiss();
                    }
                    logout(false);
                }
            }
        }
    };

    private View.OnTouchListener popuTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
        }
    };
    private View.OnKeyListener popuKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            return false;
        }
    };


    /*=======================Update Listener=======================*/

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onUpdate(Object o, int notifyType) {
            // The incoming Message object is reused and re-sent as WHAT_VIEW_SKIP. setCurrentTab
            // ignores its arg1, so this always opens the course tab.
            if (notifyType == 1) {
                Message message = (Message) o;
                message.what = WHAT_VIEW_SKIP;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void onNotify(Object o, int notifyType) {
            if (notifyType == 1) {
                Message notifyMessage = (Message) o;
                // arg1 selects the action: 1 forces a relogin, 2 asks first, 3 logs out, and 4
                // rereads the message status. For case 2, obj must be a Boolean, because
                // WHAT_REMIND_RELOGIN casts it.
                switch (notifyMessage.arg1) {
                    case 1:
                        Message message = new Message();
                        message.what = WHAT_RELOGIN;
                        mHandler.sendMessage(message);
                        break;
                    case 2:
                        Message message1 = new Message();
                        message1.what = WHAT_REMIND_RELOGIN;
                        message1.obj = notifyMessage.obj;
                        mHandler.sendMessage(message1);
                        break;
                    case 3:
                        Message message3 = new Message();
                        message3.what = WHAT_LOGOUT;
                        message3.obj = notifyMessage.obj;
                        mHandler.sendMessage(message3);
                        break;
                    case 4:
                        Message message2 = new Message();
                        message2.what = WHAT_RESUME;
                        message2.obj = notifyMessage.obj;
                        mHandler.sendMessage(message2);
                        break;
                }
            }
        }

        @Override
        public void onReLoad(Object o, int notifyType) {

        }
    };

    /*=======================Update Listener=======================*/

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer id = view.getId();
            if (id == R.id.main_tab_home_page_llyt) {
                showHomePageTab();
            } else if (id == R.id.main_tab_news_llyt) {
                showNewsTab();
            } else if (id == R.id.main_tab_course_llyt) {
                showCourseTab();
            } else if (id == R.id.main_tab_stu_pai_llyt) {
                showPaiTab();
            } else if (id == R.id.main_tab_my_llyt) {
                showMyTab();
            } else if (id == R.id.privacy_cancel_tv) {
                // Declining the privacy terms closes this activity. The dialog cannot be cancelled
                // in any other way.
                if (privacyDialog != null) {
                    if (!isFinishing()) {
                        privacyDialog.dismiss();
                        finish();
                    }
                }
            } else if (id == R.id.privacy_sure_tv) {
                // Saving the server agreement version makes the next launch match it, which skips
                // the dialog. The app version check that was deferred runs only now.
                privacyDialog.dismiss();
                SPUtils.put(getApplicationContext(), "isAgreePrivacy", true);
                SPUtils.put(MainTabActivity.this, "AgreementVersion", agreementVersionModel.getData().getAgreementVersion());
                //检查app版本
                checkVersion(appVersion);
            }
        }
    };

    /**
     * ==================自定义弹窗============================
     */
    /**
     * 自定义Popup弹窗
     */
    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer id = view.getId();
            if (id == R.id.advanced_dialog_btn_sure) {
                closeTempDialog();
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch outside the popup closes it and consumes the event.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeTempDialog();
                return true;
            } else {
                return false;
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled. Both menu and back close the popup and are
            // consumed, so back here does not reach exit().
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    closeTempDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeTempDialog();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 弹出隐私声明
     */
    private void showPrivacyDialog() {
        View privacyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_privacy_agreement_layout, null);
        TextView privacyContentTv = privacyView.findViewById(R.id.privacy_content_tv);
        TextView cancelTv = privacyView.findViewById(R.id.privacy_cancel_tv);
        TextView sureTv = privacyView.findViewById(R.id.privacy_sure_tv);
        cancelTv.setOnClickListener(mOnClickListener);
        sureTv.setOnClickListener(mOnClickListener);
        SpannableString sp1 = new SpannableString("欢迎您使用翻转校园！感谢您对翻转校园的支持和信任，我们更新了《翻转校园隐私政策》和《翻转校园用户协议》，特向您说明。" +
                "我们将通过《翻转校园隐私政策》和《翻转校园用户协议》帮助您了解我们收集、使用、存储个人信息的情形。\n" +
                "您可以通过阅读");
        //这里创建一个ForegroundColorSpan(前景)并设置颜色
        ForegroundColorSpan titleSpan1 = new ForegroundColorSpan(Color.parseColor("#FF474747"));
        //将ForegroundColorSpan应用到SpannableString
        sp1.setSpan(titleSpan1, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加隐私协议板块
        SpannableString sp2 = new SpannableString("《翻转校园隐私政策》");
        ClickableSpan privacySpaUser = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MainTabActivity.this, CommonWebBrowseActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://www.campus-app.example/app/article/view?code=ce461eae-3a1b-40df-aea2-31012993abfc");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF45BCE3"));
                ds.setUnderlineText(false);
            }
        };
        sp2.setSpan(privacySpaUser, 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加 和
        SpannableString sp3 = new SpannableString("和");
        //这里创建一个ForegroundColorSpan(前景)并设置颜色
        ForegroundColorSpan titleSpan3 = new ForegroundColorSpan(Color.parseColor("#FF474747"));
        //将ForegroundColorSpan应用到SpannableString
        sp3.setSpan(titleSpan3, 0, sp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加翻转校园用户协议
        SpannableString sp4 = new SpannableString("《翻转校园用户协议》");
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MainTabActivity.this, CommonWebBrowseActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.campus-app.example/app/article/view?code=74427723-5526-464a-8a15-19ddf89bb461");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF45BCE3"));
                ds.setUnderlineText(false);
            }
        };
        sp4.setSpan(userSpan, 0, sp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加结束语
        SpannableString sp5 = new SpannableString("，了解详细的个人信息处理规则。\n" +
                "如您同意，您可以点击“同意”开始接受我们的服务。");
        //这里创建一个ForegroundColorSpan(前景)并设置颜色
        ForegroundColorSpan titleSpan5 = new ForegroundColorSpan(Color.parseColor("#FF474747"));
        //将ForegroundColorSpan应用到SpannableString
        sp5.setSpan(titleSpan5, 0, sp5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyContentTv.append(sp1);
        privacyContentTv.append(sp2);
        privacyContentTv.append(sp3);
        privacyContentTv.append(sp4);
        privacyContentTv.append(sp5);
        // LinkMovementMethod is required for the ClickableSpans in sp2 and sp4 to receive taps.
        // The append order above forms one continuous sentence.
        privacyContentTv.setMovementMethod(LinkMovementMethod.getInstance());

        privacyDialog = new Dialog(this, R.style.PrivacyDialog);
        privacyDialog.setContentView(privacyView);
        // The dialog is neither cancelable nor dismissed by outside touches. The user must pick
        // agree or cancel in mOnClickListener.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown only while the activity is not finishing. The message that leads
        // here can arrive after finish() has been called.
        if (!isFinishing()) {
            privacyDialog.show();
        }
    }
}
