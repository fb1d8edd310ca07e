/*
 * Drives the home screen: a header with reminder and support buttons, a menu grid, a news banner
 * carousel, four entry tiles, two footer ad slots, and floating robot and sports buttons. Each
 * network load runs on its own plain Thread. The thread turns its outcome into a Message with its
 * own what code and posts it to mHandler, which applies the result to the views. firstLoad starts
 * every load. The version check can chain into a second fetch that refreshes the cached footer
 * ads, and news and version outcomes fall back to locally cached data. AppHandler callbacks set
 * reloadIndex, and onResume uses it once to rerun the menu or the whole load, then resets it to
 * -1.
 */
package edu.raldavio.hhstutalent.fragment.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BindingListActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseWithBTokenActivity;
import edu.raldavio.hhstutalent.activity.DeclareActivity;
import edu.raldavio.hhstutalent.activity.HomePopActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.MatchListActivity;
import edu.raldavio.hhstutalent.activity.PaperStudentActivity;
import edu.raldavio.hhstutalent.activity.PaperTeacherActivity;
import edu.raldavio.hhstutalent.activity.RemindActivity;
import edu.raldavio.hhstutalent.activity.SecondClassActivity;
import edu.raldavio.hhstutalent.activity.SportsHomeActivity;
import edu.raldavio.hhstutalent.activity.UserAdviceActivity;
import edu.raldavio.hhstutalent.adapter.HomeMenuAdapter;
import edu.raldavio.hhstutalent.base.BaseFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BindListModel;
import edu.raldavio.hhstutalent.model.DailyReminderModel;
import edu.raldavio.hhstutalent.model.HomeMenuModel;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.PaperStuInfo;
import edu.raldavio.hhstutalent.model.ResponseHomePageNews;
import edu.raldavio.hhstutalent.model.ResponseVersion;
import edu.raldavio.hhstutalent.model.ResponseVersionData;
import edu.raldavio.hhstutalent.model.TImageModel;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.VersionDataFootAds;
import edu.raldavio.hhstutalent.model.VersionDataOfficialAccount;
import edu.raldavio.hhstutalent.model.VersionDataSecret;
import edu.raldavio.hhstutalent.provider.CacheHelper;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.MenuHelper;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.provider.SPUtils;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.DragView;
import edu.raldavio.hhstutalent.view.ImageCycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 主页
 */
public class HomePageFragment extends BaseFragment {
    public HomePageFragment() {
        // Required empty public constructor
    }
    /**
     * Day of the month taken when the reminder arrives; it is compared with the stored remindData
     * value to decide whether the reminder page opens by itself.
     */
    private int day;
    private LinearLayout mFirstLlytBack;
    private ImageView mFirstIvBack;
    private ImageView mFirstIvDo;
    private TextView mFirstTvBack;
    private RelativeLayout mFirstHeader;
    private TextView mFirstTvTitle;
    /**
     * Locally cached news banners, read at the start of searchHomePageNews. The handler shows them
     * whenever the network result cannot be used, and makeHomePageNewsMsgCode picks the EXIST or
     * EMPTY code depending on whether this list has entries.
     */
    private List<TImageModel> mStoreData;
    /**
     * Filled by searchVersionData only when the response's getMiji section is non-empty, at the
     * same time as the section is saved through AppHandler.
     */
    private List<VersionDataSecret> mSecretData;
    /**
     * Version string from the last successful check. searchVersionData saves it only after a data
     * fetch succeeds, so when that fetch fails the stored version stays old and the next check
     * treats the version as new again.
     */
    private String responseVersion;
    private HomeMenuAdapter menuAdapter;
    private GridView menuGridView;
    private RelativeLayout mRecruitmentRL;
    private TextView mRecruitmentTV;
    private RelativeLayout mJobRL;
    private TextView mJobTV;
    private RelativeLayout mExperienceRL;
    private TextView mExperienceTV;
    private RelativeLayout mAfficialAccountsRL;
    private TextView mAfficialAccountsTV;
    /**
     * Filled by searchVersionData only when the getGongzhonghao section of the response is
     * non-empty, and saved alongside.
     */
    private List<VersionDataOfficialAccount> mOAData;
    private ImageCycleView mNewsView;
    /**
     * Codes 13 to 16 are not produced by any fetch here. onReLoad assigns them to forwarded
     * messages according to arg1, and the handler turns them into reloadIndex values.
     */
    private final int WHAT_RELOAD_BANNNER_NEWS_NOTIFY1 = 13;
    private final int WHAT_RELOAD_BANNNER_NEWS_NOTIFY2 = 14;
    private final int WHAT_RELOAD_SCHOOLE_NOTICE_NOTIFY = 15;
    private final int WHAT_RELOAD_COUNCELLOR_NOTICE_NOTIFY = 16;
    /**
     * Posted when the AppHandler listener receives update code 15; the handler reacts by running
     * firstLoad again.
     */
    private final int WHAT_Listener_UPDATE = 20;
    private DailyReminderModel dailyReminderModel;
    /**
     * Version saved locally, read once in setHeader. A null value means nothing is stored, which
     * selects the *_EMPTY version codes when the server gives no usable version.
     */
    private String storeVersion;
    /**
     * Footer ad list from the latest data fetch, also saved through saveNativeHomePageFootAds. The
     * UI itself reads the ads back through getNativeHomePageFootAdsA.
     */
    private List<VersionDataFootAds> mFootAdsData;
    /**
     * Two-slot arrays, both sized and bound in initFootAdsView: index 0 is slot a and index 1 is
     * slot b, which match list positions 0 and 1 in loadDetailNews.
     */
    private ImageView[] adImage;
    private RelativeLayout[] adLayout;
    private String dayJson;
    /**
     * Set in getUserInfo from AppHandler. It stays null when nobody is logged in, and in that case
     * the login page is opened instead.
     */
    private UserModel user;
    private String name;
    private String account;
    private String userName;
    private String phone;
    private String userType;
    public static boolean isAdd = false;
    private static Boolean IS_COUNSELLOR = false;
    /**
     * News outcomes 1 to 10 come in EXIST/EMPTY pairs, so a single what value carries both the
     * network result and whether cached banners were there to fall back on.
     */
    private final int WHAT_NEWS_RESPONSE_DATA_SECCESS = 1;
    private final int WHAT_NEWS_RESPONSE_DATA_NULL_GET_STORE_NEWS_EXIST = 2;
    private final int WHAT_NEWS_RESPONSE_DATA_NULL_GET_STORE_NEWS_EMPTY = 3;
    private final int WHAT_NEWS_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EXIST = 4;
    private final int WHAT_NEWS_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EMPTY = 5;
    private final int WHAT_NEWS_RESPONSE_NULL_GET_STORE_NEWS_EXIST = 6;
    private final int WHAT_NEWS_RESPONSE_NULL_GET_STORE_NEWS_EMPTY = 7;
    private final int WHAT_NEWS_NETWORK_DISCONNECT_GET_STORE_NEWS_EXIST = 8;
    private final int WHAT_NEWS_NETWORK_DISCONNECT_GET_STORE_NEWS_EMPTY = 9;
    private final int WHAT_NEWS_EXCEPTION = 10;

    /**
     * Version-check outcomes 21 to 31. 21 and 22 tell a changed version from an unchanged one, and
     * the other pairs again split on whether storeVersion is non-null.
     */
    private final int WHAT_VERSION_RESPONSE_DATA_SECCESS_GET_NEW_VERSIOPN = 21;
    private final int WHAT_VERSION_RESPONSE_DATA_SECCESS_GET_NO_VERSIOPN = 22;
    private final int WHAT_VERSION_RESPONSE_DATA_NULL_GET_STORE_VERSION_EXIST = 23;
    private final int WHAT_VERSION_RESPONSE_DATA_NULL_GET_STORE_VERSION_EMPTY = 24;
    private final int WHAT_VERSION_RESPONSE_CODE_NOT_ZERO_GET_STORE_VERSION_EXIST = 25;
    private final int WHAT_VERSION_RESPONSE_CODE_NOT_ZERO_GET_STORE_VERSION_EMPTY = 26;
    private final int WHAT_VERSION_RESPONSE_NULL_GET_STORE_VERSION_EXIST = 27;
    private final int WHAT_VERSION_RESPONSE_NULL_GET_STORE_VERSION_EMPTY = 28;
    private final int WHAT_VERSION_NETWORK_DISCONNECT_GET_STORE_VERSION_EXIST = 29;
    private final int WHAT_VERSION_NETWORK_DISCONNECT_GET_STORE_VERSION_EMPTY = 30;
    private final int WHAT_VERSION_EXCEPTION = 31;


    /**
     * Outcomes 41 to 46 of the home data fetch started after a new version is found. All of them
     * except the exception re-read the cached footer ads.
     */
    private final int WHAT_DATA_RETURN_RESPONSE_DATA_SECCESS = 41;
    private final int WHAT_DATA_RETURN_RESPONSE_DATA_NULL = 42;
    private final int WHAT_DATA_RETURN_RESPONSE_CODE_NOT_ZERO = 43;
    private final int WHAT_DATA_RETURN_RESPONSE_NULL = 44;
    private final int WHAT_DATA_NETWORK_DISCONNECT_GET_STORE_FOOT_ADS = 45;
    private final int WHAT_DATA_EXCEPTION = 46;

    /**
     * Posted by initRemindData once the reminder JSON parses into a non-null model.
     */
    private final int WHAT_REMIND_SUCCESS = 100;

    //判断是否需要完善信息
    private final int WHAT_STUINFO_NEED_ENTER = 102;
    /**
     * Student result codes from gotoPaperPage. 104 is used for an empty server reply on both the
     * student and the teacher path.
     */
    private final int WHAT_STUINFO_NOT_NEED_ENTER = 103;
    private final int WHAT_STUINFO_ISNULL = 104;

    //判断是否需要完善信息(教师)
    private final int WHAT_TEAINFO_NEED_ENTER = 105;
    private final int WHAT_TEAINFO_NOT_NEED_ENTER = 106;

    /**
     * Menu results from getMenu, the bind-status result from checkBind, and the show-robot signal
     * from initDragView.
     */
    private final int WHAT_HOME_MENU_SUCCESS = 110;
    private final int WHAT_HOME_MENU_ERROR = 111;
    private final int WHAT_BIND_SUCCSS = 112;

    private final int WHAT_DRAG_SUCCESS =113;

    /**
     * Banner list currently handed to the carousel. onPause touches the carousel only once this
     * has been set.
     */
    private List<TImageModel> curNewsBanners = null;

    /**
     * Fingerprint of the displayed banners built by makeNewsListIndex. An incoming list with the
     * same fingerprint is ignored, and resetting this to "" forces the next non-empty list to be
     * rebuilt.
     */
    private String curBannerStr = "";

    private ImageView mDragView;

    private List<VersionDataFootAds> mCurAdsList = null;
    /**
     * True only after setFootAdsView received at least one ad. loadDetailNews needs it before it
     * opens an ad.
     */
    private Boolean isClickedAble = false;
    /**
     * Shared by reference with menuAdapter, so menu updates change this list in place and then
     * notify the adapter.
     */
    private List<HomeMenuModel.HomeMenu> mMenuDatas;
    /**
     * Popup asking the user to bind accounts, created in the WHAT_BIND_SUCCSS case. The bind_frame
     * buttons in mOnClickListener act only while it is showing.
     */
    private PopupWindow mPopupWindow;

    /**
     * Reloads only the news banners; firstLoad calls it after the version check has started.
     */
    private void loginReload(){
        getHomePageNews();
    }

    /**
     * Pending reload chosen by background events, applied in onResume. -1 means none, 1, 2 and 5
     * reload the menu, and 3 and 4 rerun firstLoad.
     */
    private int reloadIndex = -1;

    /**
     * Factory giving an empty arguments Bundle; the fragment reads no arguments in the shown code.
     */
    public static HomePageFragment newInstance(){
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Hides the header's back area, which WHAT_REMIND_SUCCESS shows again as a reminder button. It
     * then copies the logged-in user's fields into members used by later intents.
     */
    private void getUserInfo() {
        mFirstLlytBack.setVisibility(View.GONE);
        user = AppHandler.getInstance().getUserInfo();
        if (user!=null){
            account = user.getSchoolId();
            name = user.getName();
            phone = user.getPhone();
            userName = user.getAccount();
            // Kept as a string; the paper flow compares the user's type string with "Student" to
            // pick the student or teacher endpoint.
            userType = user.getType().toString();
        }else {
            // With no user the fields stay null. initKeFu then starts the support page without
            // extras.
            gotoLoginPage();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page_layout;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Every view is bound before firstLoad starts any thread, because handler cases write to
        // these fields as soon as results arrive.
        setHeader(rootView);
        initMenuView(rootView);
        initDragView(rootView);
        setBannerView(rootView);
        initCereerView(rootView);
        initFootAdsView(rootView);
        // Registered here and removed in onDestroy, so AppHandler events reach this fragment only
        // while it exists.
        AppHandler.getInstance().addListener(mUpdateListener);
        firstLoad();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the reload requested while the fragment was away. Menu-only events (1, 2, 5)
        // rerun getMenu, and the banner-clearing events (3, 4) rerun the whole firstLoad.
        switch (reloadIndex){
            case -1:{
                // do nothing
                break;
            }
            case 1:{
                getMenu();
                break;
            }
            case 2:{
                getMenu();
                break;
            }
            case 3:{
                firstLoad();
                break;
            }
            case 4:{
                firstLoad();
                break;
            }
            case 5:{
                getMenu();
                break;
            }
        }
        // Cleared after the switch so each pending reload runs on one resume only.
        reloadIndex = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls pushImageCycle, the counterpart of the startImageCycle used in setBannerVisible,
        // but only once a banner list has been shown.
        if (mNewsView != null && curNewsBanners != null){
            mNewsView.pushImageCycle();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is detached before super.onDestroy so no further AppHandler events are
        // forwarded to mHandler for this fragment.
        AppHandler.getInstance().removeListener(mUpdateListener);
        if (mNewsView != null){
            mNewsView.pushImageCycle();
        }
        super.onDestroy();
    }
    private DragView mSportsView;

    private void initDragView(View rootView) {
        mDragView = (ImageView) rootView.findViewById(R.id.home_dragview);
        // Bobbing animation on the robot button: translationY goes from -30 to 0 and back to -30
        // pixels every 1000 ms, repeated without end.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDragView, "translationY", -30, 0, -30);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        mDragView.setOnClickListener(mOnClickListener);
        // Background check for whether to show the robot button. Only a "data" value of 1 posts
        // WHAT_DRAG_SUCCESS, which makes the view visible. Any other value, an empty reply or a
        // parse error leaves it as the layout set it.
        new Thread(){
            @Override
            public void run() {
                try{
                    String val = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.app-vendor.example/app/check/show/robot",AppHandler.getInstance().getSessionValue());
                    if(!TextUtils.isEmpty(val)){
                        JSONObject jsonObject = JSON.parseObject(val);
                        // getInteger returns a boxed Integer; a missing "data" key makes the
                        // unboxing throw, and the catch below takes it.
                        int data = jsonObject.getInteger("data");
                        if(data == 1){//显示机器人
                            Message msg = new Message();
                            msg.what = WHAT_DRAG_SUCCESS;
                            mHandler.sendMessage(msg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
        mSportsView = (DragView) rootView.findViewById(R.id.home_sports_iv);
        mSportsView.setOnClickListener(mOnClickListener);

    }

    /**
     * When the fragment becomes visible and both views are bound, the robot button's vertical
     * bounds go to the sports button through setBtnLocation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 将dragView的上下位置传给运动按钮
        if(isVisibleToUser && mDragView != null && mSportsView != null){
            // getTop and getBottom are layout results, so before the first layout pass both are 0.
            int top = mDragView.getTop();
            int bottom = mDragView.getBottom();
            mSportsView.setBtnLocation(top,bottom);
        }
    }

    /**
     * Binds the shared first-header views, shows the title with the app name, and reads the stored
     * version.
     */
    private void setHeader(View rootView){
        mFirstLlytBack = (LinearLayout)rootView.findViewById(R.id.common_first_header_llyt_back);
        mFirstHeader = (RelativeLayout)rootView.findViewById(R.id.common_header_rlyt_first_header);
        mFirstTvTitle = (TextView)rootView.findViewById(R.id.common_first_header_tv_title);
        mFirstIvDo = (ImageView)rootView.findViewById(R.id.common_first_header_iv_do);
        mFirstIvBack = (ImageView)rootView.findViewById(R.id.common_first_header_iv_back);
        mFirstTvBack = (TextView) rootView.findViewById(R.id.common_first_header_tv_back);
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.app_name);
        // storeVersion must be read here, before firstLoad calls getVersionCheck, because
        // searchVersionCheck compares the server version against it.
        storeVersion = AppHandler.getInstance().getVersionData();
    }

    /**
     * Seeds the grid with seven built-in entries so it has content before getMenu returns.
     * WHAT_HOME_MENU_ERROR calls this again to restore those defaults, building a fresh list and
     * adapter each time.
     */
    private void initMenuView(View rootView) {
        menuGridView = (GridView)rootView.findViewById(R.id.home_menu_gridview);
        menuGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mMenuDatas = new ArrayList<>();
        menuAdapter = new HomeMenuAdapter(getContext(),mMenuDatas);
        menuGridView.setAdapter(menuAdapter);
        // Default entries give only a name and an icon; the click handler reads getShowHot and
        // getAndriodLink from each entry.
        mMenuDatas.add(new HomeMenuModel.HomeMenu("课堂工具",R.drawable.home_page_edu_item_1teaching));
        mMenuDatas.add(new HomeMenuModel.HomeMenu("问卷调查",R.drawable.home_page_edu_item_wenjuandiaocha));
        mMenuDatas.add(new HomeMenuModel.HomeMenu("周边大家评",R.drawable.home_page_edu_item_4evaluate));
        mMenuDatas.add(new HomeMenuModel.HomeMenu("我的积分",R.drawable.home_page_edu_item_my_points));
        mMenuDatas.add(new HomeMenuModel.HomeMenu("校园指南",R.drawable.home_page_edu_item_2schoolguide));
        mMenuDatas.add(new HomeMenuModel.HomeMenu("杰出校友",R.drawable.home_page_edu_item_5celebrity));
        mMenuDatas.add(new HomeMenuModel.HomeMenu("社团风采",R.drawable.home_page_edu_item_3club));
        menuAdapter.notifyDataSetChanged();

        // Click rules: no network shows a toast, and not logged in opens login. An entry whose
        // getShowHot is 1 sets reloadIndex 5 so the menu reloads on return.
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkHelper.checkConnection(getContext())){
                    if (AppHandler.getInstance().isLogin()){
                        if(mMenuDatas.get(position).getShowHot()==1){
                            reloadIndex = 5;
                        }
                        // The entry named 毕业论文 goes through the server check in gotoPaperPage.
                        // Every other entry is routed by name and link through
                        // MenuHelper.goToPage.
                        if("毕业论文".equals(mMenuDatas.get(position).getName()))gotoPaperPage();
                        else MenuHelper.goToPage(getContext(),user,mMenuDatas.get(position).getName(),mMenuDatas.get(position).getAndriodLink());
                    }else {
                        gotoLoginPage();
                    }
                }else {
                    fShowToast(R.string.home_page_network_connection_failure_str);
                }
            }
        });
    }

    /**
     * Sizes the carousel to half the screen width, for example 540 px tall on a 1080 px wide
     * screen. It starts hidden until news arrives.
     */
    private void setBannerView(View rootView) {
        mNewsView = (ImageCycleView)rootView.findViewById(R.id.home_page_header_news_view_banner);
        mNewsView.setGuideView(5, false);
        // Integer division, so an odd width such as 1081 also gives 540.
        int ivHeight = Utils.getScreenWidth(getContext())/2;
        ViewGroup.LayoutParams lp = mNewsView.getLayoutParams();
        lp.height = ivHeight;
        mNewsView.setLayoutParams(lp);
        setBannerVisible(false,false);
    }

    private void initCereerView(View rootView) {
        mRecruitmentRL = (RelativeLayout) rootView.findViewById(R.id.recruitment_fair_llyt_view);
        mRecruitmentRL.setOnClickListener(mOnClickListener);
        mRecruitmentTV = (TextView) rootView.findViewById(R.id.recruitment_fair_textview1);
        mJobRL = (RelativeLayout) rootView.findViewById(R.id.job_hunting_llyt_view);
        mJobRL.setOnClickListener(mOnClickListener);
        mJobTV = (TextView) rootView.findViewById(R.id.job_hunting_textview1);
        mExperienceRL = (RelativeLayout) rootView.findViewById(R.id.experience_llyt_view);
        mExperienceRL.setOnClickListener(mOnClickListener);
        mExperienceTV = (TextView) rootView.findViewById(R.id.secret_textview1);
        mAfficialAccountsRL = (RelativeLayout) rootView.findViewById(R.id.official_accounts_llyt_view);
        mAfficialAccountsRL.setOnClickListener(mOnClickListener);
        mAfficialAccountsTV = (TextView) rootView.findViewById(R.id.official_accounts_textview1);
    }

    /**
     * Binds both ad slots to the shared click listener and gives each image a height of half the
     * screen width.
     */
    private void initFootAdsView(View rootView) {
        adLayout = new RelativeLayout[2];
        adLayout[0] = (RelativeLayout) rootView.findViewById(R.id.home_page_middle_advertisement_llyt_a);
        adLayout[0].setOnClickListener(mOnClickListener);
        adLayout[1] = (RelativeLayout) rootView.findViewById(R.id.home_page_middle_advertisement_llyt_b);
        adLayout[1].setOnClickListener(mOnClickListener);

        adImage = new ImageView[2];
        adImage[0] = (ImageView)rootView.findViewById(R.id.home_page_middle_advertisement_view_a);
        // The same half-width height is computed again for slot b, so both slots are the same
        // size.
        int ivHeight = Utils.getScreenWidth(getContext())/2;
        ViewGroup.LayoutParams lp = adImage[0].getLayoutParams();
        lp.height = ivHeight;
        adImage[0].setLayoutParams(lp);

        adImage[1] = (ImageView)rootView.findViewById(R.id.home_page_middle_advertisement_view_b);
        ivHeight = Utils.getScreenWidth(getContext())/2;
        lp = adImage[1].getLayoutParams();
        lp.height = ivHeight;
        adImage[1].setLayoutParams(lp);
    }

    /**
     * Starts every home-screen load. getUserInfo runs first so user and name are set before
     * threads and click handlers use them.
     */
    private void firstLoad(){
        getUserInfo(); // 获得账号的基本信息
        getMenu();
        getVersionCheck(); // 获得首页的版本号
        loginReload(); // 获得首页新闻资讯的信息并放入缓存
        initRemindData();
        // The new-student popup check runs only while the "isNewStudent" preference is still true,
        // which is the default when it is missing.
        SharedPreferences sharedPreferences= getContext().getSharedPreferences("newStudent", Context.MODE_PRIVATE);
        boolean isNewStudent=sharedPreferences.getBoolean("isNewStudent",true);
        if (isNewStudent) checkNewStudent();
        initKeFu();
    }

    /**
     * Fetches today's reminder. The raw JSON is kept in dayJson to pass to RemindActivity, and the
     * parsed model is kept for goToRemind.
     */
    private void initRemindData() {
        new Thread(){
            @Override
            public void run() {
                try{
                    dayJson = HttpProvider.getJsonMessageWithStatus("https://ta.app-vendor.example/api/reminder?modelName=skin",AppHandler.getInstance().getSessionValue());
                    // Both fields are written on this worker thread and read later on the main
                    // thread, after WHAT_REMIND_SUCCESS is handled.
                    dailyReminderModel = JsonProvider.parseJson(dayJson, DailyReminderModel.class);
                    if(dailyReminderModel != null){
                        Message msg = new Message();
                        msg.what = WHAT_REMIND_SUCCESS;
                        mHandler.sendMessage(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Asks the server whether the user counts as a new student. Yes with code 0 opens
     * HomePopActivity with the returned url. Any other answer stores false so later loads skip the
     * check.
     */
    private void checkNewStudent(){
        new Thread(){
            @Override
            public void run() {
                try {
                    String json= HttpProvider.getJsonMessageWithStatus("https://bsm.app-vendor.example/app/user/check/isNewStudent",AppHandler.getInstance().getSessionValue());
                    com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(json);
                    JSONObject data= jsonObject.getJSONObject("data");
                    int code= jsonObject.getIntValue("code");
                    Boolean isNewStudent= data.getBoolean("isNewStudent");
                    String url= data.getString("url");

                    // getBoolean returns a boxed Boolean, so a missing value throws here, lands in
                    // the catch, and leaves the preference unchanged.
                    if (isNewStudent&&code==0){
                        Intent intent=new Intent(getContext(), HomePopActivity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("isNewStudent",1);
                        startActivity(intent);

                    }else {
                        // commit writes the preference synchronously on this worker thread.
                        SharedPreferences sharedPreferences= getContext().getSharedPreferences("newStudent",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor= sharedPreferences.edit();
                        editor.putBoolean("isNewStudent",false);
                        editor.commit();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Shows the support icon in the header. A tap opens UserAdviceActivity.
     */
    private void initKeFu() {
        mFirstIvDo.setVisibility(View.VISIBLE);
        mFirstIvDo.setImageResource(R.drawable.kefu);
        mFirstIvDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), UserAdviceActivity.class);
                // Account, name and phone are passed only when all three are non-null, otherwise
                // the page opens with no extras.
                if(account!=null&&name!=null&&phone!=null){
                    it.putExtra("account", account);
                    it.putExtra("name", name);
                    it.putExtra("phone",phone);
                }
                startActivity(it);
            }
        });



    }

    /**
     * Keeps the list for loadDetailNews. One ad fills slot a and hides slot b. Two or more fill
     * both slots from items 0 and 1, so a third item is never displayed. A null or empty list
     * hides both slots and turns clicks off.
     */
    private void setFootAdsView(List<VersionDataFootAds> adsList) {
        mCurAdsList = adsList;
        if (adsList != null && adsList.size() > 0){
            // Size 1 needs its own path because setAllFootAdsView reads items 0 and 1.
            if (adsList.size() == 1){
                setOneFootAdsView(adsList);
            } else {
                setAllFootAdsView(adsList);
            }
            isClickedAble = true;
        } else {
            setFootAdsViewGone();
        }
    }

    /**
     * Single-ad layout: slot a shows the image through ImageProvider's loader and slot b is
     * hidden.
     */
    private void setOneFootAdsView(List<VersionDataFootAds> adsList){
        adImage[0].setVisibility(View.VISIBLE);
        adLayout[0].setVisibility(View.VISIBLE);
        ImageProvider.Loader.displayImage(adsList.get(0).getImage(),adImage[0],ImageProvider.NormalOptions);
        adImage[1].setVisibility(View.GONE);
        adLayout[1].setVisibility(View.GONE);
    }

    /**
     * Glide.with(requireActivity()) throws when the fragment is not attached, so loading is
     * skipped then. The slots then keep their previous visibility, even though the caller has
     * already marked the ads clickable.
     */
    private void setAllFootAdsView(List<VersionDataFootAds> adsList){
        if (isAdded()&&getActivity()!=null){
            for (int i = 0;i<2;i++){
                adLayout[i].setVisibility(View.VISIBLE);
                adImage[i].setVisibility(View.VISIBLE);
                Glide.with(requireActivity()).load(adsList.get(i).getImage()).into(adImage[i]);
            }
        }
    }

    /**
     * Hides both slots and clears isClickedAble, so loadDetailNews ignores taps on them.
     */
    private void setFootAdsViewGone(){
        for (int i = 0;i<2;i++){
            adLayout[i].setVisibility(View.GONE);
            adImage[i].setVisibility(View.GONE);
        }
        isClickedAble = false;
    }

    /**
     * Hiding always calls pushImageCycle before GONE. Showing starts cycling only when isShow is
     * true, and every call in the shown code passes true and true or false and false.
     */
    private void setBannerVisible(boolean isVisible,boolean isShow){
        if (isVisible) {
            mNewsView.setVisibility(View.VISIBLE);
            if (isShow){
                mNewsView.startImageCycle();
            }
        } else {
            mNewsView.pushImageCycle();
            mNewsView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the carousel only when the fingerprint differs from the one shown, so a refresh
     * with the same content keeps the current carousel. An empty or null list hides it and clears
     * the fingerprint.
     */
    private void updateNewsBannerView(List<TImageModel> banners) {
        if(banners != null && banners.size() > 0){
            String nowList = makeNewsListIndex(banners);
            // For example, a cached list followed by an identical network list gives equal
            // strings, and the second update does nothing.
            if (!nowList.equals(curBannerStr)){
                mNewsView.setImageResources(covertToBannerSource(banners), mImageCycleViewListener);
                setBannerVisible(true,true);
                curNewsBanners = banners;
                curBannerStr = nowList;
            }
        } else {
            setBannerVisible(false,false);
            curBannerStr = "";
        }

    }

    /**
     * Builds a fingerprint by concatenating name, code, name again and url for each non-null item.
     * An item with name "A", code "1" and url "u" gives "A1Au". Null entries are skipped and an
     * empty list gives "".
     */
    public String makeNewsListIndex(List<TImageModel> targetList){
        StringBuilder nowList = new StringBuilder();
        if (targetList != null && targetList.size() > 0){
            // StringBuilder.append of a null String appends the text "null", so a missing field
            // still adds to the fingerprint.
            for (TImageModel target:targetList){
                if (target != null){
                    nowList.append(target.getName());
                    nowList.append(target.getCode());
                    nowList.append(target.getName());
                    nowList.append(target.getUrl());
                }
            }
        } else {
            nowList.append("");
        }
        return nowList.toString();
    }

    /**
     * Wraps each TImageModel in a BannerModel and keeps the original as arg, so onImageClick and
     * displayTitle can cast it back.
     */
    private List<BannerModel> covertToBannerSource(List<TImageModel> datas) {
        List<BannerModel> banners = new ArrayList<BannerModel>();
        for (TImageModel data:datas){
            ImageModel image = new ImageModel();
            // Each image is marked local with the item's image address as its url, and
            // displayImage below loads that address with Glide.
            image.setLocal(true);
            image.setUrl(data.getImage());
            BannerModel banner = new BannerModel();
            banner.setArg(data);
            banner.setImage(image);
            banner.setUrl(data.getUrl());
            banners.add(banner);
        }
        return banners;
    }

    /**
     * One listener for every clickable view, dispatching on view id. Most entries open their page
     * only when logged in and go to login otherwise. The recruitment tile checks login inside
     * goToExperience, and the sports button has no login check.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.experience_llyt_view:{
                    if (AppHandler.getInstance().isLogin()){
                        Intent intent = new Intent();
                        intent.setClass(getContext(), SecondClassActivity.class);
                        intent.putExtra("userType",userType);
                        startActivity(intent);
                    }else {
                        gotoLoginPage();
                    }
                    break;
                }
                case R.id.job_hunting_llyt_view:{
                    if (AppHandler.getInstance().isLogin()){
                        // Opens the web page with share off, passing as picture a file path to
                        // ic_launcher.png under the app's files directory.
                        goToWebBrowse("","https://bsm.app-vendor.example/more/menusInfo/index",getContext().getFilesDir()+ File.separator+"ic_launcher.png");
                    }else {
                        gotoLoginPage();
                    }
                    break;
                }
                case R.id.recruitment_fair_llyt_view:{
                    // goToExperience checks login itself and ignores the type argument, opening
                    // the same page for every value.
                    goToExperience(0);
                    break;
                }
                case R.id.official_accounts_llyt_view:{
                    if (AppHandler.getInstance().isLogin()){
                        Intent intent = new Intent();
                        intent.setClass(getContext(), DeclareActivity.class);
                        startActivity(intent);
                    }else {
                        gotoLoginPage();
                    }
                    break;
                }
                // Slots a and b map to positions 0 and 1 of mCurAdsList.
                case R.id.home_page_middle_advertisement_llyt_a:{
                    loadDetailNews(0);
                    break;
                }
                case R.id.home_page_middle_advertisement_llyt_b:{
                    loadDetailNews(1);
                    break;
                }

                case R.id.common_first_header_llyt_back:{
                    goToRemind();
                    break;
                }
                case R.id.home_dragview: {
                    if(AppHandler.getInstance().isLogin()){
                        Intent intent = new Intent();
                        intent.setClass(getContext(), MatchListActivity.class);
                        startActivity(intent);
                    }else {
                        gotoLoginPage();
                    }
                    break;
                }
                // Both bind-popup buttons act only while the popup is showing. Go opens
                // BindingListActivity and then dismisses, cancel only dismisses.
                case R.id.bind_frame_go_btn:{
                    if(mPopupWindow != null && mPopupWindow.isShowing()){
                        startActivity(new Intent(getContext(), BindingListActivity.class));
                        mPopupWindow.dismiss();
                    }
                    break;
                }
                case R.id.bind_frame_cancel:{
                    if(mPopupWindow != null && mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();
                    }
                    break;
                }
                // Opens the sports page without checking login or network.
                case R.id.home_sports_iv: {
                    //go运动打卡
                    Intent intent = new Intent();
                    intent.setClass(getContext(), SportsHomeActivity.class);
                    startActivity(intent);
                    break;
                }

                default:{
                    break;
                }
            }
        }
    };
    /**
     * 前往登陆页面
     */
    private void gotoLoginPage(){
        // loginTo 0 is sent to LoginActivity on every call from this fragment.
        Intent intent = new Intent();
        intent.putExtra("loginTo",0);
        intent.setClass(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the experience web page titled from resources if logged in, otherwise the login page.
     */
    private void goToExperience(int experienceType) {
        if (AppHandler.getInstance().isLogin()){
            Intent intent = new Intent(getContext(), CommonWebBrowseActivity.class);
            intent.putExtra("title",getResources().getString(R.string.home_page_edu_item_experience_str));
            intent.putExtra("url","https://bsm.app-vendor.example/wap/info/index");
            startActivity(intent);
        }else{
            gotoLoginPage();
        }
    }

    /**
     * Bridges AppHandler events to mHandler. Only code 15 is handled: onUpdate posts a full-reload
     * message, and onReLoad retags the incoming Message.
     */
    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onUpdate(Object obj, int msgCode) {
            switch (msgCode){
                case 15:{
                    Message updateMsg = new Message();
                    updateMsg.what = WHAT_Listener_UPDATE;
                    mHandler.sendMessage(updateMsg);
                    break;
                }

            }
        }

        // obj is cast to a Message without a check, so AppHandler must pass a Message with code 15
        // here.
        @Override
        public void onReLoad(Object obj, int msgCode) {
            Message msg = (Message) obj;
            switch (msgCode){
                // arg1 1 becomes 15 (school notice), 2 becomes 16 (counsellor notice), 3 becomes
                // 13 and 4 becomes 14 (banner news). Any other arg1 is dropped.
                case 15:{
                    // the received message is forwarded with a new what code
                    switch (msg.arg1){
                        case 1:{
                            msg.what = WHAT_RELOAD_SCHOOLE_NOTICE_NOTIFY;
                            mHandler.sendMessage(msg);
                            break;
                        }
                        case 2:{
                            msg.what = WHAT_RELOAD_COUNCELLOR_NOTICE_NOTIFY;
                            mHandler.sendMessage(msg);
                            break;
                        }
                        case 3:{
                            msg.what = WHAT_RELOAD_BANNNER_NEWS_NOTIFY1;
                            mHandler.sendMessage(msg);
                            break;
                        }
                        case 4:{
                            msg.what = WHAT_RELOAD_BANNNER_NEWS_NOTIFY2;
                            mHandler.sendMessage(msg);
                            break;
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onNotify(Object obj, int msgCode) {
        }
    };

    /**
     * Carousel callbacks: tapping a banner opens it in the token-aware browser, and the other two
     * fill the title text and the image of each page.
     */
    ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {


        @Override
        public void onImageClick(BannerModel banner, int position, View imageView) {
            if (banner != null){
                // arg was set to the source TImageModel in covertToBannerSource, so this cast
                // matches any banner built there.
                TImageModel data = (TImageModel) banner.getArg();
                if (data != null){
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseWithBTokenActivity.class);
                    if (data.getName() != null) {
                        intent.putExtra("title", data.getName());
                    }
                    if (data.getUrl() != null) {
                        intent.putExtra("url", data.getUrl());
                    }
                    if (data.getImage() != null) {
                        intent.putExtra("picture", data.getImage());
                    }
                    // Banner pages open with sharing on, like footer ads and unlike the
                    // job-hunting tile.
                    intent.putExtra("share", true);
                    startActivity(intent);
                }

            }

        }

        @Override
        public void displayTitle(BannerModel banner, TextView textView) {
            TImageModel data = (TImageModel) banner.getArg();
            // The title is written only when the carousel shows its text view.
            if (data != null && textView.getVisibility() == View.VISIBLE){
                textView.setText(data.getName());
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Glide is tied to the activity through requireActivity, which throws if the fragment
            // is detached when a page is drawn.
            Glide.with(requireActivity()).load(imageURL).into(imageView);
        }
    };


    /**
     * Used by the banner reload events. It clears the cached news file, empties the shown list,
     * resets the fingerprint and hides the carousel. New banners come when onResume sees
     * reloadIndex 3 or 4 and runs firstLoad.
     */
    private void reloadNewsView(){
        // The cache key "homepage_news_list" is cleared so the next load does not bring back the
        // old banners from disk.
        CacheHelper.getInstance().clearFileCache("homepage_news_list");
        if (curNewsBanners != null && curNewsBanners.size() > 0){
            curNewsBanners.clear();
        }
        curBannerStr = "";
        setBannerVisible(false,false);
    }

    /**
     * Opens the footer ad at the given slot only when the network is up and ads are clickable.
     * When either check fails, a long toast asks the user to check the network.
     */
    private void loadDetailNews(int position) {
        if (checkNetwork()&&isClickedAble){
            // Bounds check against the stored list, so slot b with a one-item list does nothing.
            if (position >= 0 && position < mCurAdsList.size()){
                goToWebBrowse3(mCurAdsList.get(position).getName(),mCurAdsList.get(position).getUrl(),mCurAdsList.get(position).getImage());
            }
        }else {
            Toast.makeText(getContext(),"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as goToWebBrowse except that share is true; null title, url or picture is left out of
     * the intent.
     */
    private void goToWebBrowse3(String schemeTitle, String schemeURL, String picture){
        Intent intent = new Intent();
        intent.setClass(getContext(), CommonWebBrowseActivity.class);
        if (schemeTitle != null) {
            intent.putExtra("title", schemeTitle);
        }
        if (schemeURL != null) {
            intent.putExtra("url", schemeURL);
        }
        if (picture != null) {
            intent.putExtra("picture", picture);
        }
        intent.putExtra("share", true);
        startActivity(intent);
    }

    /**
     * Opens the common browser with share false; null arguments are left out of the intent.
     */
    private void goToWebBrowse(String schemeTitle, String schemeURL, String picture) {
        Intent intent = new Intent();
        intent.setClass(getContext(), CommonWebBrowseActivity.class);
        if (schemeTitle != null) {
            intent.putExtra("title", schemeTitle);
        }
        if (schemeURL != null) {
            intent.putExtra("url", schemeURL);
        }
        if (picture != null) {
            intent.putExtra("picture", picture);
        }
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * Picks the EXIST code when cached banners are present, otherwise the EMPTY code. It reads
     * mStoreData, so it works only after searchHomePageNews has assigned it.
     */
    private Message makeHomePageNewsMsgCode(int existGetStoreCode,int emptyGetStore){
        Message msg = new Message();
        if (mStoreData != null && mStoreData.size() > 0){
            msg.what = existGetStoreCode;
        } else {
            msg.what = emptyGetStore;
        }
        return msg;
    }

    /**
     * The network check runs on the calling thread before the worker starts, and the worker gets
     * the result as a parameter.
     */
    private void getHomePageNews(){
        final Boolean network = checkNetwork();
        new Thread(){
            @Override
            public void run() {
                Message msg = searchHomePageNews(network);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * search home page news data
     * @param network whether the network is connected
     * @return the message for mHandler
     */
    private Message searchHomePageNews(Boolean network) {
        // Reads the cache first, then tries the network when connected. The outcome becomes one of
        // the ten news codes, with the fresh list or the failed response attached where the
        // handler needs it.
        Message resultMsg = new Message();
        try {
            // Read before the network call so every failure code can say whether cached banners
            // exist.
            mStoreData = AppHandler.getInstance().getNativeHomePageNews(false);
            if (network){
                ResponseHomePageNews responseData = AppHandler.getInstance().getHomePageNewsList();
                if (responseData != null){
                    if (responseData.isDone()){
                        if (responseData.getData() != null && responseData.getData().size() > 0){
                            // A non-empty fresh list is saved before being posted, so a later
                            // offline load can show it.
                            AppHandler.getInstance().saveNativeHomePageNews(responseData.getData());
                            resultMsg.what = WHAT_NEWS_RESPONSE_DATA_SECCESS;
                            resultMsg.obj = responseData.getData();
                        } else {
                            resultMsg = makeHomePageNewsMsgCode( WHAT_NEWS_RESPONSE_DATA_NULL_GET_STORE_NEWS_EXIST,   WHAT_NEWS_RESPONSE_DATA_NULL_GET_STORE_NEWS_EMPTY);
                        }
                    } else {
                        // The response goes along so the handler can toast its getDesc text.
                        resultMsg = makeHomePageNewsMsgCode(WHAT_NEWS_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EXIST,WHAT_NEWS_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EMPTY);
                        resultMsg.obj = responseData;
                    }
                } else {
                    resultMsg = makeHomePageNewsMsgCode(WHAT_NEWS_RESPONSE_NULL_GET_STORE_NEWS_EXIST,WHAT_NEWS_RESPONSE_NULL_GET_STORE_NEWS_EMPTY);
                }
            } else {
                resultMsg = makeHomePageNewsMsgCode(WHAT_NEWS_NETWORK_DISCONNECT_GET_STORE_NEWS_EXIST,WHAT_NEWS_NETWORK_DISCONNECT_GET_STORE_NEWS_EMPTY);
            }
        } catch (Exception e){
            // Any exception becomes WHAT_NEWS_EXCEPTION with the exception attached, and the
            // handler shows a generic error toast.
            resultMsg.what = WHAT_NEWS_EXCEPTION;
            resultMsg.obj = e;
        }
        return resultMsg;
    }

    private void getVersionCheck(){
        final Boolean network = checkNetwork();
        new Thread(){
            @Override
            public void run() {
                Message msg = searchVersionCheck(network);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * check home page version
     * @param network whether the network is connected
     * @return the message for mHandler
     */
    private Message searchVersionCheck(Boolean network) {
        // Compares the server's version with storeVersion. NO_VERSIOPN needs both an equal version
        // and all three cached sections present. For example, server "5" equal to stored "5" but
        // no cached footer ads still gives NEW_VERSIOPN, which starts getVersionData.
        Message resultMsg = new Message();
        try {
            if (network){
                ResponseVersion responseData = AppHandler.getInstance().getVersionNew();
                if (responseData != null){
                    if (responseData.isDone()){
                        if (responseData.getData() != null){
                            responseVersion = responseData.getData();
                            // equals on a null storeVersion returns false, so a first run without
                            // a stored version always counts as a new version.
                            if (responseVersion.equals(storeVersion)&&
                                    AppHandler.getInstance().getNativeHomePageSecret(false) != null&&
                                    AppHandler.getInstance().getNativeHomePageOA(false) != null&&
                                    AppHandler.getInstance().getNativeHomePageFootAdsA(false) != null){
                                resultMsg.what = WHAT_VERSION_RESPONSE_DATA_SECCESS_GET_NO_VERSIOPN;
                            }else{
                                resultMsg.what = WHAT_VERSION_RESPONSE_DATA_SECCESS_GET_NEW_VERSIOPN;
                            }
                        } else {
                            // A done response with null data falls back on whether any version was
                            // stored before.
                            if(storeVersion != null){
                                resultMsg.what = WHAT_VERSION_RESPONSE_DATA_NULL_GET_STORE_VERSION_EXIST;
                            }else {
                                resultMsg.what = WHAT_VERSION_RESPONSE_DATA_NULL_GET_STORE_VERSION_EMPTY;
                            }
                        }
                    } else {
                        resultMsg.obj = responseData;
                        if(storeVersion != null){
                            resultMsg.what = WHAT_VERSION_RESPONSE_CODE_NOT_ZERO_GET_STORE_VERSION_EXIST;
                        }else {
                            resultMsg.what = WHAT_VERSION_RESPONSE_CODE_NOT_ZERO_GET_STORE_VERSION_EMPTY;
                        }
                    }
                } else {
                    if(storeVersion != null){
                        resultMsg.what = WHAT_VERSION_RESPONSE_NULL_GET_STORE_VERSION_EXIST;
                    }else {
                        resultMsg.what = WHAT_VERSION_RESPONSE_NULL_GET_STORE_VERSION_EMPTY;
                    }
                }
            } else {
                if(storeVersion != null){
                    resultMsg.what = WHAT_VERSION_NETWORK_DISCONNECT_GET_STORE_VERSION_EXIST;
                }else {
                    resultMsg.what = WHAT_VERSION_NETWORK_DISCONNECT_GET_STORE_VERSION_EMPTY;
                }
            }
        } catch (Exception e){
            resultMsg.what = WHAT_VERSION_EXCEPTION;
            resultMsg.obj = e;
        }
        return resultMsg;
    }

    private void getVersionData(){
        final Boolean network = checkNetwork();
        new Thread(){
            @Override
            public void run() {
                Message msg = searchVersionData(network);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * search home page data
     * @param network whether the network is connected
     * @return the message for mHandler
     */
    private Message searchVersionData(Boolean network) {
        // Fetches the home data after a version change. It succeeds only when at least one of the
        // three sections is non-empty. It saves responseVersion first, then each non-empty
        // section, so an empty section in the response keeps the earlier cached copy.
        Message resultMsg = new Message();
        try {
            if (network){
                ResponseVersionData responseData = AppHandler.getInstance().getHomePageDataList();
                if (responseData != null){
                    if (responseData.isDone()){
                        // The three checks stand for the getMiji, getGongzhonghao and
                        // getShouyeguanggao sections; any one of them non-empty is enough.
                        if (responseData.getData() != null&&((responseData.getData().getMiji()!=null&&responseData.getData().getMiji().size()>0)||(responseData.getData().getGongzhonghao()!=null&&responseData.getData().getGongzhonghao().size()>0)||(responseData.getData().getShouyeguanggao()!=null&&responseData.getData().getShouyeguanggao().size()>0))){
                            // The version is saved only here, so the next version check stops
                            // asking for data only after this branch has run.
                            AppHandler.getInstance().saveVersionData(responseVersion);
                            //存数据
                            if(responseData.getData().getMiji()!=null&&responseData.getData().getMiji().size()>0){
                                mSecretData = responseData.getSecretList();
                                AppHandler.getInstance().saveNativeHomePageSecret(responseData.getSecretList());
                            }
                            if (responseData.getData().getGongzhonghao()!=null&&responseData.getData().getGongzhonghao().size() >0){
                                mOAData = responseData.getOfficialAccountList();
                                AppHandler.getInstance().saveNativeHomePageOA(responseData.getOfficialAccountList());
                            }
                            if (responseData.getData().getShouyeguanggao()!=null&&responseData.getData().getShouyeguanggao().size() >0) {
                                mFootAdsData = responseData.getDataFootAdsList();
                                AppHandler.getInstance().saveNativeHomePageFootAds(responseData.getDataFootAdsList());
                            }

                            resultMsg.what = WHAT_DATA_RETURN_RESPONSE_DATA_SECCESS;
                            resultMsg.obj = responseData.getData();
                        } else {
                            resultMsg.what = WHAT_DATA_RETURN_RESPONSE_DATA_NULL;
                        }
                    } else {
                        resultMsg.obj = responseData;
                        resultMsg.what = WHAT_DATA_RETURN_RESPONSE_CODE_NOT_ZERO;
                    }
                } else {
                    resultMsg.what = WHAT_DATA_RETURN_RESPONSE_NULL;
                }
            } else {
                resultMsg.what = WHAT_DATA_NETWORK_DISCONNECT_GET_STORE_FOOT_ADS;
            }
        } catch (Exception e){
            resultMsg.what = WHAT_DATA_EXCEPTION;
            resultMsg.obj = e;
        }
        return resultMsg;
    }

    /**
     * Created with the no-argument Handler constructor, which binds to the Looper of the thread
     * that builds the fragment. Every case below updates views, so it runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // search home page news success
                case WHAT_NEWS_RESPONSE_DATA_SECCESS:{
                    // The fresh list from searchHomePageNews replaces the carousel only if its
                    // fingerprint differs.
                    updateNewsBannerView((List<TImageModel>)msg.obj);
                    break;
                }
                // search empty from net Exist home page news Cache
                case WHAT_NEWS_RESPONSE_DATA_NULL_GET_STORE_NEWS_EXIST:{
                    updateNewsBannerView(mStoreData);
                    break;
                }
                //search empty from net Empty home page news Cache
                case WHAT_NEWS_RESPONSE_DATA_NULL_GET_STORE_NEWS_EMPTY:{
                    fShowToast(R.string.common_exception_error_tip);
                    break;
                }
                // search failure from net Exist home page news Cache
                case WHAT_NEWS_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EXIST:{
                    // On a failed response its getDesc text is toasted and the cached banners are
                    // still shown.
                    BaseResponse response = (BaseResponse) msg.obj;
                    fShowToastMsg(response.getDesc());
                    updateNewsBannerView(mStoreData);
                    break;
                }
                //search failure from net Empty home page news Cache
                case WHAT_NEWS_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EMPTY:{
                    BaseResponse response = (BaseResponse) msg.obj;
                    fShowToastMsg(response.getDesc());
                    break;
                }
                // the response from net is null, Exist home page news Cache
                case WHAT_NEWS_RESPONSE_NULL_GET_STORE_NEWS_EXIST:{
                    updateNewsBannerView(mStoreData);
                    break;
                }
                // the response from net is null, Empty home page news Cache
                case WHAT_NEWS_RESPONSE_NULL_GET_STORE_NEWS_EMPTY:{
                    fShowToast(R.string.common_exception_error_tip);
                    break;
                }
                // Network disconnect Exist home page news Cache
                case WHAT_NEWS_NETWORK_DISCONNECT_GET_STORE_NEWS_EXIST:{
                    updateNewsBannerView(mStoreData);
                    break;
                }
                // Network disconnect Empty home page news Cache
                case WHAT_NEWS_NETWORK_DISCONNECT_GET_STORE_NEWS_EMPTY:{
                    fShowToast(R.string.common_exception_error_tip);
                    break;
                }
                // return exception when search home page news
                case WHAT_NEWS_EXCEPTION:{
                    fShowToast(R.string.common_exception_error_tip);
                    break;
                }
                // reload requests from the update listener
                case WHAT_RELOAD_BANNNER_NEWS_NOTIFY1:{
                    // Banner reload events clear the carousel at once and set reloadIndex so the
                    // full load runs on the next onResume.
                    reloadIndex = 3;
                    reloadNewsView();
                    break;
                }
                case WHAT_RELOAD_BANNNER_NEWS_NOTIFY2:{
                    reloadIndex = 4;
                    reloadNewsView();
                    break;
                }
                // Notice events only mark the menu for reload in onResume; nothing changes at
                // once.
                case WHAT_RELOAD_SCHOOLE_NOTICE_NOTIFY:{
                    reloadIndex = 1;
                    break;
                }
                case WHAT_RELOAD_COUNCELLOR_NOTICE_NOTIFY:{
                    reloadIndex = 2;
                    break;
                }
                //different version of the home page
                case WHAT_VERSION_RESPONSE_DATA_SECCESS_GET_NEW_VERSIOPN:{
                    // A new version starts the data fetch and shows the cached ads right away. The
                    // data result later shows them again from the refreshed cache.
                    getVersionData();
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                //same version of the home page
                case WHAT_VERSION_RESPONSE_DATA_SECCESS_GET_NO_VERSIOPN:{
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                // search empty from net Exist home page version Cache
                case WHAT_VERSION_RESPONSE_DATA_NULL_GET_STORE_VERSION_EXIST:{
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                // search empty from net Empty home page version Cache
                case WHAT_VERSION_RESPONSE_DATA_NULL_GET_STORE_VERSION_EMPTY:{
                    // With no stored version, every failure case passes null, which hides both ad
                    // slots.
                    setFootAdsView(null);
                    break;
                }
                // search failure from net Exist home page version  Cache
                case WHAT_VERSION_RESPONSE_CODE_NOT_ZERO_GET_STORE_VERSION_EXIST:{
                    BaseResponse response = (BaseResponse) msg.obj;
                    fShowToastMsg(response.getDesc());
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                //search failure from net Empty home page versionCache
                case WHAT_VERSION_RESPONSE_CODE_NOT_ZERO_GET_STORE_VERSION_EMPTY:{
                    BaseResponse response = (BaseResponse) msg.obj;
                    fShowToastMsg(response.getDesc());
                    setFootAdsView(null);
                    break;
                }
                // the response from net is null, Exist home page version Cache
                case WHAT_VERSION_RESPONSE_NULL_GET_STORE_VERSION_EXIST:{
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                // the response from net is null, empty home page version Cache
                case WHAT_VERSION_RESPONSE_NULL_GET_STORE_VERSION_EMPTY:{
                    setFootAdsView(null);
                    break;
                }
                // Network disconnect Exist home page version Cache
                case WHAT_VERSION_NETWORK_DISCONNECT_GET_STORE_VERSION_EXIST:{
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                // Network disconnect empty home page version Cache
                case WHAT_VERSION_NETWORK_DISCONNECT_GET_STORE_VERSION_EMPTY:{
                    setFootAdsView(null);
                    break;
                }
                // return exception when search home page version
                case WHAT_VERSION_EXCEPTION:{
                    // The version exception case uses ToastUtils instead of fShowToast.
                    ToastUtils.showShort(R.string.common_exception_error_tip);
                    break;
                }
                case WHAT_DATA_RETURN_RESPONSE_DATA_SECCESS:{
                    // searchVersionData already saved the new ads, so success just reads them back
                    // from the cache.
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                // search success but the data response is null from net Exist home page Data Cache
                case WHAT_DATA_RETURN_RESPONSE_DATA_NULL:{
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                // search failure from net Exist home page Data Cache
                case WHAT_DATA_RETURN_RESPONSE_CODE_NOT_ZERO:{
                    BaseResponse response = (BaseResponse) msg.obj;
                    fShowToastMsg(response.getDesc());
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                // the response from net is null, Exist home page Data Cache
                case WHAT_DATA_RETURN_RESPONSE_NULL:{
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                case WHAT_DATA_NETWORK_DISCONNECT_GET_STORE_FOOT_ADS:{
                    setFootAdsView(AppHandler.getInstance().getNativeHomePageFootAdsA(false));
                    break;
                }
                // return exception when search home page data
                case WHAT_DATA_EXCEPTION:{
                    fShowToast(R.string.common_exception_error_tip);
                    break;
                }

                case WHAT_REMIND_SUCCESS:{
                    // Turns the header's back area into a text button labelled 提醒 that opens the
                    // reminder.
                    mFirstLlytBack.setVisibility(View.VISIBLE);
                    mFirstIvBack.setVisibility(View.GONE);
                    mFirstTvBack.setText("提醒");
                    mFirstTvBack.setVisibility(View.VISIBLE);
                    mFirstLlytBack.setOnClickListener(mOnClickListener);
                    // Calendar.DATE is the day of the month, so 15 means the 15th of the current
                    // month.
                    Calendar calendar = Calendar.getInstance();
                    day = calendar.get(Calendar.DATE);
                    // Once detached, the header update above still happens but the preference
                    // checks are skipped.
                    if (getContext() == null) {
                        break;
                    }
                    // The stored day defaults to 0, so on a first run the reminder opens. A stored
                    // 14 with today's 15 opens it too.
                    Object remindData = SPUtils.get(getContext(), "remindData", 0);
                    if((int)remindData != day){
                        goToRemind();
                    }else {
                        // On the day already marked, the flow goes on to the new-student check
                        // while its flag is set, otherwise to the bind check.
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("newStudent", Context.MODE_PRIVATE);
                        boolean isNewStudent = sharedPreferences.getBoolean("isNewStudent", true);
                        if(isNewStudent){
                            checkNewStudent();
                        }else {
                            checkBind();
                        }
                    }
                    break;
                }
                case WHAT_BIND_SUCCSS:{
                    BindListModel model = (BindListModel) msg.obj;
                    // The popup appears when either getQq or getWeixin equals "0". It fills the
                    // screen with a transparent background, does not close on outside touches, and
                    // takes focus.
                    if("0".equals(model.getData().getQq())||"0".equals(model.getData().getWeixin())){
                        mPopupWindow = new PopupWindow(getContext());
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.bind_frame_layout,null);
                        Button button = (Button) inflate.findViewById(R.id.bind_frame_go_btn);
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.bind_frame_cancel);
                        button.setOnClickListener(mOnClickListener);
                        imageView.setOnClickListener(mOnClickListener);
                        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        mPopupWindow.setContentView(inflate);
                        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mPopupWindow.setOutsideTouchable(false);
                        mPopupWindow.setFocusable(true);

                        // It is shown centred on the decor view, and only while the activity
                        // exists and is not finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                    }
                    break;
                }
                case WHAT_DRAG_SUCCESS: {
                    // The robot button is made visible only when the server check answered 1.
                    mDragView.setVisibility(View.VISIBLE);
                    break;
                }
                //判断是否需要完善信息(学生)
                case WHAT_STUINFO_NEED_ENTER: {
                    // Both NEED_ENTER cases open the info confirmation page titled 信息确认, one URL
                    // for students and one for teachers.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title","信息确认");
                    intent.putExtra("url","https://sdm.app-vendor.example/wap/student/info/record");
                    startActivity(intent);


                    break;
                }
                case WHAT_TEAINFO_NEED_ENTER: {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title","信息确认");
                    intent.putExtra("url","https://sdm.app-vendor.example/wap/teacher/info/register");
                    startActivity(intent);

                    break;
                }

                // When no more info is needed, the student or teacher paper page opens with the
                // user object as extra.
                case WHAT_STUINFO_NOT_NEED_ENTER: {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), PaperStudentActivity.class);
                    intent.putExtra("user", user);
                    startActivity(intent);

                    break;
                }

                case WHAT_TEAINFO_NOT_NEED_ENTER: {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), PaperTeacherActivity.class);
                    intent.putExtra("user", user);
                    startActivity(intent);

                    break;
                }


                case WHAT_STUINFO_ISNULL:{
                    // Shown for an empty reply on either the student or the teacher path.
                    fShowToastMsg("没有权限");
                    break;
                }
                case WHAT_HOME_MENU_SUCCESS: {
                   // A non-empty server menu replaces the default entries in place.
                   List<HomeMenuModel.HomeMenu> models = (List<HomeMenuModel.HomeMenu>) msg.obj;
                    updateHomeMenuView(models);
                    break;
                }
                case WHAT_HOME_MENU_ERROR: {
                    // Any menu failure restores the seven defaults, but only while the fragment
                    // still has a view.
                    if(getView() != null) {
                        initMenuView(getView());
                    }
                    break;
                }


                case WHAT_Listener_UPDATE:{
                    // Event code 15 from onUpdate reruns every home-screen load.
                    firstLoad();
                    break;
                }
                default:{
                    break;
                }
            }
        }
    };

    /**
     * Opens RemindActivity when online and the reminder has a non-empty sentence, passing the
     * user's url, the raw reminder JSON and the user's name.
     */
    private void goToRemind() {
        if (NetworkHelper.checkConnection(getContext())){
            Intent intent = new Intent();
            intent.setClass(getContext(), RemindActivity.class);
            // It dereferences dailyReminderModel, which is set only by initRemindData, and both
            // callers are reached after that has run.
            if (dailyReminderModel.getData().getSentence() != null && !"".equals(dailyReminderModel.getData().getSentence())){
                intent.putExtra("url", user.getUrl());
                intent.putExtra("json", dayJson);
                intent.putExtra("userName", name);
                startActivity(intent);
            }
        }else {
            fShowToast(R.string.experience_detail_network_error);
        }
    }

    /**
     * Fetches the user's bind status in the background and posts it only when the model is
     * non-null and done; every other outcome sends nothing.
     */
    private void checkBind() {
        new Thread(){
            @Override
            public void run() {
                try{
                    Message msg = new Message();
                    BindListModel model = AppHandler.getInstance().checkBind();
                    // The handler reads model.getData() right away, so only done models are
                    // forwarded.
                    if(model != null && model.isDone()) {
                        msg.what = WHAT_BIND_SUCCSS;
                        msg.obj = model;
                        mHandler.sendMessage(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Changes the list the adapter already holds, then notifies. The adapter is notified even when
     * mMenuDatas is null and nothing changed.
     */
    private void updateHomeMenuView(List<HomeMenuModel.HomeMenu> models) {
        if(mMenuDatas != null) {
            mMenuDatas.clear();
            mMenuDatas.addAll(models);
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server whether the user must complete their info before opening the paper pages.
     * Students and other types use different endpoints, and both map to the shared result codes.
     */
    private void gotoPaperPage() {


        new Thread() {
            @Override
            public void run() {

                try {
                    Message msg = new Message();

                    // Any type string other than "Student" takes the teacher endpoint.
                    if ("Student".equals(user.getType().toString())) {
                        String paperJson = HttpProvider.postEmptyMessageWithSendStatus("https://sdm.app-vendor.example/wap/app/api/check/student-info", AppHandler.getInstance().getSessionValue());

                        // An empty reply maps to WHAT_STUINFO_ISNULL. A reply that does not parse,
                        // or has no data, throws into the catch, and no message is sent.
                        if (!paperJson.isEmpty()){

                            PaperStuInfo paperStuInfo = JsonProvider.parseJson(paperJson, PaperStuInfo.class);

                            if (paperStuInfo.getData().isNeed_enter()){
                                msg.what = WHAT_STUINFO_NEED_ENTER;

                            }else{
                                msg.what = WHAT_STUINFO_NOT_NEED_ENTER;
                            }
                        }else{
                            msg.what = WHAT_STUINFO_ISNULL;
                        }
                    }else{

                        String paperJson = HttpProvider.postEmptyMessageWithSendStatus("https://sdm.app-vendor.example/wap/app/api/check/teacher-info", AppHandler.getInstance().getSessionValue());

                        if (!paperJson.isEmpty()){

                            PaperStuInfo paperStuInfo = JsonProvider.parseJson(paperJson, PaperStuInfo.class);

                            if (paperStuInfo.getData().isNeed_enter()){
                                msg.what = WHAT_TEAINFO_NEED_ENTER;

                            }else{
                                msg.what = WHAT_TEAINFO_NOT_NEED_ENTER;
                            }

                        }else{
                            msg.what = WHAT_STUINFO_ISNULL;
                        }
                    }

                    // Posted only when every branch above finished without throwing.
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Loads the server menu. The message is always sent: success carries the list, failure paths
     * get WHAT_HOME_MENU_ERROR, and a null model leaves what at 0, which the handler's default
     * case ignores.
     */
    private void getMenu() {
        new Thread(){
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    HomeMenuModel homeMenuModel = AppHandler.getInstance().getHomeMenu();
                    // A null model skips setting what, so the menu keeps its current entries.
                    if(homeMenuModel != null){
                        if(homeMenuModel.isDone()) {
                            if(homeMenuModel.getData() != null && homeMenuModel.getData().size() >0) {
                                msg.what = WHAT_HOME_MENU_SUCCESS;
                                msg.obj = homeMenuModel.getData();
                            } else {
                                msg.what = WHAT_HOME_MENU_ERROR;
                            }
                        } else {
                            msg.what = WHAT_HOME_MENU_ERROR;
                            msg.obj = homeMenuModel;
                        }
                    }
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    // An exception sends the error code, so the menu falls back to the defaults.
                    msg.what = WHAT_HOME_MENU_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
