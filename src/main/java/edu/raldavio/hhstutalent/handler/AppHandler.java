/*
 * A process-wide singleton that starts the app's libraries, holds the login session and sends
 * every server call; setContext must run before any method that touches preferences, toasts,
 * dialogs or the image loader. Session data sits in the "Config" preferences and is wiped as a
 * whole by clearLogInfo. Remembered credentials, splash and version data sit in "APPConfig" and
 * outlast a logout. A password login stores the cookie from a pre-login reply, replays it on the
 * login call, then stores the user, refresh token and login time. Later calls replay that cookie,
 * or the bare session id from getBToken. A reply with a negative code makes checkInvalid re-login
 * with the refresh token; if that fails, the session is cleared and listeners get a state-1 notify
 * message.
 */
package edu.raldavio.hhstutalent.handler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.config.AppConfig;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GpsModel;
import edu.raldavio.hhstutalent.model.RequestCheckBindDevice;
import edu.raldavio.hhstutalent.model.RequestLogin;
import edu.raldavio.hhstutalent.model.RequestPhoneLogin;
import edu.raldavio.hhstutalent.model.RequestPreLogin;
import edu.raldavio.hhstutalent.model.RequestPrePhone;
import edu.raldavio.hhstutalent.model.RequestReLogin;
import edu.raldavio.hhstutalent.model.RequestSplash;
import edu.raldavio.hhstutalent.model.ResponseCheckBindDevice;
import edu.raldavio.hhstutalent.model.ResponseCheckVersion;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.ResponsePreLogin;
import edu.raldavio.hhstutalent.model.ResponseSplashSummary;
import edu.raldavio.hhstutalent.model.SplashContent;
import edu.raldavio.hhstutalent.model.SplashModel;
import edu.raldavio.hhstutalent.model.SplashSummary;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.AesEncryption;
import edu.raldavio.hhstutalent.provider.CustomImageDownloader;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import edu.raldavio.hhstutalent.model.MessagesDetail;
import edu.raldavio.hhstutalent.model.OtherRequestMessage;
import edu.raldavio.hhstutalent.model.OtherResponseMessage;
import edu.raldavio.hhstutalent.model.RequestCheckCode;
import edu.raldavio.hhstutalent.model.RequestMessage;
import edu.raldavio.hhstutalent.model.RequestNearbyShops;
import edu.raldavio.hhstutalent.model.RequestPassword;
import edu.raldavio.hhstutalent.model.RequestProfile;
import edu.raldavio.hhstutalent.model.RequestRecommendedShops;
import edu.raldavio.hhstutalent.model.RequestRegist;
import edu.raldavio.hhstutalent.model.RequestRegistVerify;
import edu.raldavio.hhstutalent.model.RequestSchoolList;
import edu.raldavio.hhstutalent.model.RequestUser;
import edu.raldavio.hhstutalent.model.RequestVerifyCode;
import edu.raldavio.hhstutalent.model.ResponseCheckCode;
import edu.raldavio.hhstutalent.model.ResponseMessage;
import edu.raldavio.hhstutalent.model.ResponseNearbyLifeBanners;
import edu.raldavio.hhstutalent.model.ResponseNearbyLifeCategories;
import edu.raldavio.hhstutalent.model.ResponseNearbyLifeMenus;
import edu.raldavio.hhstutalent.model.ResponseRegistVerify;
import edu.raldavio.hhstutalent.model.ResponseSchoolList;
import edu.raldavio.hhstutalent.model.ResponseShops;
import edu.raldavio.hhstutalent.model.ResponseVersion;
import edu.raldavio.hhstutalent.model.TRequestAssociation;
import edu.raldavio.hhstutalent.model.TRequestAssociationList;
import edu.raldavio.hhstutalent.model.TRequestAssociationNews;
import edu.raldavio.hhstutalent.model.TRequestCelebrityBean;
import edu.raldavio.hhstutalent.model.TResponseAddPointBean;
import edu.raldavio.hhstutalent.model.TResponseAssociationBanners;
import edu.raldavio.hhstutalent.model.TResponseAssociationDetail;
import edu.raldavio.hhstutalent.model.TResponseAssociationList;
import edu.raldavio.hhstutalent.model.TResponseAssociationNews;
import edu.raldavio.hhstutalent.model.TResponseCelebrityBean;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.model.NewsDataModel;
import edu.raldavio.hhstutalent.model.NewsDetail;
import edu.raldavio.hhstutalent.model.RequestExperienceList;
import edu.raldavio.hhstutalent.model.RequestNews;
import edu.raldavio.hhstutalent.model.RequestSelectStudent;
import edu.raldavio.hhstutalent.model.ResponseBeforeUpsertBean;
import edu.raldavio.hhstutalent.model.ResponseHomePageNews;
import edu.raldavio.hhstutalent.model.ResponseLessonTable;
import edu.raldavio.hhstutalent.model.ResponseNewsList;
import edu.raldavio.hhstutalent.model.ResponseSelectStudent;
import edu.raldavio.hhstutalent.model.ResponseVersionData;
import edu.raldavio.hhstutalent.model.TReponseSchoolGuideDetailList;
import edu.raldavio.hhstutalent.model.TRequestCourseListBean;
import edu.raldavio.hhstutalent.model.TRequestEvaluatewithPost;
import edu.raldavio.hhstutalent.model.TRequestExperienceBean;
import edu.raldavio.hhstutalent.model.TRequestSchoolGuideDetailList;
import edu.raldavio.hhstutalent.model.TRequestStuInfo;
import edu.raldavio.hhstutalent.model.TRequestStuInfoUpdate;
import edu.raldavio.hhstutalent.model.TRequestStudentFileListBean;
import edu.raldavio.hhstutalent.model.TResponseCourseListBean;
import edu.raldavio.hhstutalent.model.TResponseEvaluate;
import edu.raldavio.hhstutalent.model.TResponseEvaluatewithPost;
import edu.raldavio.hhstutalent.model.TResponseExperienceListNewsBean;
import edu.raldavio.hhstutalent.model.TResponseGridViewNewsBean;
import edu.raldavio.hhstutalent.model.TResponseHeaderBean;
import edu.raldavio.hhstutalent.model.TResponseNoticeListBean;
import edu.raldavio.hhstutalent.model.TResponseNoticeNewBean;
import edu.raldavio.hhstutalent.model.TResponseNoticeViewBean;
import edu.raldavio.hhstutalent.model.TResponseOABannerItemBean;
import edu.raldavio.hhstutalent.model.TResponseOAMegazineListItemBean;
import edu.raldavio.hhstutalent.model.TResponseSchoolGuideNewsBean;
import edu.raldavio.hhstutalent.model.TResponseSecretLevel2Bean;
import edu.raldavio.hhstutalent.model.TResponseSecretLevel3Bean;
import edu.raldavio.hhstutalent.model.TResponseStuInfoBean;
import edu.raldavio.hhstutalent.model.TResponseStuInfoUpdateBean;
import edu.raldavio.hhstutalent.model.TResponseStudentFileListBean;
import edu.raldavio.hhstutalent.model.TResquestNoticeListBean;
import edu.raldavio.hhstutalent.model.TResquestNoticeViewBean;
import edu.raldavio.hhstutalent.model.CourseEditModel;
import edu.raldavio.hhstutalent.model.RequestCall;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.RequestEstimateCheck;
import edu.raldavio.hhstutalent.model.RequestExam;
import edu.raldavio.hhstutalent.model.RequestExamList;
import edu.raldavio.hhstutalent.model.RequestLesson;
import edu.raldavio.hhstutalent.model.RequestLessonEstimate;
import edu.raldavio.hhstutalent.model.RequestQuestion;
import edu.raldavio.hhstutalent.model.ResponseCall;
import edu.raldavio.hhstutalent.model.ResponseCourseAttend;
import edu.raldavio.hhstutalent.model.ResponseCourseAttendRate;
import edu.raldavio.hhstutalent.model.ResponseEstimateCheck;
import edu.raldavio.hhstutalent.model.ResponseEstimateCourses;
import edu.raldavio.hhstutalent.model.ResponseExam;
import edu.raldavio.hhstutalent.model.ResponseExamList;
import edu.raldavio.hhstutalent.model.ResponseLessonAttend;
import edu.raldavio.hhstutalent.model.ResponseLessonEstimate;
import edu.raldavio.hhstutalent.model.ResponseQuestion;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import edu.raldavio.hhstutalent.model.RequestAddRollcallBean;
import edu.raldavio.hhstutalent.model.RequestCheckTime;
import edu.raldavio.hhstutalent.model.RequestComment;
import edu.raldavio.hhstutalent.model.RequestCourseRecords;
import edu.raldavio.hhstutalent.model.RequestDiscuss;
import edu.raldavio.hhstutalent.model.RequestDiscussList;
import edu.raldavio.hhstutalent.model.RequestDiscussUsers;
import edu.raldavio.hhstutalent.model.RequestOpenCourses;
import edu.raldavio.hhstutalent.model.RequestReport;
import edu.raldavio.hhstutalent.model.RequestStatistic;
import edu.raldavio.hhstutalent.model.ResponseAddRollcallBean;
import edu.raldavio.hhstutalent.model.ResponseAssociationLesson;
import edu.raldavio.hhstutalent.model.ResponseCheckTime;
import edu.raldavio.hhstutalent.model.ResponseComment;
import edu.raldavio.hhstutalent.model.ResponseCommentList;
import edu.raldavio.hhstutalent.model.ResponseCourse;
import edu.raldavio.hhstutalent.model.ResponseCourseHelperBean;
import edu.raldavio.hhstutalent.model.ResponseCourseRecords;
import edu.raldavio.hhstutalent.model.ResponseDelectCourseBean;
import edu.raldavio.hhstutalent.model.ResponseDiscuss;
import edu.raldavio.hhstutalent.model.ResponseDiscussList;
import edu.raldavio.hhstutalent.model.ResponseDiscussUsers;
import edu.raldavio.hhstutalent.model.ResponseOpenCourses;
import edu.raldavio.hhstutalent.model.ResponseTeacherInfoBean;
import edu.raldavio.hhstutalent.model.TeletextBlockModel;
import edu.raldavio.hhstutalent.model.UserConfigModel;
import edu.raldavio.hhstutalent.provider.CacheHelper;
import edu.raldavio.hhstutalent.view.PopupDialog;
import java.lang.ref.SoftReference;
import edu.raldavio.hhstutalent.model.BindListModel;
import edu.raldavio.hhstutalent.model.ExperienceNewsDetail;
import edu.raldavio.hhstutalent.model.HomeMenuModel;
import edu.raldavio.hhstutalent.model.MeetingCountModel;
import edu.raldavio.hhstutalent.model.MeetingCreateDepartMentModel;
import edu.raldavio.hhstutalent.model.MeetingDetailModel;
import edu.raldavio.hhstutalent.model.MeetingListModel;
import edu.raldavio.hhstutalent.model.MeetingModel;
import edu.raldavio.hhstutalent.model.MeetingRollcallModel;
import edu.raldavio.hhstutalent.model.MeetingRollcallUserModel;
import edu.raldavio.hhstutalent.model.MeetingSignModel;
import edu.raldavio.hhstutalent.model.NearbyLifeBannerImageModel;
import edu.raldavio.hhstutalent.model.NearbyShopCategoryModel;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.model.ResetCourseDetail;
import edu.raldavio.hhstutalent.model.ResetDepartmentModel;
import edu.raldavio.hhstutalent.model.ResetMajorModel;
import edu.raldavio.hhstutalent.model.ResetPhoneCode;
import edu.raldavio.hhstutalent.model.ResetPhoneSubmit;
import edu.raldavio.hhstutalent.model.ResetSchoolModel;
import edu.raldavio.hhstutalent.model.ShopSummaryModel;
import edu.raldavio.hhstutalent.model.TImageModel;
import edu.raldavio.hhstutalent.model.TResponseExperienceListNewsData;
import edu.raldavio.hhstutalent.model.TResponseOABannerItemData;
import edu.raldavio.hhstutalent.model.TResponseSecretLevel2Data;
import edu.raldavio.hhstutalent.model.VersionDataDetail;
import edu.raldavio.hhstutalent.model.VersionDataFootAds;
import edu.raldavio.hhstutalent.model.VersionDataOfficialAccount;
import edu.raldavio.hhstutalent.model.VersionDataSecret;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import edu.raldavio.hhstutalent.model.AgreementVersionModel;
import edu.raldavio.hhstutalent.model.ApplyModel;
import edu.raldavio.hhstutalent.model.BatchInsModel;
import edu.raldavio.hhstutalent.model.BatchListModel;
import edu.raldavio.hhstutalent.model.BatchTeaDetailsModel;
import edu.raldavio.hhstutalent.model.BatchTeaModel;
import edu.raldavio.hhstutalent.model.EstimateRecord2Model;
import edu.raldavio.hhstutalent.model.ExamineeModel;
import edu.raldavio.hhstutalent.model.ImportantNoticeModel;
import edu.raldavio.hhstutalent.model.InvigilateModel;
import edu.raldavio.hhstutalent.model.LessonEstimate2Model;
import edu.raldavio.hhstutalent.model.PocketFilesDetailsModel;
import edu.raldavio.hhstutalent.model.PocketFilesDrawerMajorModel;
import edu.raldavio.hhstutalent.model.PocketFilesModel;
import edu.raldavio.hhstutalent.model.PocketPerModel;
import edu.raldavio.hhstutalent.model.PocketPerScreenModel;
import edu.raldavio.hhstutalent.model.ProjectModel;
import edu.raldavio.hhstutalent.model.SchoolGuideSearchModel;
import edu.raldavio.hhstutalent.model.SecondClassModel;
import edu.raldavio.hhstutalent.model.SportsDynamicModel;
import edu.raldavio.hhstutalent.model.SportsStaticModel;
import edu.raldavio.hhstutalent.model.SportsTeamModel;
import edu.raldavio.hhstutalent.provider.SPUtils;

/**
 * Application handler, which manages app settings, login sessions,
 * splash content, updates and shared preferences.
 *
 * Each call builds its endpoint URL, sends the current session value where the request needs one,
 * parses the JSON reply and reports every failure as an AppException. Most calls run
 * checkLoginStaus first, so the login state is checked, and possibly renewed with the refresh
 * token, before the request that depends on it.
 *
 * Each public method makes one HTTP call to a fixed endpoint and maps the JSON reply onto its own
 * response class. Every failure leaves as AppException. An IOException is wrapped by getIoExp;
 * anything else, including what the parser or the two status checks throw, is wrapped by
 * getNetworkExp.
 *
 * Wraps the CacheHelper singleton under fixed or per-user keys, keeps a set of update listeners,
 * and issues the JSON requests. Every request method rethrows any failure as an AppException.
 */
public class AppHandler {
    /**
     * Holds the one instance that getInstance creates on its first call, so every field below is
     * shared by all screens and worker threads that use the handler.
     */
    private static AppHandler sInstance;

    /**
     * Creates the instance lazily and then keeps returning it. Context, listeners and popup set
     * through one caller are therefore seen by every other caller.
     */
    public static AppHandler getInstance() {
        if(sInstance == null) sInstance = new AppHandler();
        return  sInstance;
    }

    /**
     * The popup most recently built by openAppDialog. It stays referenced after it is dismissed,
     * and openAppDialog and IsAppDialogActive both ask it whether it is still showing.
     */
    private PopupWindow appPopup = null;
    /**
     * Set only by setContext. Preferences, toasts, the image loader, the analytics shutdown, the
     * web view core and dialog inflation all read it, so each of them hits a null reference until
     * setContext has run.
     */
    private Context mContext;
    /**
     * The activity registered through setCurrentActivity, over which openAppDialog places its
     * popup. It is null until set, and nothing here clears it when that activity finishes.
     */
    private Activity topActivity = null;
    /**
     * Preference file "Config" holds both session cookies, the refresh token, the serialized user
     * and the login time. clearLogInfo empties the whole file, so all of these are lost together
     * on logout or on a failed re-login.
     */
    private SharedPreferences conifgShared;
    /**
     * Preference file "APPConfig" holds the remembered account and encrypted password, the
     * password flag, version data and splash data. Nothing in this class clears it, so these
     * values outlast a logout.
     */
    private SharedPreferences appConfig;
    /**
     * Last location handed to setLocation, kept in memory only. After a process restart it is null
     * until set again.
     */
    private GpsModel curLocation;
    /**
     * Minimum gap in milliseconds between server-side login checks: 600 * 1000 = 600000, i.e. ten
     * minutes. isRefresh compares the time elapsed since the stored login time against it.
     */
    private long ConnectTime = 600 * 1000;
    /**
     * Monitor for checkReLogin. If two threads hit a failed renewal at once, only the first clears
     * the session and notifies; the second finds no stored user and returns.
     */
    private final Object loginLock = new Object();

    /**
     * Opens both named preference files from the given context. Every preference getter and setter
     * below dereferences these fields, so this call must come before any of them; calling it again
     * reopens the same two files.
     */
    public void setContext(Context context){
        mContext = context;
        conifgShared = mContext.getSharedPreferences("Config",Context.MODE_PRIVATE);
        appConfig = mContext.getSharedPreferences("APPConfig",Context.MODE_PRIVATE);
    }

    /**
     * Configures the image loader with the custom downloader, the library's simple default display
     * options and an LRU memory cache capped at 2 * 1024 * 1024 = 2097152 bytes. It reads
     * mContext, so it also depends on setContext.
     */
    public void setImageLoader(){
        DisplayImageOptions defaultImageOptions = DisplayImageOptions.createSimple();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext).imageDownloader(new CustomImageDownloader(mContext)).memoryCache(new LRULimitedMemoryCache(2*1024*1024)).defaultDisplayImageOptions(defaultImageOptions).build();
        ImageProvider.Loader.init(configuration);
    }

    /**
     * Pre-initializes analytics with the app key and channel string; it passes the same key and
     * channel as initUmengConfig, which does the full start.
     */
    public void initUmengConfigPre(Context context){
        UMConfigure.preInit(context, Constants.UM_APPKEY, "chiron");
    }

    /**
     * Full analytics start for a phone device with an empty push secret. Share platform keys are
     * registered only after this init, through setUmengShare.
     */
    public void initUmengConfig(Context context){
        UMConfigure.init(context, Constants.UM_APPKEY, "chiron", UMConfigure.DEVICE_TYPE_PHONE,"");
        setUmengShare();
    }

    /**
     * Registers the WeChat and QQ Zone keys from Constants. Both platforms are given the same
     * FileProvider authority, which must match the provider the app declares for file sharing to
     * work.
     */
    public void setUmengShare(){
        PlatformConfig.setWeixin(Constants.WECHAT_APPKEY, Constants.WECHAT_SCREET);
        PlatformConfig.setWXFileProvider("edu.raldavio.hhstutalent.fileprovider");

        PlatformConfig.setQQZone(Constants.QQ_APPKEY,Constants.QQ_SCREET);
        PlatformConfig.setQQFileProvider("edu.raldavio.hhstutalent.fileprovider");
    }

    /**
     * Tells the analytics library the process is ending so it can flush, using the context stored
     * by setContext.
     */
    public void finishUmengAnalytic(){
        MobclickAgent.onKillProcess(mContext);
    }

    /**
     * Prepares the X5 web view core. Downloading without Wi-Fi is allowed, and the settings map is
     * applied before initX5Environment so the core starts with those options.
     */
    public void initX5WebView(){
        //初始化X5内核配置
        QbSdk.setDownloadWithoutWifi(true);
        // Setting keys read by the X5 library; each is switched on with Boolean true.
        HashMap<String,Object> map = new HashMap<>();
        map.put("no_sensitive_api", true);
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // Both callback methods are empty, so the caller is never told when the core or view
        // finishes initializing; initX5Environment still needs a callback object.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(mContext, cb);
    }

    /**
     * Builds the user-agent text by formatting the app_agent_str resource with five values in this
     * order: versionName, versionCode, OS release, device model, serial. Any failure, such as a
     * missing package or a format mismatch, yields "" rather than an exception.
     */
    public String getAgentString(Context context){
        try{
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A null versionName becomes the literal text "null", so the format always gets five
            // non-null strings.
            String versionName = info.versionName==null? "null" : info.versionName;
            // The integer code is turned into text by concatenation; versionCode 12 becomes "12".
            String versionCode = info.versionCode + "";
            String model = Build.MODEL;
            String release = Build.VERSION.RELEASE;
            String serial = Build.SERIAL;
            return  String.format(context.getResources().getString(R.string.app_agent_str), versionName, versionCode,
                    release, model, serial);
        }catch (Exception ex){
            return "";
        }
    }

    /**
     * Returns the cookie stored by a pre-login, device, reset-code or re-login reply, or "" when
     * none is stored or after clearLogInfo. Session requests send it exactly as stored.
     */
    public String getSessionValue(){
        return conifgShared.getString("cookieValue","");
    }

    /**
     * Empty values are skipped, so a reply that carries no cookie never erases a working one. A
     * null argument would throw on length(), so callers must pass a string.
     */
    private void saveSessionValue(String sessionValue){
        if(sessionValue.length() > 0){
            SharedPreferences.Editor editor = conifgShared.edit();
            editor.putString("cookieValue",sessionValue);
            editor.commit();
        }
    }

    /**
     * Stores the second cookie, written only by getVersionNew. The same empty-skip rule keeps an
     * earlier value when the reply has none.
     */
    private void saveJsonSessionValue(String sessionValue){
        if(sessionValue.length() > 0){
            SharedPreferences.Editor editor = conifgShared.edit();
            editor.putString("tongxuecookieValue",sessionValue);
            editor.commit();
        }
    }

    /**
     * Returns the second cookie, or "" when getVersionNew never stored one or the Config file was
     * cleared.
     */
    public String getJsonSessionValue(){
        return conifgShared.getString("tongxuecookieValue","");
    }

    /**
     * Returns "" when no token is stored. checkInvalid and checkLoginStaus both treat "" as no way
     * to renew the session.
     */
    private String getRefreshToken(){
        return conifgShared.getString("refreshToken", "");
    }

    /**
     * Empty tokens are skipped so a reply without a token keeps the old one. saveLoginStatus calls
     * this only for first logins, not renewals.
     */
    private void saveRefreshToken(String token){
        if(token.length() > 0){
            SharedPreferences.Editor editor = conifgShared.edit();
            editor.putString("refreshToken",token);
            editor.commit();
        }
    }

    /**
     * Serializes the user with Java object serialization and stores the bytes as Base64 text under
     * "userinfo". If writing fails, the editor is never committed and the previous user stays in
     * place.
     */
    public void saveUserInfo(UserModel userModel){
        SharedPreferences.Editor editor = conifgShared.edit();
        ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream(1024);
        try {
            // writeObject needs UserModel and all its fields to be serializable; a null model is
            // written as a serialized null, which getUserInfo reads back as null.
            ObjectOutputStream  buffer = new ObjectOutputStream (writeBuffer);
            buffer.writeObject(userModel);
            editor.putString("userinfo", new String(Base64.encodeToString(writeBuffer.toByteArray(),
                    Base64.DEFAULT)));
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deserializes the stored user again on every call, so each caller gets a new object, and
     * changes to it are kept only after saveUserInfo. Returns null when nothing is stored, the
     * stream is corrupt or the class cannot be found.
     */
    public UserModel getUserInfo(){
        String user = conifgShared.getString("userinfo","");
        UserModel userModel = null;
        // An empty value means the user was never saved or the Config file was cleared, which
        // isLogin and the cache helpers treat as logged out.
        if(user.equals("")) return userModel;
        byte[] base64Bytes = Base64.decode(user.getBytes(), Base64.DEFAULT);
        final ByteArrayInputStream readBuffer = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream reader = null;
        try {
            reader = new ObjectInputStream(readBuffer);
            try {
                userModel = (UserModel) reader.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userModel;
    }

    /**
     * Stores the current epoch milliseconds; new Date(now).getTime() is the same value as
     * System.currentTimeMillis(). isRefresh measures elapsed time from this value.
     */
    public void saveLoginTime(){
        SharedPreferences.Editor editor = conifgShared.edit();
        long  today = new Date(System.currentTimeMillis()).getTime();
        editor.putLong("logintime",today);
        editor.commit();
    }

    /**
     * Saves the user and login time after any successful login or profile update. The refresh
     * token is written only when rePwd is false: first logins pass false, while renewals and
     * profile updates pass true so the existing token is kept.
     */
    private void saveLoginStatus(ResponseLogin responseLogin, Boolean rePwd){
        saveUserInfo(responseLogin.getUser());
        if(!rePwd){
            saveRefreshToken(responseLogin.getRefreshToken());
        }
        // Saved last so that each successful save also restarts the ten-minute window checked by
        // isRefresh.
        saveLoginTime();
    }

    /**
     * Written to APPConfig, so the flag survives clearLogInfo and logout.
     */
    public void savePasswordState(Boolean state){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putBoolean("passwordState",state);
        editor.commit();
    }

    /**
     * Returns true when the flag was never saved, so a fresh install behaves as if the flag were
     * set.
     */
    public Boolean getUserState(){
        return appConfig.getBoolean("passwordState",true);
    }

    /**
     * Remembers the account in plain text and the password encrypted by AesEncryption under a
     * fixed key string. An empty password is stored as "", so getUserConfig can skip decryption. A
     * null password would throw on equals.
     */
    public void saveUserConfig(String userKey, String userPwd){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putString("userkey",userKey);
        if(!userPwd.equals("")){
            AesEncryption encryption = AesEncryption.getInstance();
            userPwd = encryption.encrypt(userPwd,"AES_KEY_PLACEHOLDER");
        }
        editor.putString("userpassword",userPwd);
        editor.commit();
    }

    /**
     * Returns a three-slot array: [0] the account, [1] the decrypted password, and [2] left null.
     * Both strings are "" when nothing was saved.
     */
    public String[] getUserConfig(){
        String[] userConfig = new String[3];
        userConfig[0] = appConfig.getString("userkey","");
        String userPwd = appConfig.getString("userpassword","");
        // Decryption runs only for a non-empty stored value, matching the empty case left
        // unencrypted by saveUserConfig.
        if(!userPwd.equals("")){
            AesEncryption encryption = AesEncryption.getInstance();
            userPwd = encryption.decrypt(userPwd,"AES_KEY_PLACEHOLDER");
        }
        userConfig[1] = userPwd;
        return userConfig;
    }

    /**
     * Stores the version text as given, without parsing it; getVersionData returns it unchanged,
     * or "" when never saved.
     */
    public void saveVersionData(String versionData){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putString("versiondata",versionData);
        editor.commit();
    }

    public String getVersionData(){
        return appConfig.getString("versiondata","");
    }

    /**
     * In memory only; meetingSingIn takes its location as a parameter, not from this field.
     */
    public void setLocation(GpsModel loc){
        curLocation = loc;
    }

    public GpsModel getLocation(){
        return curLocation;
    }

    /**
     * The stored time doubles as the splash image's file name, so changing it without writing the
     * matching file makes getSplashFileName point at a missing file.
     */
    public void saveSplashTime(long data){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putLong("splashtime",data);
        editor.commit();
    }

    /**
     * Returns 0 when no splash was ever downloaded, which getSplashFileName and downSplashPhoto
     * both read as no splash.
     */
    public long getSplashTime(){
        return appConfig.getLong("splashtime", 0L);
    }

    /**
     * Builds the local path from the stored time. For time 42 it is the download folder followed
     * by "42.jpg"; for 0 it is "". This uses the same naming as downSplashPhoto.
     */
    public String getSplashFileName(){
        long time = getSplashTime();
        if(time == 0) return "";
        return AppConfig.getInstance().getDownloadFolder() + time + ".jpg";
    }

    /**
     * Returns 0 when the value was never stored.
     */
    public long getDynamicTextTime(){
        return appConfig.getLong("dynamictext", 0L);
    }

    /**
     * POSTs with the school code appended raw to the query and no session cookie. The model is
     * returned only when its code is 0; any other code returns null.
     */
    public SplashModel getSplashSummary2(String ProCode) throws AppException {
        try {
            final SplashModel summary = JsonProvider.parseJson(HttpProvider.postMessage("https://bsm.campus-app.example/app/splash?schoolCode="+ProCode), SplashModel.class);
            if (summary.getCode() == 0)
                return summary;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
        return null;
    }

    /**
     * GETs the configuration list, with the query built by requestSummary and the reply decoded as
     * UTF-8. It returns the summary only when the reply is done, and null otherwise.
     */
    public SplashSummary getSplashSummary(RequestSplash request) throws AppException{
        try {
            ResponseSplashSummary splashSummary = JsonProvider.parseJson(HttpProvider.getMessageWithEncode("https://campus-app.example/system/application-config/list" + request.requestSummary(), "UTF-8"), ResponseSplashSummary.class);
            if(splashSummary.isDone()) return splashSummary.getSummary();
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
        return null;
    }

    /**
     * Shards article files into ten folders by the last digit of the id: id 1234 gives folder 4
     * and file 1234.json, id 7 gives folder 7 and file 7.json. No session cookie is sent.
     */
    public SplashContent getSplashArticle(int id) throws AppException{
        try {
            String url = String.format("https://file.campus-app.example/art/v1/%1$d/%2$d.json", id % 10, id);
            return JsonProvider.parseJson(HttpProvider.getMessageWithEncode(url, "UTF-8"), SplashContent.class);
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Downloads a new splash image only when its time differs from the stored one. The image is
     * saved as the download folder plus the time plus ".jpg", and the stored time and show time
     * are updated once the download succeeds.
     */
    public void downSplashPhoto(String path, long splashTime, int showTime) throws AppException{
        try {
            long lastTime = getSplashTime();
            // Repeat calls with an unchanged splash time download nothing.
            if(lastTime != splashTime) {
                String downPath = AppConfig.getInstance().getDownloadFolder();
                downPath += String.valueOf(splashTime) + ".jpg";
                // The new file is fetched before the old one is touched. If the download fails,
                // the old image and stored time remain and the next call tries again.
                if (Downloader.getInstance().downFile(downPath, path)){
                    // A stored time of 0 means there is no earlier file to delete.
                    if(lastTime != 0) {
                        downPath = AppConfig.getInstance().getDownloadFolder() + String.valueOf(lastTime)+".jpg";
                        File lastFile = new File(downPath);
                        // The old file is removed only if it still exists; whether the delete
                        // succeeds is not checked.
                        if(lastFile.exists()) lastFile.delete();
                    }
                    // The time is stored only after the new file is written, so getSplashFileName
                    // switches to the new name only once that file exists.
                    saveSplashTime(splashTime);
                    saveSplashShowTime(showTime);
                }
            }
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Kept beside the splash time and written only by downSplashPhoto after a successful download.
     */
    private void saveSplashShowTime(int showTime){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putInt("showTime",showTime);
        editor.commit();
    }

    /**
     * Returns 0 when no splash was ever downloaded.
     */
    public int getSplashShowTime(){
        return appConfig.getInt("showTime", 0);
    }

    /**
     * Reads a fixed static JSON file as UTF-8 without a session cookie or login check, so it works
     * before login.
     */
    public ResponseCheckVersion checkUpdateVersion() throws AppException{
        try {
            return JsonProvider.parseJson(HttpProvider.getMessageWithEncode("https://file.campus-app.example/file/version/android.json", "UTF-8"), ResponseCheckVersion.class);
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Callable from a worker thread: the toast is shown on the main thread, and the caller goes on
     * at once.
     */
    public void showToast(int stringId){
        // The string is resolved on the calling thread; only the toast itself moves to the main
        // thread.
        showToastMessage(mContext.getResources().getString(stringId));
    }

    /**
     * Same as showToast, for a text.
     */
    public void showToastMessage(final String mess){
        // A new Handler on the main looper is made per call, so the message may be shown after the
        // method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(mContext, mess,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works only on local state: it clears the Config preferences and then notifies the listeners.
     * The server session is ended separately by requestLogout, which this does not call.
     */
    public void logout(Context context){
        // Cleared before the message goes out, so a listener that checks isLogin while handling it
        // already sees false.
        clearLogInfo();
        Message msg = new Message();
        // 3: logout message, sent on notify channel 1 (login)
        msg.arg1 = 3;
        AppHandler.getInstance().enableNotify(msg, 1);
    }

    /**
     * True only when a user is stored and its account is non-null and non-empty. Each call
     * deserializes the stored user again.
     */
    public Boolean isLogin(){
        UserModel userModel = getUserInfo();
        return userModel != null && userModel.getAccount() != null && !userModel.getAccount().equals("");
    }

    /**
     * Example: with a login time saved 11 minutes ago the gap is 660000 ms, which is above 600000,
     * so this returns true. After clearLogInfo the stored time is 0, so this is always true, but
     * isLogin is then false.
     */
    private Boolean isRefresh(){
        long todayTime = new Date(System.currentTimeMillis()).getTime();
        long loginTime = conifgShared.getLong("logintime", 0);
        return todayTime - loginTime > ConnectTime;
    }

    /**
     * Raw set of UpdateListener objects, null until the first addListener call, which makes every
     * fan-out method a no-op before then.
     */
    private Collection listeners = null;

    /**
     * Runs after a renewal attempt. It does nothing when the reply is null or done, or when no
     * user with an account is stored. Otherwise it clears the session and sends one message to the
     * listeners on state 1.
     */
    private void checkReLogin(ResponseLogin responseLogin, Boolean rePwd){
        synchronized (loginLock) {
            if (responseLogin == null) return;
            if(responseLogin.isDone()) return;
            // Read before clearLogInfo, because after the clear the teacher flag needed for the
            // message could no longer be loaded.
            UserModel userModel = getUserInfo();
            if(userModel== null || userModel.getAccount()==null || userModel.getAccount().equals("")
               ) return;
            clearLogInfo();
            // The listed codes and all other codes currently lead to the same message.
            if (responseLogin.getCode() == 1002
                    || responseLogin.getCode() == 1004
                    || responseLogin.getCode() == 2201) {    //重新认证登录
                    // arg1 is 2 when called from checkInvalid (rePwd true) and 1 when called from
                    // checkLoginStaus. obj is a Boolean that is true when the stored user was a
                    // teacher.
                    Message msg = new Message();
                    if (rePwd)
                        msg.arg1 = 2;
                    else
                        msg.arg1 = 1;
                    msg.obj = userModel.getType() == UserType.Teacher;
                    AppHandler.getInstance().enableNotify(msg, 1);
            }else{
                Message msg = new Message();
                if (rePwd)
                    msg.arg1 = 2;
                else
                    msg.arg1 = 1;
                msg.obj = userModel.getType() == UserType.Teacher;
                AppHandler.getInstance().enableNotify(msg, 1);
            }

        }
    }

    /**
     * Acts only on negative codes, and only if a refresh token exists. It then re-logs in and lets
     * checkReLogin clear the session if that fails. The caller's response is returned unchanged
     * either way, so a request that failed is not retried here.
     */
    private void checkInvalid(BaseResponse responseLogin){
        if (responseLogin.getCode() < 0){
            String refreshToken = getRefreshToken();
            if (refreshToken == null || refreshToken.equals(""))
                return;
            try {
                RequestReLogin reLogin = new RequestReLogin();
                reLogin.setToken(refreshToken);
                ResponseLogin responseReLogin = requestReLogin(reLogin);
                checkReLogin(responseReLogin, true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Empties the entire Config file: both cookies, the refresh token, the user and the login
     * time. APPConfig is not touched. commit writes synchronously, so the next read already sees
     * empty values.
     */
    private void clearLogInfo(){
        SharedPreferences.Editor editor = conifgShared.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * POSTs the device check without a session cookie and returns the parsed reply, without
     * inspecting its code.
     */
    public ResponseCheckBindDevice checkBindDevice(RequestCheckBindDevice device) throws AppException{
        try {
            String strResp = HttpProvider.postMessage("https://sso.campus-app.example/login/device", device.requestCheckArgs());
            return JsonProvider.parseJson(strResp, ResponseCheckBindDevice.class);
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * The reply array holds the body at [0] and the server's cookie at [1]. The cookie is stored
     * only when the body reports done, so a rejected attempt keeps any earlier cookie.
     */
    public ResponsePreLogin requestPreLogin(RequestPreLogin request) throws AppException{
        try {
            String[] resps = HttpProvider.getMessageWithReturnStatus("https://sso.campus-app.example/login" + request.requestPreArgs());
            ResponsePreLogin login = JsonProvider.parseJson(resps[0], ResponsePreLogin.class);
            if(login.isDone()){
                saveSessionValue(resps[1]);
            }
            return login;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Sends the cookie stored by the pre-login step; without that step an empty or older cookie is
     * sent.
     */
    public ResponseLogin requestLogin(RequestLogin request) throws AppException{
        try {
            String strResp = HttpProvider.postMessageWithSendStatus("https://sso.campus-app.example/login", request.requestLoginArgs(), getSessionValue());
            ResponseLogin responseLogin = JsonProvider.parseJson(strResp, ResponseLogin.class);
            // State is saved only for a complete login: reply done, user present, and none of the
            // initial-password, device-bind, student-bind or teacher-bind flags set. Otherwise
            // nothing is stored, isLogin stays false, and the caller inspects the returned flags.
            if(responseLogin.isDone() && responseLogin.getUser() != null  && !responseLogin.getInitPassword() && !responseLogin.getBindDevice() && !responseLogin.getStudentBind() && !responseLogin.getTeacherBind()){
                saveLoginStatus(responseLogin, false);
                // Stores the sport flag from the user with the other login data;
                // requestMobileLogin and requestDeviceLogin do not store it.
                saveSportState(responseLogin.getUser().isSPORT_USER_SCHOOL());
            }
            return responseLogin;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * getStatus chooses the session: true continues the current one by sending the stored cookie
     * and saves nothing; false starts a new session and stores the returned cookie when the reply
     * is done.
     */
    public ResponsePreLogin requestPreMobile(RequestPrePhone request) throws AppException{
        try {
            ResponsePreLogin responsePreLogin;
            if(request.getStatus()){
                String strResp = HttpProvider.postMessageWithSendStatus("https://sso.campus-app.example/login/mobile", request.requestPhoneArgs(), getSessionValue());
                responsePreLogin = JsonProvider.parseJson(strResp, ResponsePreLogin.class);
            }else{
                String[] respings = HttpProvider.postMessageWithReturnStatus("https://sso.campus-app.example/login/mobile", request.requestPhoneArgs());
                responsePreLogin = JsonProvider.parseJson(respings[0], ResponsePreLogin.class);
                if(responsePreLogin.isDone()){
                    saveSessionValue(respings[1]);
                }
            }
            return responsePreLogin;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Replays the cookie from requestPreMobile. It stores the login unless the reply asks for an
     * initial password; the bind flags checked by requestLogin are not checked here.
     */
    public ResponseLogin requestMobileLogin(RequestPhoneLogin request) throws AppException{
        try {
            String strResp = HttpProvider.postMessageWithSendStatus("https://sso.campus-app.example/login/mobile", request.requestLoginArgs(), getSessionValue());
            ResponseLogin responseLogin = JsonProvider.parseJson(strResp, ResponseLogin.class);
            if(responseLogin.isDone() && responseLogin.getUser() != null && !responseLogin.getInitPassword()){
                saveLoginStatus(responseLogin, false);
            }
            return responseLogin;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Same steps as the new-session branch of requestPreMobile, aimed at the device endpoint. The
     * cookie is stored only on a done reply.
     */
    public ResponsePreLogin requestPreDevice(RequestPrePhone request) throws AppException{
        try {
            String[] respings = HttpProvider.postMessageWithReturnStatus("https://sso.campus-app.example/login/device", request.requestPhoneArgs());
            ResponsePreLogin responsePreLogin = JsonProvider.parseJson(respings[0], ResponsePreLogin.class);
            if(responsePreLogin.isDone()){
                saveSessionValue(respings[1]);
            }
            return responsePreLogin;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Replays the cookie stored by requestPreDevice and saves the login, including a new refresh
     * token, unless an initial password is required.
     */
    public ResponseLogin requestDeviceLogin(RequestPhoneLogin request) throws AppException{
        try {
            String strResp = HttpProvider.postMessageWithSendStatus("https://sso.campus-app.example/login/device", request.requestLoginArgs(), getSessionValue());
            ResponseLogin responseLogin = JsonProvider.parseJson(strResp, ResponseLogin.class);
            if(responseLogin.isDone() && responseLogin.getUser() != null && !responseLogin.getInitPassword()){
                saveLoginStatus(responseLogin, false);
            }
            return responseLogin;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * GETs the pre-login query while sending the current cookie, so the server keeps the session
     * from the previous step. Nothing is stored from the reply.
     */
    public ResponsePreLogin requestPreSetPassword(RequestPreLogin request) throws AppException {
        try {
            String strResp = HttpProvider.getInitPassMessageWithStatus("https://sso.campus-app.example/login" + request.requestPreArgs(), getSessionValue());
            return JsonProvider.parseJson(strResp, ResponsePreLogin.class);
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Replays the current cookie. On a done reply with a user, it stores that user with a new
     * refresh token, completing the path that requestLogin leaves open when an initial password is
     * required.
     */
    public ResponseLogin requestSetPasswordLogin(RequestLogin request) throws AppException{
        try {
            String strResp = HttpProvider.postMessageWithSendStatus("https://sso.campus-app.example/login/password", request.requestSetPwdLoginArgs(), getSessionValue());
            ResponseLogin responseLogin = JsonProvider.parseJson(strResp, ResponseLogin.class);
            if(responseLogin.isDone() && responseLogin.getUser() != null){
                saveLoginStatus(responseLogin, false);
            }
            return responseLogin;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Sends only the refresh token, with no cookie. On success it stores the user and login time
     * but keeps the current refresh token (rePwd true), then stores the new cookie returned in
     * [1].
     */
    public ResponseLogin requestReLogin(RequestReLogin reLogin) throws AppException{
        try {
            String[] respings = HttpProvider.postMessageWithReturnStatus("https://sso.campus-app.example/login", reLogin.requestLoginArgs());
            ResponseLogin  responseReLogin = JsonProvider.parseJson(respings[0], ResponseLogin.class);
            if(responseReLogin.isDone() && responseReLogin.getUser() != null){
                saveLoginStatus(responseReLogin, true);
                saveSessionValue(respings[1]);
            }
            return  responseReLogin;
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
    }

    /**
     * Does nothing unless a user is stored and more than ten minutes have passed since the last
     * login save. It then asks the server whether the cookie is still valid and renews it with the
     * refresh token if not.
     */
    public void checkLoginStaus() throws AppException {
        try {
            // isRefresh is evaluated first. Within ten minutes of the last save the method returns
            // without any network traffic.
            if (isRefresh() && isLogin()) {
                String url = "https://sso.campus.example/login/check";
                String data = HttpProvider.getMessageWithStatus(url, getSessionValue());
                ResponseLogin result = JsonProvider.parseJson(data, ResponseLogin.class);
                // A done check saves the user with rePwd true, which keeps the refresh token and
                // restarts the ten-minute window.
                if (result.isDone()) {
                    saveLoginStatus(result, true);
                } else {
                    /**使用刷新令牌重新登录*/
                    String refresh = getRefreshToken();
                    if (refresh != null && !refresh.equals("")) {
                        RequestReLogin user = new RequestReLogin();
                        user.setToken(getRefreshToken());
                        result = requestReLogin(user);
                        // Passing false makes checkReLogin send arg1 1 if the renewal fails;
                        // checkInvalid passes true for arg1 2.
                        checkReLogin(result, false);
                    }
                }
            }
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Ends the server session using the current cookie and returns only the done flag. Local
     * preferences are untouched; logout is what clears them.
     */
    public Boolean requestLogout() throws AppException {
        try {
            String url = "https://sso.campus.example/logout";
            String data = HttpProvider.postEmptyMessageWithSendStatus(url, getSessionValue());
            BaseResponse result = JsonProvider.parseJson(data, BaseResponse.class);
            return result.isDone();
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * The login check runs first so that any renewed cookie is the one sent. A negative code then
     * gets one renewal attempt through checkInvalid before the reply is returned.
     */
    public ResponseRegistVerify requestRegistVerifyCode2(RequestRegistVerify arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://campus.example/register/mobile";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestVerifyCode(), getSessionValue());
            ResponseRegistVerify result = JsonProvider.parseJson(data, ResponseRegistVerify.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * The request's password is encrypted with the request's own random value as the key and
     * written back into the argument. Reusing the same argument object would therefore encrypt the
     * encrypted value again. No login check runs.
     */
    public BaseResponse requestRegist(RequestRegist arg) throws AppException {
        try {
            arg.setPassword(AesEncryption.getInstance().encrypt(arg.getPassword(), arg.getRandom()));
            String url = "https://campus.example/register/teacher";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestRegist(), getSessionValue());
            return JsonProvider.parseJson(data, BaseResponse.class);
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Plain GET with no session or login check, so the school list is available before
     * registration.
     */
    public ResponseSchoolList getRegistSchools(RequestSchoolList arg) throws AppException {
        try {
            String url = "https://campus.example/user/school/list" + arg.requestSchools();
            String data = HttpProvider.getMessage(url);
            return JsonProvider.parseJson(data, ResponseSchoolList.class);
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Sends the change-phone arguments with the current cookie after the login check. checkInvalid
     * may renew the session but does not resend this request.
     */
    public BaseResponse requestChangePhoneVerifyCode(RequestVerifyCode arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://campus.example/user/mobile/update";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestChangePhoneArgs(), getSessionValue());
            BaseResponse result = JsonProvider.parseJson(data, BaseResponse.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * A done reply carries the updated user, which is stored with the refresh token kept.
     * checkInvalid runs afterwards and only acts when the code is negative.
     */
    public ResponseLogin changePhone(RequestCheckCode arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://campus.example/user/mobile/check";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestChangePhoneCheck(), getSessionValue());
            ResponseLogin result = JsonProvider.parseJson(data, ResponseLogin.class);
            if (result.isDone()) {
                saveLoginStatus(result, true);
            }
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Posts to the single sign-on host with the current cookie after the login check; it stores
     * nothing locally.
     */
    public BaseResponse changePassword(RequestPassword arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://sso.campus.example/user/self/password";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestChange(), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(data, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Replays the cookie that requestResetVerifyCode stored, so the server ties this reset to the
     * earlier code request.
     */
    public BaseResponse resetPassword(RequestPassword arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://sso.campus.example/reset-password/set";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestReset(), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(data, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Checks the reset code under the same stored cookie as requestResetVerifyCode and
     * resetPassword.
     */
    public ResponseCheckCode checkResetVerifyCode(RequestCheckCode arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://sso.campus.example/reset-password/check";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestResetCheck(), getSessionValue());
            ResponseCheckCode result = JsonProvider.parseJson(data, ResponseCheckCode.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * No login check, since resetting a password works while logged out. The reply cookie is
     * stored both when the reply is done and when its code is 1101; other replies keep the
     * previous cookie.
     */
    public BaseResponse requestResetVerifyCode(RequestVerifyCode arg) throws AppException {
        try {
            String url = "https://sso.campus.example/reset-password/send" + arg.requestResetPasswordArgs();
            String[] data = HttpProvider.getMessageWithReturnStatus(url);
            BaseResponse response = JsonProvider.parseJson(data[0], BaseResponse.class);
            if (response.isDone()) {
                saveSessionValue(data[1]);
            } else if (1101 == response.getCode()) {
                saveSessionValue(data[1]);
            }
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * A full fetch asks from time 0 and, on success, stores the server's time. A partial fetch
     * sends the stored time, so the server returns only what is newer. Returns the detail when the
     * reply is done, null otherwise.
     */
    public MessagesDetail getMessages(RequestMessage arg) throws AppException {
        try {
            checkLoginStaus();
            // Example: getIsAll true sends 0; getIsAll false with a stored time of 12345 sends
            // 12345. Without a stored user the stored time is 0, so a partial fetch then asks for
            // everything.
            long time = arg.getIsAll() ? 0 : getMessageUpdateTime();
            // The time is appended straight after requestMessages(), so that string must end where
            // the time value belongs.
            String url = "https://campus.example/user/self/message" + arg.requestMessages() + time;
            String data = HttpProvider.getMessageWithStatus(url, "UTF-8", getSessionValue());
            ResponseMessage result = JsonProvider.parseJson(data, ResponseMessage.class);
            checkInvalid(result);
            if (result.isDone()) {
                if (arg.getIsAll()) {
                    // Only full fetches move the stored time forward; partial fetches and
                    // getMessageState leave it alone.
                    saveMessageUpdateTime(result.getTime());
                }
                return result.getDetail();
            }
            return null;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Counts messages newer than the stored read time. It never updates that time, so repeated
     * calls give the same baseline until getMessages runs a full fetch.
     */
    public ResponseMessage getMessageState(RequestMessage arg) throws AppException {
        try {
            checkLoginStaus();
            long time = getMessageUpdateTime();
            String url = "https://campus.example/user/self/message" + arg.requestMessageCount() + time;
            String data = HttpProvider.getMessageWithStatus(url, "UTF-8", getSessionValue());
            ResponseMessage result = JsonProvider.parseJson(data, ResponseMessage.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * The sign is the upper-case MD5 of getSignCode and is set on the request before
     * requestMessage builds the JSON body, which must include it. No cookie, login check or
     * checkInvalid is used.
     */
    public OtherResponseMessage getOtherMessage(OtherRequestMessage arg) throws AppException {
        try {
            String sign = AesEncryption.getInstance().stringToMD5(arg.getSignCode()).toUpperCase();
            arg.setSign(sign);
            String url = "http://classmates.example/m/api/todo";
            String data = HttpProvider.postJsonMessage(url, arg.requestMessage());
            OtherResponseMessage result = JsonProvider.parseJson(data, OtherResponseMessage.class);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Stores the updated user when the reply is done with a user, keeping the refresh token, and
     * returns only the done flag to the caller.
     */
    public Boolean updateProfile(RequestProfile arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://campus.example/user/self/update";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestUpdateArgs(), getSessionValue());
            ResponseLogin result = JsonProvider.parseJson(data, ResponseLogin.class);
            if (result != null && result.isDone() && result.getUser() != null) {
                saveLoginStatus(result, true);
            }
            checkInvalid(result);
            return result.isDone();
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * POSTs an empty body to the login check with the current cookie and stores the returned user.
     * It skips checkLoginStaus and checkInvalid and returns nothing, so a failed check shows only
     * as an unchanged stored user.
     */
    public void getSelfProfile() throws AppException {
        try {
            String url = "https://sso.campus.example/login/check";
            String data = HttpProvider.postEmptyMessageWithSendStatus(url, getSessionValue());
            ResponseLogin result = JsonProvider.parseJson(data, ResponseLogin.class);
            if (result != null && result.isDone() && result.getUser() != null) {
                saveLoginStatus(result, true);
            }
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Fetches another student's profile with the query from requestStudent. Unlike getSelfProfile,
     * the returned user is not stored.
     */
    public ResponseLogin getStudentProfile(RequestUser arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://campus.example/user/student/info" + arg.requestStudent();
            String data = HttpProvider.getMessageWithStatus(url, getSessionValue());
            ResponseLogin result = JsonProvider.parseJson(data, ResponseLogin.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 校友列表
     */
    public TResponseCelebrityBean getCelebrityList(TRequestCelebrityBean arg) throws AppException {
        // The body goes through Utils.getMessageStr with argument 2 before parsing, as do most
        // list calls on this host; the raw body is never parsed directly.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/xiaoyou/xiaoyouList" + arg.getUrl();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            TResponseCelebrityBean result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), TResponseCelebrityBean.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 猜你喜欢
     */
    public ResponseShops getRecommendedShopsList(RequestRecommendedShops arg) throws AppException {
        // The query comes from requestRecommendedShopsList. The cleaned body is parsed into the
        // same ResponseShops type as getNearbyShopsList.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/pingjia/guessLike" + arg.requestRecommendedShopsList();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            ResponseShops result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), ResponseShops.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 商家列表->色块轮播区域数据接口
     */
    public ResponseNearbyLifeBanners getNearbyLifeBanners() throws AppException {
        // Takes no arguments: the URL is fixed and only the cookie changes between calls.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/pingjia/lunbo";
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            ResponseNearbyLifeBanners result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), ResponseNearbyLifeBanners.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 商家列表->色块轮播区域数据接口->标签
     */
    public ResponseNearbyLifeMenus getNearbyLifeMenus() throws AppException {
        // Fixed URL with no parameters; the same body transformation with argument 2 as the banner
        // call.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/pingjia/level/1";
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            ResponseNearbyLifeMenus result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), ResponseNearbyLifeMenus.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 附近生活商家列表
     */
    public ResponseShops getNearbyShopsList(RequestNearbyShops arg) throws AppException {
        // The query from requestNearbyShopsList is appended to the list path. The result shares
        // its type with the recommended list, so one adapter can show either.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/pingjia/level2/list" + arg.requestNearbyShopsList();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            ResponseShops result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), ResponseShops.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 根据商铺id 获取当前商家色块轮播区域数据接口
     */
    public ResponseNearbyLifeBanners getNearbyShopBanners(int pid) throws AppException {
        // The shop id is appended in decimal, so pid 15 gives the query "?pid=15". The reply is
        // parsed into the same banner type as getNearbyLifeBanners.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/pingjia/level2/lunbo?pid=" + pid;
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            ResponseNearbyLifeBanners result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), ResponseNearbyLifeBanners.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 根据商铺id 获取商铺类别
     */
    public ResponseNearbyLifeCategories getNearbyLifeShopCategories(int pid) throws AppException {
        // The shop id goes into the query the same way as in getNearbyShopBanners, and the reply
        // lists that shop's categories.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/pingjia/level/2?pid=" + pid;
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            ResponseNearbyLifeCategories result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), ResponseNearbyLifeCategories.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 积分(点名 签到  分享)
     */
    public TResponseAddPointBean TGgetAddPoint(int type) throws AppException {
        // type 1, 2 or 3 selects one of three endpoints, each called with the current cookie. For
        // any other type no request is sent and dataStr stays null.
        try {
            checkLoginStaus();
            String url = null;
            String dataStr = null;
            switch (type) {
                case 1:
                    url = "https://bsm.campus.example/app/integral/add/dianming";
                    dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
                    break;
                case 2:
                    url = "https://bsm.campus.example/app/integral/add/qiandao";
                    dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
                    break;
                case 3:
                    url = "https://bsm.campus.example/app/integral/add/fenxiang";
                    dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
                    break;
            }

            // This reply is transformed with argument 5, not the 2 used by the list calls.
            TResponseAddPointBean result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 5), TResponseAddPointBean.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 组织列表
     */
    public TResponseAssociationList getAssociationList(TRequestAssociationList arg) throws AppException {
        // The query from requestAssociationList is appended to the first-level path; the body is
        // transformed with argument 2.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/shetuan/level/1" + arg.requestAssociationList();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            TResponseAssociationList result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), TResponseAssociationList.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 组织详情
     */
    public TResponseAssociationDetail getAssociationDetail(TRequestAssociation arg) throws AppException {
        // The detail reply is transformed with argument 1; the list and banner replies from the
        // same host use 2.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/shetuan/detail" + arg.requestAssociation();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            TResponseAssociationDetail result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 1), TResponseAssociationDetail.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 组织轮播
     */
    public TResponseAssociationBanners getAssociationBanners(TRequestAssociation arg) throws AppException {
        // Shares its request object and query builder with getAssociationDetail; only the path and
        // the transform argument differ.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/shetuan/lunbo" + arg.requestAssociation();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            TResponseAssociationBanners result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), TResponseAssociationBanners.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 组织动态
     */
    public TResponseAssociationNews getAssociationNews(TRequestAssociationNews arg) throws AppException {
        // Uses its own request type so paging parameters can be appended by
        // requestAssociationNews.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/shetuan/dongtai" + arg.requestAssociationNews();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            TResponseAssociationNews result = JsonProvider.parseJson(Utils.getMessageStr(dataStr, 2), TResponseAssociationNews.class);
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * @Description: 获取新版本信息
     */
    public ResponseVersion getVersionNew() throws AppException {
        // Reads the reply body and a second cookie in one call. The body is transformed with
        // argument 4, and the second cookie is stored only when the parsed reply is done.
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/versions";
            // [0] holds the body and [1] the cookie, the same layout as the other calls that
            // return status.
            String[] data = HttpProvider.getTMessageWithReturnStatus(url, getSessionValue());
            // The body is replaced in place, so only the transformed text reaches the parser.
            data[0] = Utils.getMessageStr(data[0], 4);
            ResponseVersion result = JsonProvider.parseJson(data[0], ResponseVersion.class);
            if (result.isDone()) {
                // Kept under its own preference key, so the main session cookie is never
                // overwritten by this reply.
                saveJsonSessionValue(data[1]);
            }
            checkInvalid(result);
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }
    //获取APP首页数据
    public ResponseVersionData getHomePageDataList() throws AppException {
        // One GET with the current cookie; the body is transformed with argument 1 and parsed into
        // the home page data type.
        try {
            checkLoginStaus();
            ResponseVersionData newsData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/versions/data", getSessionValue()), 1),
                    ResponseVersionData.class);
            checkInvalid(newsData);
            return newsData;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取首页滚动新闻
    public ResponseHomePageNews getHomePageNewsList() throws AppException {
        // Sends the bare session id from getBToken instead of the full cookie. checkLoginStaus
        // runs first because a renewal there replaces the cookie, and with it the token.
        try {
            checkLoginStaus();
            ResponseHomePageNews homePageNews = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.postEmptySportsMessageWithSendStatus("https://api.campus-portal.example/app/index/top/guanggao",getBToken()), 2),
                    ResponseHomePageNews.class);
            checkInvalid(homePageNews);
            return homePageNews;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取学生指南轮播
    public TResponseSchoolGuideNewsBean getSchoolGuideNewsList() throws AppException{
        // Fixed slider URL with the current cookie; the body is transformed with argument 2.
        try {
            checkLoginStaus();
            TResponseSchoolGuideNewsBean adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/xiaoyuanzhinan/index/slider",getSessionValue()),2),
                    TResponseSchoolGuideNewsBean.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取学生指南新闻列表
    public TResponseGridViewNewsBean getGridViewNewsList() throws AppException{
        // Fixed first-level URL; its reply supplies the grid items for the second-level call.
        try {
            checkLoginStaus();
            TResponseGridViewNewsBean adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/xiaoyuanzhinan/level/1",getSessionValue()),2),
                    TResponseGridViewNewsBean.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取学生指南二级页面
    public TReponseSchoolGuideDetailList getSchoolGuideDetailListLevel2(TRequestSchoolGuideDetailList request) throws AppException{
        // The request's query is appended to the second-level path; the reply type differs from
        // the third level's.
        try {
            checkLoginStaus();
            TReponseSchoolGuideDetailList adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/xiaoyuanzhinan/level/2" + request.requestSchoolGuideDetailList(),getSessionValue()),2),
                    TReponseSchoolGuideDetailList.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取学生指南三级页面
    public TResponseOAMegazineListItemBean getSchoolGuideDetailListLevel3(TRequestSchoolGuideDetailList request) throws AppException{
        // The third-level reply is parsed into the same item type as getOALevel3, so both can
        // share list code.
        try {
            checkLoginStaus();
            TResponseOAMegazineListItemBean adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.
                            getJsonMessageWithStatus("https://api.campus-portal.example/app/xiaoyuanzhinan/level/3" + request.requestSchoolGuideDetailList(),getSessionValue()),2),
                    TResponseOAMegazineListItemBean.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取经验区新闻列表 0 秘籍 1 公众号 2 推荐
    public TResponseExperienceListNewsBean getExperienceNewsList(RequestExperienceList request) throws AppException{
        // The tab index is mapped to its URL before the login check. Tabs 0, 1 and 2 each have
        // their own endpoint, and request.getUrl() adds the paging query to whichever was chosen.
        try {
            String url = null;
            switch (request.getCurTabIndex()){
                case 0:url = "https://api.campus-portal.example/app/jingyanqu/miji/index/data";
                    break;
                case 1:url = "https://api.campus-portal.example/app/jingyanqu/gongzhonghao/index/data";
                    break;
                case 2:url = "https://api.campus-portal.example/app/jingyanqu/tuijian";
                    break;
                default:
                    break;
            }
            checkLoginStaus();
            TResponseExperienceListNewsBean adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus(url + request.getUrl(),getSessionValue()),2),
                    TResponseExperienceListNewsBean.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取公众号第一级
    public TResponseOABannerItemBean getOAMegazineList(TRequestExperienceBean bean) throws AppException{
        // Uses getSecretLevel2Request from the shared request bean, so the same bean object can
        // also drive getSecretLevel2.
        try {
            checkLoginStaus();
            TResponseOABannerItemBean adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/jingyanqu/gongzhonghao/level/2" + bean.getSecretLevel2Request(),getSessionValue()),2),
                    TResponseOABannerItemBean.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取公众号第二级
    public TResponseOAMegazineListItemBean getOALevel3(TRequestExperienceBean bean) throws AppException{
        // Builds its query with getOALevel3Request and parses into the item type shared with the
        // third guide level.
        try {
            checkLoginStaus();
            TResponseOAMegazineListItemBean adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/jingyanqu/gongzhonghao/level/3" + bean.getOALevel3Request(),getSessionValue()),2),
                    TResponseOAMegazineListItemBean.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取秘籍一级
    public TResponseSecretLevel2Bean getSecretLevel2(TRequestExperienceBean bean) throws AppException{
        // Same query builder as getOAMegazineList, but a different path and reply type.
        try {
            checkLoginStaus();
            TResponseSecretLevel2Bean adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/jingyanqu/miji/level/2" + bean.getSecretLevel2Request(),getSessionValue()),2),
                    TResponseSecretLevel2Bean.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取秘籍二级
    public TResponseSecretLevel3Bean getSecretLevel3(int pid) throws AppException{
        // The parent id is appended in decimal as the only query parameter.
        try {
            checkLoginStaus();
            TResponseSecretLevel3Bean adviceData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/jingyanqu/miji/level/3?pid=" + pid,getSessionValue()),2),
                    TResponseSecretLevel3Bean.class);
            checkInvalid(adviceData);
            return adviceData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //验证评测编码
    public TResponseEvaluate getEvaluateData(String node) throws AppException{
        // The code is appended raw to the query, and the body is transformed with argument 6.
        try {
            checkLoginStaus();
            TResponseEvaluate evaluate = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/article/evaluate/valid?code=" + node,getSessionValue()),6),
                    TResponseEvaluate.class);
            checkInvalid(evaluate);
            return evaluate;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //提交评测结果
    public TResponseEvaluatewithPost postEvaluateData(TRequestEvaluatewithPost info) throws AppException{
        // POSTs the form built by getPostUrl with the current cookie; the reply is transformed
        // with argument 5, like the other submit calls.
        try {
            checkLoginStaus();
            TResponseEvaluatewithPost evaluateData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.postMessageWithSendStatus("https://api.campus-portal.example/app/article/evaluate",info.getPostUrl(),getSessionValue()),5),
                    TResponseEvaluatewithPost.class);
            checkInvalid(evaluateData);
            return evaluateData;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取辅导员首页头部信息
    public TResponseHeaderBean getHeader() throws AppException{
        // Fixed URL with no parameters; the body is transformed with argument 1.
        try {
            checkLoginStaus();
            TResponseHeaderBean header = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/counselor/stu_info/head",getSessionValue()),1),
                    TResponseHeaderBean.class);
            checkInvalid(header);
            return header;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //搜索学生档案信息
    public TResponseStudentFileListBean getStuInfoSearch(TRequestStudentFileListBean bean) throws AppException{
        // The search query from the bean is appended to the search path; the body is transformed
        // with argument 1.
        try {
            checkLoginStaus();
            TResponseStudentFileListBean studentFileListBean = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/counselor/stu_info/search" + bean.getUrl(),getSessionValue()),1),
                    TResponseStudentFileListBean.class);
            checkInvalid(studentFileListBean);
            return studentFileListBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取学生的档案详细信息
    public TResponseStuInfoBean getStuInfo(TRequestStuInfo bean) throws AppException{
        // Same transform argument as the search, with the bean's query picking one student.
        try {
            checkLoginStaus();
            TResponseStuInfoBean infoBean = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/counselor/stu_info" + bean.getUrl(),getSessionValue()),1),
                    TResponseStuInfoBean.class);
            checkInvalid(infoBean);
            return infoBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //修改学生档案信息
    public TResponseStuInfoUpdateBean postStuInfoUpdate(TRequestStuInfoUpdate bean) throws AppException{
        // POSTs the update form with the current cookie; the body is transformed with argument 5,
        // matching postEvaluateData.
        try {
            checkLoginStaus();
            TResponseStuInfoUpdateBean updateBean = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.postMessageWithSendStatus("https://api.campus-portal.example/app/counselor/stu_info/update",bean.getPostUrl(),getSessionValue()),5),
                    TResponseStuInfoUpdateBean.class);
            checkInvalid(updateBean);
            return updateBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取最新的一条通知
    public TResponseNoticeNewBean getNoticeNew() throws AppException{
        // Fixed URL; the body is transformed with argument 6 before parsing into the single-notice
        // type.
        try {
            checkLoginStaus();
            TResponseNoticeNewBean newBean = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/counselor/notice/new",getSessionValue()),6),
                    TResponseNoticeNewBean.class);
            checkInvalid(newBean);
            return newBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取全部通知
    public TResponseNoticeListBean getNoticeList(TResquestNoticeListBean bean) throws AppException{
        // The paged list uses argument 2, while the single notice and detail views use 6 and 1.
        try {
            checkLoginStaus();
            TResponseNoticeListBean listBean = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/counselor/notice/list" + bean.getUrl(),getSessionValue()),2),
                    TResponseNoticeListBean.class);
            checkInvalid(listBean);
            return listBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //查看通知的详细信息
    public TResponseNoticeViewBean getNoticeView(TResquestNoticeViewBean bean) throws AppException{
        // The bean's query picks the notice; the body is transformed with argument 1.
        try {
            checkLoginStaus();
            TResponseNoticeViewBean responseNoticeViewBean = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/counselor/notice/view" + bean.getUrl(),getSessionValue()),1),
                    TResponseNoticeViewBean.class);
            checkInvalid(responseNoticeViewBean);
            return responseNoticeViewBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }
    

    //获取新闻头条
    public NewsDataModel getTopNews() throws AppException{
        // Fixed carousel URL with the current cookie; the body is transformed with argument 1.
        try {
            checkLoginStaus();
            NewsDataModel topNews = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/zixun/lunbo",getSessionValue()),1),
                    NewsDataModel.class);
            checkInvalid(topNews);
            return topNews;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取新闻列表（翻页加载）
    public ResponseNewsList getNewsList(RequestNews request) throws AppException{
        // The request supplies the page query through getUrl; the body is transformed with
        // argument 1 like getTopNews.
        try {
            checkLoginStaus();
            ResponseNewsList newsList = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/zixun/list" + request.getUrl(),getSessionValue()),1),
                    ResponseNewsList.class);
            checkInvalid(newsList);
            return newsList;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取新闻详细内容
    public NewsDetail getNewsDetail(RequestNews request) throws AppException{
        // The request builds the whole URL itself. No cookie, login check or checkInvalid is used,
        // and the body is parsed without transformation.
        try {
            NewsDetail newsDetail = JsonProvider.parseJson(
                    HttpProvider.getMessage(request.requestNewsDetail()), NewsDetail.class);
            return newsDetail;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }
    
    //获取课程列表
    public TResponseCourseListBean getCourseList(TRequestCourseListBean bean) throws AppException{
        // This host's reply is parsed directly, with no Utils.getMessageStr step.
        try {
            checkLoginStaus();
            TResponseCourseListBean listBean = JsonProvider.parseJson(
                    HttpProvider.getJsonMessageWithStatus("https://campus-portal.example/course/course/list" + bean.getUrl(),getSessionValue()),
                    TResponseCourseListBean.class);
            checkInvalid(listBean);
            return listBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //按课程列表参数获取课程列表
    public TResponseCourseListBean getCourseListWithid(TRequestCourseListBean bean) throws AppException{
        // Same endpoint and reply type as getCourseList; only the query builder differs
        // (getCourseListUrl instead of getUrl).
        try {
            checkLoginStaus();
            TResponseCourseListBean listBean = JsonProvider.parseJson(
                    HttpProvider.getJsonMessageWithStatus("https://campus-portal.example/course/course/list" + bean.getCourseListUrl(),getSessionValue()),
                    TResponseCourseListBean.class);
            checkInvalid(listBean);
            return listBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Fixed URL with the current cookie; the reply is parsed directly.
     */
    public ResponseBeforeUpsertBean getBeforeUpsert() throws AppException{
        try {
            checkLoginStaus();
            ResponseBeforeUpsertBean responseBeforeUpsertBean = JsonProvider.parseJson(
                    HttpProvider.getJsonMessageWithStatus("https://campus-portal.example/course/course/beforeUpsert",getSessionValue()),
                    ResponseBeforeUpsertBean.class);
            checkInvalid(responseBeforeUpsertBean);
            return responseBeforeUpsertBean;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取课表
    public ResponseLessonTable getLessonTable(int diff) throws AppException{
        // The week offset is appended in decimal: diff -1 gives "&diff=-1", diff 0 gives
        // "&diff=0".
        try {
            checkLoginStaus();
            ResponseLessonTable responseLessonTable = JsonProvider.parseJson(
                    HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/course/courseTime/list?cmd=timetable&diff=" + diff,getSessionValue()),
                    ResponseLessonTable.class);
            checkInvalid(responseLessonTable);
            return responseLessonTable;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //选课
    public ResponseSelectStudent addSelectStudent(RequestSelectStudent addSelect) throws AppException{
        // getSpecial chooses between two enrolment endpoints for value 0 and 1. Any other value
        // parses null without sending a request.
        try {
            checkLoginStaus();
            ResponseSelectStudent responseSelectStudent;
            switch (addSelect.getSpecial()){
                case 0:responseSelectStudent = JsonProvider.parseJson(
                        HttpProvider.postMessageWithSendStatus("https://campus-portal.example/course/course-student/add",addSelect.requestSelect(),getSessionValue()),
                        ResponseSelectStudent.class);
                    break;
                case 1:responseSelectStudent = JsonProvider.parseJson(
                            HttpProvider.postMessageWithSendStatus("https://campus-portal.example/course/course1-student/add",addSelect.requestSelect(),getSessionValue()),
                            ResponseSelectStudent.class);
                    break;
                default:responseSelectStudent = JsonProvider.parseJson(null, ResponseSelectStudent.class);
                    break;
            }
            checkInvalid(responseSelectStudent);
            return responseSelectStudent;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //退选课程
    public BaseResponse removeSelectStudent(RequestSelectStudent addSelect) throws AppException{
        // Value 0 uses requestRemoveSelect and value 1 uses requestRemoveSelect1, so each endpoint
        // gets the argument format it expects.
        try {
            checkLoginStaus();
            BaseResponse baseResponse;
            switch (addSelect.getSpecial()){
                case 0:baseResponse = JsonProvider.parseJson(
                        HttpProvider.postMessageWithSendStatus("https://campus-portal.example/course/course-student/remove1",addSelect.requestRemoveSelect(),getSessionValue()),
                        BaseResponse.class);
                    break;
                case 1: baseResponse = JsonProvider.parseJson(
                        HttpProvider.postMessageWithSendStatus("https://campus-portal.example/course/course1-student/remove",addSelect.requestRemoveSelect1(),getSessionValue()),
                        BaseResponse.class);
                    break;
                default:baseResponse = JsonProvider.parseJson(null, BaseResponse.class);
                    break;
            }
            checkInvalid(baseResponse);
            return baseResponse;
        } catch (Exception e){
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Checks a course time with the query from requestCheck1 and the current cookie; the reply
     * goes through checkInvalid before return.
     */
    public ResponseCall checkRollcall(RequestCall request) throws
            AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/course-time/check" +
                    request.requestCheck1(), getSessionValue());
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Sends exactly the same request as checkRollcall, built by requestCheck1.
     */
    public ResponseCall getCommoncheckRollcall1(RequestCall request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/course-time/check" +
                    request.requestCheck1(), getSessionValue());
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Same endpoint as checkRollcall, but the query is built by requestCheck2.
     */
    public ResponseCall getCommoncheckRollcall2(RequestCall request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/course-time/check" +
                    request.requestCheck2(), getSessionValue());
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }


    public ResponseCall startCall(RequestCall request) throws AppException
    {
        try
        {
            // The login check runs before the branch so either endpoint receives a renewed cookie.
            checkLoginStaus();
            String json = null;
            // 0: common course, 1: counsellor course; any other value leaves json null
            switch (request.getSpecial())
            {
                case 0:
                    // Both branches use the same argument builder; only the target endpoint
                    // changes with getSpecial.
                    json = HttpProvider.postMessageWithSendStatus("http://b.edu-portal.example/bapp/bcourse/course/rollcall",
                            request.postConmmonCourseStartCallRequest(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance1/start",
                            request.postConmmonCourseStartCallRequest(),
                            getSessionValue());
                    break;
            }
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Posts the end-of-roll-call form from requestEndCall and parses the returned attendance.
     */
    public ResponseLessonAttend endCall(RequestCall request) throws AppException{
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://b.edu-portal.example/bapp/bcourse/course/rollCallFinish",
                    request.requestEndCall(),getSessionValue());
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }else{
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Posts the sign-in form from requestSign with the current cookie.
     */
    public ResponseCall startSign(RequestCall request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://b.edu-portal.example/bapp/bcourse/course/signin",
                    request.requestSign(),
                    getSessionValue());
            ResponseCall call = JsonProvider.parseJson(json, ResponseCall.class);
            checkInvalid(call);
            return call;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * getSpecial 0 and 1 post the same requestModify body to two different modify endpoints.
     */
    public ResponseLessonAttend modifySearchAttends(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance/modify",
                            request.requestModify(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance1/modify",
                            request.requestModify(),
                            getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Each branch uses its own body builder: postCommonModifyRequest for 0 and
     * postCounsellorModifyRequest for 1.
     */
    public ResponseLessonAttend modifyStudentAttend(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance/modify4",
                            request.postCommonModifyRequest(),getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance1/modify2",
                            request.postCounsellorModifyRequest(),getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Sends the same requests as modifyStudentAttend for both values of getSpecial.
     */
    public ResponseLessonAttend modifyStudentAttend2(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance/modify4",
                            request.postCommonModifyRequest(),getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance1/modify2",
                            request.postCounsellorModifyRequest(),getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Single endpoint with no branch on getSpecial, unlike the other attendance calls.
     */
    public BaseResponse postRemoveCall(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/attendance/remove",
                    request.postRemoveCallRequest(),
                    getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }


    /**
     * Value 0 refreshes the roll call on the b-host, and value 1 queries the lecture attendance;
     * both use the query from requestSearch.
     */
    public ResponseLessonAttend searchLessonAttend(RequestLesson request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.getMessageWithStatus("http://b.edu-portal.example/bapp/bcourse/course/rollCallRefresh"
                                    + request.requestSearch(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance1/lecture"
                                    + request.requestSearch(),
                            getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Both branches append the same requestAttends query; getSpecial picks the path.
     */
    public ResponseCourseAttend searchCourseAttends(RequestCourse request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance/allstudents"
                                    + request.requestAttends(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance1/allstudents"
                                    + request.requestAttends(),
                            getSessionValue());
                    break;
            }
            ResponseCourseAttend attendRate = JsonProvider.parseJson(json, ResponseCourseAttend
                    .class);
            checkInvalid(attendRate);
            return attendRate;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Fixed URL on another host; the reply is parsed directly into the edit-flag model.
     */
    public CourseEditModel checkCourseEdit() throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getJsonMessageWithStatus("https://bsm.edu-portal.example/app/check/course/edit/flag",getSessionValue());
            CourseEditModel model = JsonProvider.parseJson(json,CourseEditModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Same query as searchCourseAttends but on the per-lecture paths, giving rates per lecture.
     */
    public ResponseCourseAttendRate searchCourseAttendRates(RequestCourse request) throws
            AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance/alllectures"
                                    + request.requestAttends(),
                            getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance1/alllectures"
                                    + request.requestAttends(),
                            getSessionValue());
                    break;
            }
            ResponseCourseAttendRate attendRate = JsonProvider.parseJson(json,
                    ResponseCourseAttendRate .class);
            checkInvalid(attendRate);
            return attendRate;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * Both branches use requestStudentAttends for the query, so one student's record is fetched
     * from the path that getSpecial picks.
     */
    public ResponseLessonAttend searchCourseStudentAttends(RequestCourse request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = null;
            switch (request.getSpecial())
            {
                case 0:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance/student"
                            + request.requestStudentAttends(),getSessionValue());
                    break;
                case 1:
                    json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/attendance1/student"
                            + request.requestStudentAttends(),getSessionValue());
                    break;
            }
            ResponseLessonAttend attend = JsonProvider.parseJson(json, ResponseLessonAttend.class);
            checkInvalid(attend);
            return attend;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * The query from requestQuestions is appended to the question list path with the current
     * cookie.
     */
    public ResponseExamList searchExamQuestions(RequestExamList request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test-question/list"
                    + request.requestQuestions(),getSessionValue());
            ResponseExamList response = JsonProvider.parseJson(json, ResponseExamList.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * The query from requestStatistic selects the question whose result is fetched.
     */
    public ResponseQuestion searchQuestionStatistic(RequestQuestion request) throws AppException
    {
        try
        {
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test-question/result"
                    + request.requestStatistic(),getSessionValue());
            ResponseQuestion response = JsonProvider.parseJson(json, ResponseQuestion.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 讲座课程参加考试
     */
    public ResponseExam startLessonExam(RequestExam request) throws AppException
    {

        try
        {
            // Posts the start body from requestStartExam after the login check.
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/test/start",
                    request.requestStartExam(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }

    }

    /**
     * 讲座课程参加临时考试
     */
    public ResponseExam startRandomExam(RequestExam request) throws AppException
    {
        try
        {
            // Posts a body built by requestStartRandom to a separate start endpoint.
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/test/startTemp",
                    request.requestStartRandom(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 检查考试开始状态
     */
    public ResponseExam checkExamStatus(RequestExam request) throws AppException
    {
        try
        {
            // GET with the query from requestExamState; like the other exam calls, the reply is
            // parsed into ResponseExam.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/check"
                    + request.requestExamState(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 开始学生答题
     */
    public ResponseExam startAnswerQuestions(RequestExam request) throws AppException
    {
        try
        {
            // Both this call and getMoreQuestions build their query with requestStudentExam and
            // differ only in path.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/take"
                    + request.requestStudentExam(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 获取更多考题
     */
    public ResponseExam getMoreQuestions(RequestExam request) throws AppException
    {
        try
        {
            // Same query as startAnswerQuestions, aimed at the path that returns further
            // questions.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/get"
                    + request.requestStudentExam(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 获取考试倒计时
     */
    public ResponseExam getExamTime(RequestExam request) throws AppException
    {
        try
        {
            // The query from requestCountDown selects whose countdown is returned.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/countdown"
                    + request.requestCountDown(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }


    /**
     * 提交考试成绩
     */
    public ResponseExam commitExamResults(RequestExam request) throws AppException
    {
        try
        {
            // Posts the answers from requestCommitResults with the current cookie.
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/test/answer",
                    request.requestCommitResults(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 获取考试结果列表
     */
    public ResponseExam searchExamResult(RequestExam request) throws AppException
    {
        try
        {
            // The query from requestExamResult is appended to the result list path.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/test/list"
                    + request.requestExamResult(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseExam endExam(RequestExam request) throws AppException
    {
        try
        {
            // Posts the stop body from requestEndExam; the reply has the same type as the other
            // exam calls.
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/test/stop",
                    request.requestEndExam(),getSessionValue());
            ResponseExam response = JsonProvider.parseJson(json, ResponseExam.class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 检查是否有课程评教,平时评教
     */
    public ResponseEstimateCheck checkMultipleEstimate() throws AppException
    {
        try
        {
            // Fixed URL with no request object; the cookie alone identifies the user.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/assessment/canAssess",
                    getSessionValue());
            ResponseEstimateCheck response = JsonProvider.parseJson(json, ResponseEstimateCheck
                    .class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 讲座评教课程列表
     */
    public ResponseEstimateCourses getEstimateCourses() throws AppException
    {
        try
        {
            // The query is part of the fixed URL, so no request object is needed.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/assessment/listCourse?cmd=student",
                    getSessionValue());
            ResponseEstimateCourses courses = JsonProvider.parseJson(json, ResponseEstimateCourses
                    .class);
            checkInvalid(courses);
            return courses;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 检查讲座课程是否评估
     */
    public ResponseEstimateCheck checkCourseEstimate(RequestEstimateCheck request) throws AppException
    {
        try
        {
            // The query from requestCheck selects the course whose estimate state is checked.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/assessment/assessed"
                    + request.requestCheck(),getSessionValue());
            ResponseEstimateCheck response = JsonProvider.parseJson(json, ResponseEstimateCheck
                    .class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }


    /**
     * 讲座课程评教信息
     */
    public ResponseLessonEstimate getLessonEstimateDetail(RequestLessonEstimate request) throws
            AppException
    {
        try
        {
            // GETs the lecture assessment list with the query from requestEstimateDetail.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/lecture-assessment/list"
                    + request.requestEstimateDetail(),getSessionValue());
            ResponseLessonEstimate response = JsonProvider.parseJson(json, ResponseLessonEstimate
                    .class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 提交讲座评教结果
     */
    public ResponseLessonEstimate commitLessonEstimate(RequestLessonEstimate request) throws
            AppException
    {
        try
        {
            // Posts the assessment answers from requestCommitResult and parses the reply into the
            // same type as the detail call.
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("http://edu-portal.example/course/lecture-assessment/answer",
                    request.requestCommitResult(), getSessionValue());
            ResponseLessonEstimate response = JsonProvider.parseJson(json, ResponseLessonEstimate
                    .class);
            checkInvalid(response);
            return response;
        } catch (Exception e)
        {
            if (e instanceof IOException)
            {
                throw AppException.getIoExp(e);
            } else
            {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseLessonEstimate getLessonEstimateRecord(RequestLessonEstimate request) throws AppException
    {
        try {
            // The query from requestEstimateRecord is appended to the history path.
            checkLoginStaus();
            String json = HttpProvider.getMessageWithStatus("http://edu-portal.example/course/lecture-assessment/history" + request.requestEstimateRecord()
                    ,getSessionValue());
            ResponseLessonEstimate resposne = JsonProvider.parseJson(json,ResponseLessonEstimate.class);
            checkInvalid(resposne);
            return resposne;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }else{
                throw AppException.getNetworkExp(e);
            }
        }
    }

    /**
     * 查询公开课程
     */
    public ResponseOpenCourses getOpenCourses(RequestOpenCourses openCourses)
            throws AppException {
        try {
            // The query from requestOpenCourses is appended to the course code list path.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/course/course-code/list"
                            + openCourses.requestOpenCourses(), getSessionValue());
            ResponseOpenCourses response = JsonProvider.parseJson(responseStr,
                    ResponseOpenCourses.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 获取课程列表
     */
    public ResponseCourseRecords getCourseRecords(RequestCourseRecords courseRecords)
            throws AppException {
        try {
            // The query from requestCourseRecords is appended to the course list path on this
            // host.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/course/course/list"
                            + courseRecords.requestCourseRecords(), getSessionValue());
            ResponseCourseRecords response = JsonProvider.parseJson(responseStr,
                    ResponseCourseRecords.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 修改课程时间
     */
    public ResponseCourse modifyCourse(RequestCourse modifyCourse)
            throws AppException {
        try {
            // Posts the time change from requestModify and returns the parsed course reply.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/course-time-desc/modify",
                    modifyCourse.requestModify(), getSessionValue());
            ResponseCourse response = JsonProvider.parseJson(responseStr,
                    ResponseCourse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 修改课程 POST
     */
    public ResponseCourse postModifyCourse(RequestCourse modifyCourse)
            throws AppException {
        try {
            // Posts the form from postModifyCourseRequest to a different path than modifyCourse,
            // which changes only course times.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/course/modify",
                    modifyCourse.postModifyCourseRequest(), getSessionValue());
            ResponseCourse response = JsonProvider.parseJson(responseStr,
                    ResponseCourse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 添加课程
     */
    public ResponseCourse addCourse(RequestCourse modifyCourse)
            throws AppException {
        try {
            // Posts the new course built by postAddCourserequest.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/course/add",
                    modifyCourse.postAddCourserequest(), getSessionValue());
            ResponseCourse response = JsonProvider.parseJson(responseStr,
                    ResponseCourse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 删除课程
     */
    public ResponseDelectCourseBean postDelectCourse(RequestCourse modifyCourse)
            throws AppException {
        try {
            // Posts to the status path with the body from postDelectCourseRequest.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/course/status",
                    modifyCourse.postDelectCourseRequest(), getSessionValue());
            ResponseDelectCourseBean response = JsonProvider.parseJson(responseStr,
                    ResponseDelectCourseBean.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 获取教师信息
     */
    public ResponseTeacherInfoBean getTeacherInfoCourse(RequestCourse modifyCourse)
            throws AppException {
        try {
            // The teacher query comes from getTeacherInfoRequest on the course request.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/user/teacher/info"
                            + modifyCourse.getTeacherInfoRequest(), getSessionValue());
            ResponseTeacherInfoBean response = JsonProvider.parseJson(responseStr,
                    ResponseTeacherInfoBean.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 转移教师
     */
    public BaseResponse postTransferCourse(RequestCourse modifyCourse)
            throws AppException {
        try {
            // Posts the transfer body from postTransferCourseRequest and returns only the base
            // reply.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/course-teacher/transfer",
                    modifyCourse.postTransferCourseRequest(), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(responseStr,
                    BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 助教列表
     */
    public ResponseCourseHelperBean getCourseHelperList(RequestCourse modifyCourse)
            throws AppException {
        try {
            // The assistant list query comes from getCourseHelperListRequest.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/course/course-assistant/list"
                            + modifyCourse.getCourseHelperListRequest(), getSessionValue());
            ResponseCourseHelperBean response = JsonProvider.parseJson(responseStr,
                    ResponseCourseHelperBean.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ResponseCourseHelperBean getCheckRollCall(RequestCourse modifyCourse)
            throws AppException {
        try {
            // The reply is parsed into the assistant type used by the assistant list calls; the
            // query is from getCheckRollCallRequest.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/course/attendance/checkRollCall"
                            + modifyCourse.getCheckRollCallRequest(), getSessionValue());
            ResponseCourseHelperBean response = JsonProvider.parseJson(responseStr,
                    ResponseCourseHelperBean.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ResponseAddRollcallBean postAddRollcall(RequestAddRollcallBean modifyCourse)
            throws AppException {
        try {
            // Posts the roll call body from postAddRollcallRequest with the current cookie.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/attendance/add",
                    modifyCourse.postAddRollcallRequest(), getSessionValue());
            ResponseAddRollcallBean response = JsonProvider.parseJson(responseStr,
                    ResponseAddRollcallBean.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BaseResponse postLeaveResponse(RequestCourse modifyCourse)
            throws AppException {
        try {
            // Posts the leave body from postLeaveRequest and returns the base reply.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/student-leave/leave",
                    modifyCourse.postLeaveRequest(), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(responseStr,
                    BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ResponseCourseHelperBean postAddCourseHelper(RequestCourse modifyCourse)
            throws AppException {
        try {
            // Posts the assistant edit from postAddCourseHelperRequest; the reply holds the
            // assistant list type.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/course-assistant/edit",
                    modifyCourse.postAddCourseHelperRequest(), getSessionValue());
            ResponseCourseHelperBean response = JsonProvider.parseJson(responseStr,
                    ResponseCourseHelperBean.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ResponseCourseHelperBean postDelectCourseHelper(RequestCourse modifyCourse)
            throws AppException {
        try {
            // Posts the removal from postDelectCourseHelperRequest; the reply type is the same as
            // for adding an assistant.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/course/course-assistant/remove",
                    modifyCourse.postDelectCourseHelperRequest(), getSessionValue());
            ResponseCourseHelperBean response = JsonProvider.parseJson(responseStr,
                    ResponseCourseHelperBean.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 检查开课时间
     */
    public ResponseCheckTime checkCourseTime(RequestCheckTime requestBean)
            throws AppException {
        try {
            // The query from requestCheckTime is appended to the check path.
            checkLoginStaus();
            String responseStr = HttpProvider
                    .getMessageWithStatus("http://campus-api.example/course/course-time-desc/check"
                            + requestBean.requestCheckTime(), getSessionValue());
            ResponseCheckTime response = JsonProvider.parseJson(responseStr,
                    ResponseCheckTime.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 获取创建讨论课的准备信息
     */
    public ResponseDiscuss createDiscussPre() throws AppException {
        try {
            // GETs the create path for the preparation data; createDiscuss posts to the same path.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/media/course-discuss/create",
                    getSessionValue());
            ResponseDiscuss response = JsonProvider.parseJson(responseStr,
                    ResponseDiscuss.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 创建讨论课
     */
    public ResponseDiscuss createDiscuss(RequestDiscuss request)
            throws AppException {
        try {
            // Same path as createDiscussPre, but a POST carrying the body from requestCreate.
            checkLoginStaus();

            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/media/course-discuss/create",
                    request.requestCreate(), getSessionValue());
            ResponseDiscuss response = JsonProvider.parseJson(responseStr,
                    ResponseDiscuss.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 更新讨论课
     */
    public ResponseDiscuss updateDiscuss(RequestDiscuss request)
            throws AppException {
        try {
            // Posts the body from requestUpdate to the update path.
            checkLoginStaus();

            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/media/course-discuss/update",
                    request.requestUpdate(), getSessionValue());
            ResponseDiscuss response = JsonProvider.parseJson(responseStr,
                    ResponseDiscuss.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 删除讨论课
     */
    public BaseResponse removeDiscuss(RequestDiscuss request)
            throws AppException {
        try {
            // Posts the body from requestRemove and returns only the base reply.
            checkLoginStaus();

            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/media/course-discuss/delete",
                    request.requestRemove(), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(responseStr,
                    BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Parses discussion content text locally. Any parse failure returns null instead of throwing,
     * so callers must handle null.
     */
    public TeletextBlockModel parseDiscussContent(String jsonStr) {
        try {
            return JsonProvider.parseJson(jsonStr, TeletextBlockModel.class);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 获取讨论课列表
     */
    public ResponseDiscussList getDiscussList(RequestDiscussList request)
            throws AppException {
        try {
            // The query from requestDiscusses is appended to the discussion list path.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/media/course-discuss/list"
                            + request.requestDiscusses(), getSessionValue());
            ResponseDiscussList response = JsonProvider.parseJson(responseStr,
                    ResponseDiscussList.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 查询讨论课浏览列表
     */
    public ResponseDiscussUsers getBrowseUsers(RequestDiscussUsers request)
            throws AppException {
        try {
            // The query from requestUsers is appended to the read-statistics path.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/statis/read/listDiscuss"
                            + request.requestUsers(), getSessionValue());
            ResponseDiscussUsers response = JsonProvider.parseJson(responseStr,
                    ResponseDiscussUsers.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 讨论课创建评论
     */
    public ResponseComment createComment(RequestComment request) throws AppException {
        try {
            // Posts a new comment from requestCreate and returns the single-comment reply.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/media/course-discuss-comment/comment",
                    request.requestCreate(), getSessionValue());
            ResponseComment response = JsonProvider.parseJson(responseStr,
                    ResponseComment.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ResponseCommentList createRetrunComments(RequestComment request)
            throws AppException {
        // Posts to a different path than createComment, with a body from
        // requestCreateWithReturnList, and gets back the whole comment list.
        try {
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/media/course-discuss-comment/commentList",
                    request.requestCreateWithReturnList(), getSessionValue());
            ResponseCommentList response = JsonProvider.parseJson(responseStr,
                    ResponseCommentList.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 删除讨论课评论
     */
    public BaseResponse removeComment(RequestComment request)
            throws AppException {
        try {
            // Posts the removal from requestRemove and returns only the base reply.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/media/course-discuss-comment/delete",
                    request.requestRemove(), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(responseStr,
                    BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public ResponseCommentList removeReturnComments(RequestComment request)
            throws AppException {
        // Removal variant that returns the refreshed comment list, so the caller needs no separate
        // getCommentList call.
        try {
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/media/course-discuss-comment/deleteList",
                    request.requestRemoveWithReturnList(), getSessionValue());
            ResponseCommentList response = JsonProvider.parseJson(responseStr,
                    ResponseCommentList.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 讨论课评论列表
     */
    public ResponseCommentList getCommentList(RequestComment request)
            throws AppException {
        try {
            // The query from requestComments is appended to the comment list path.
            checkLoginStaus();
            String responseStr = HttpProvider.getMessageWithStatus(
                    "http://campus-api.example/media/course-discuss-comment/list"
                            + request.requestComments(), getSessionValue());
            ResponseCommentList response = JsonProvider.parseJson(responseStr,
                    ResponseCommentList.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 关联课程
     */
    public ResponseAssociationLesson getAssociationLesson() throws AppException {
        try {
            // The count query is fixed in the URL, so only the cookie varies.
            checkLoginStaus();
            String responseStr = HttpProvider
                    .getMessageWithStatus("http://campus-api.example/statis/read/unreadDocument?cmd=count",
                            getSessionValue());
            ResponseAssociationLesson response = JsonProvider.parseJson(responseStr,
                    ResponseAssociationLesson.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 举报
     */
    public BaseResponse sendReport(RequestReport request) throws AppException {
        try {
            // Posts the report from requestReport with the current cookie.
            checkLoginStaus();
            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/statis/report/save",
                    request.requestReport(), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(responseStr,
                    BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * 统计讨论课已读
     */
    public BaseResponse updateDiscussBrowse(RequestStatistic request)
            throws AppException {
        try {
            checkLoginStaus();

            // 对随机串做带密钥的MD5签名
            String encode32 = AesEncryption.getInstance().stringToMD5WithKey(request.getRandomStr());
            // The random field is overwritten before requestStatistic builds the body, so the body
            // carries the signed value.
            request.setRandom(encode32);

            String responseStr = HttpProvider.postMessageWithSendStatus(
                    "http://campus-api.example/statis/read/discuss",
                    request.requestStatistic(), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(responseStr,
                    BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 通用函数设置
    ///////////////////////////////////////////////////////////////////////////

    public void setCurrentActivity(Activity package_activity) {
        // Replaces the previous activity without checking it; openAppDialog shows popups over
        // whichever activity was set last.
        this.topActivity = package_activity;
    }

    /**
     * Returns null until setCurrentActivity is called.
     */
    public Activity getCurrentActivity() {
        return topActivity;
    }

    public void openAppDialog(String tip, int leftText, int rightText,
                              boolean singleBtn, View.OnClickListener listener) {

        // A popup that is still showing blocks a new one, so overlapping requests keep the first
        // dialog.
        if (appPopup != null) {
            if (appPopup.isShowing()) {
                return;
            }
        }
        // Inflated from mContext, not from the current activity, so setContext must have run.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout, null);
        Button btnLeft = (Button) view.findViewById(R.id.common_dialog_btn_left);
        Button btnRight = (Button) view.findViewById(R.id.common_dialog_btn_right);
        TextView confirmTip = (TextView) view.findViewById(R.id.common_dialog_tv_tip);

        confirmTip.setText(tip);

        btnRight.setText(rightText);
        // The right button is always wired to the listener; the left one only in two-button mode.
        btnRight.setOnClickListener(listener);

        // Single-button mode hides the left button, ignores leftText and gives the right button
        // the single-button background.
        if (singleBtn) {
            btnLeft.setVisibility(View.GONE);
            btnRight.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
        } else {
            btnLeft.setText(leftText);
            btnLeft.setOnClickListener(listener);
        }

        appPopup = PopupDialog.getFullPopup(view, null, null);
        if (appPopup != null) {
            // Both buttons carry the popup as their tag, so the shared listener can reach the
            // popup from the clicked view.
            btnLeft.setTag(appPopup);
            btnRight.setTag(appPopup);

            Activity activity = getCurrentActivity();
            // With no activity registered the popup is built but not shown, and IsAppDialogActive
            // then returns false.
            if (activity == null) return;

            // The soft reference is created and read at once, so the checks only guard against a
            // finishing activity.
            SoftReference<Activity> current = new SoftReference<Activity>(activity);
            if (current.get() == null) return;
            if (!current.get().isFinishing()) {
                ViewGroup mTitle = (ViewGroup) current.get().findViewById(
                        android.R.id.content);
                // Anchored at the first child of the activity's content view and centred with zero
                // offsets.
                appPopup.showAtLocation(mTitle.getChildAt(0),
                        Gravity.CENTER, 0, 0);
            }
        }

    }

    /**
     * True only while the last popup built is actually on screen.
     */
    public boolean IsAppDialogActive() {
        return appPopup != null && appPopup.isShowing();
    }

    /**
     * Returns false when no user is stored. Otherwise it updates or creates the per-user config
     * under "user_config" plus the user id, so each account keeps its own read time.
     */
    public boolean saveMessageUpdateTime(long updateTime) {
        if (getUserInfo() == null) return false;
        // Example: user id 57 gives the key "user_config57".
        String fileName = "user_config" + getUserInfo().getId();
        UserConfigModel mConfig = (UserConfigModel) CacheHelper.getInstance().readObject(fileName, false);
        if (mConfig == null) {
            mConfig = new UserConfigModel();
        }
        mConfig.setUpdataTime(updateTime);
        return CacheHelper.getInstance().saveObject(mConfig, fileName);
    }

    /**
     * 用户消息读取时间
     *
     * @return
     */
    public long getMessageUpdateTime() {
        // Returns 0 with no stored user or no saved config, which makes getMessages and
        // getMessageState ask for everything.
        if (getUserInfo() == null) return 0;
        String config = "user_config" + getUserInfo().getId();
        UserConfigModel model = (UserConfigModel) CacheHelper.getInstance().readObject(config, false);
        if (model == null) return 0;
        return model.getUpdataTime();
    }

    /**
     * The cache key is "message_list" plus the user id, so each account's messages are kept apart.
     */
    public Boolean saveNativeMessage(MessagesDetail messagesDetail) {
        UserModel user = getUserInfo();
        if (user == null) return false;
        String messageList = "message_list" + user.getId();
        if (messageList.equals("")) return false;
        return CacheHelper.getInstance().saveObject(messagesDetail, messageList);
    }

    /**
     * Returns null with no stored user. This is the only read here that passes a third argument,
     * 300 * 1000 = 300000.
     */
    public MessagesDetail getNativeMessage(Boolean isReadCache) {
        UserModel user = getUserInfo();
        if (user == null) return null;
        String messageList = "message_list" + user.getId();
        if (messageList.equals("")) return null;
        return (MessagesDetail) CacheHelper.getInstance().readObject(messageList, isReadCache, 300 * 1000l);
    }

    /**
     * 获取本地Banners
     *
     * @param isReadCache
     * @return
     */
    public NewsDetail getNativeBanners(Boolean isReadCache) {
        // Fixed key "banner_detail", shared by all accounts; saveNativeBanners writes the same
        // key.
        return (NewsDetail) CacheHelper.getInstance().readObject("banner_detail", isReadCache);
    }

    /**
     * 保存本地Banners
     *
     * @param bannerList
     * @return
     */
    public Boolean saveNativeBanners(NewsDetail bannerList) {
        // Overwrites whatever was saved under "banner_detail".
        return CacheHelper.getInstance().saveObject(bannerList, "banner_detail");
    }

    /**
     * 保持本地新闻列表
     *
     * @param list
     */
    public Boolean saveNativeNews(List<NewsSummaryModel> list) {
        // List cache under "news_list"; getNativeNews must use the same key to find it.
        return CacheHelper.getInstance().saveListObject(list, "news_list");
    }

    /**
     * 获取本地新闻列表
     *
     * @return
     */
    public List<NewsSummaryModel> getNativeNews(Boolean isReadCache) {
        // Reads the same "news_list" key that saveNativeNews writes.
        return CacheHelper.getInstance().readListObject("news_list", isReadCache);
    }

    /**
     * 版本检测
     *
     * @param version
     * @return
     */
    public Boolean saveVersion(ResponseCheckVersion version) {
        // Caches the version check reply under "android_version_data", the key getVersion reads.
        return CacheHelper.getInstance().saveObject(version, "android_version_data");
    }

    /**
     * Returns the object cached by saveVersion, cast to the same type.
     */
    public ResponseCheckVersion getVersion(Boolean isReadCache) {
        return (ResponseCheckVersion) CacheHelper.getInstance().readObject("android_version_data", isReadCache);
    }

    /**
     * 版本列表数据
     *
     * @param versionList
     * @return
     */
    public Boolean saveVersionListData(VersionDataDetail versionList) {
        // The key text "homepage_versipon_list_data" must stay exactly as written here and in
        // getVersionListData, or cached data is no longer found.
        return CacheHelper.getInstance().saveObject(versionList, "homepage_versipon_list_data");
    }

    /**
     * Reads back what saveVersionListData stored.
     */
    public VersionDataDetail getVersionListData(Boolean isReadCache) {
        return (VersionDataDetail) CacheHelper.getInstance().readObject("homepage_versipon_list_data", isReadCache);
    }

    /**
     * Writes the home page news list under "homepage_news_list".
     */
    public Boolean saveNativeHomePageNews(List<TImageModel> list) {
        return CacheHelper.getInstance().saveListObject(list, "homepage_news_list");
    }

    /**
     * Reads the list stored by saveNativeHomePageNews.
     */
    public List<TImageModel> getNativeHomePageNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("homepage_news_list", isReadCache);
    }

    /**
     * Writes under "homepage_secret_list".
     */
    public Boolean saveNativeHomePageSecret(List<VersionDataSecret> list) {
        return CacheHelper.getInstance().saveListObject(list, "homepage_secret_list");
    }

    /**
     * Reads back the same key.
     */
    public List<VersionDataSecret> getNativeHomePageSecret(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("homepage_secret_list", isReadCache);
    }

    /**
     * Writes under "homepage_oa_list".
     */
    public Boolean saveNativeHomePageOA(List<VersionDataOfficialAccount> list) {
        return CacheHelper.getInstance().saveListObject(list, "homepage_oa_list");
    }

    /**
     * Reads back the same key.
     */
    public List<VersionDataOfficialAccount> getNativeHomePageOA(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("homepage_oa_list", isReadCache);
    }

    /**
     * Writes under "homepage_foot_ads_list".
     */
    public Boolean saveNativeHomePageFootAds(List<VersionDataFootAds> list) {
        return CacheHelper.getInstance().saveListObject(list, "homepage_foot_ads_list");
    }

    /**
     * Reads the key that saveNativeHomePageFootAds writes.
     */
    public List<VersionDataFootAds> getNativeHomePageFootAdsA(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("homepage_foot_ads_list", isReadCache);
    }

    /**
     * Writes under "secret_news_list"; the experience tabs each have their own key.
     */
    public Boolean saveNativeSecretNews(List<TResponseExperienceListNewsData> list) {
        return CacheHelper.getInstance().saveListObject(list, "secret_news_list");
    }

    /**
     * Reads back the same key.
     */
    public List<TResponseExperienceListNewsData> getNativeSecretNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("secret_news_list", isReadCache);
    }

    /**
     * Writes under "oa_news_list".
     */
    public Boolean saveNativeOANews(List<TResponseExperienceListNewsData> list) {
        return CacheHelper.getInstance().saveListObject(list, "oa_news_list");
    }

    /**
     * Reads back the same key.
     */
    public List<TResponseExperienceListNewsData> getNativeOANews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("oa_news_list", isReadCache);
    }

    /**
     * Writes under "recommend_news_list".
     */
    public Boolean saveNativeRecommendNews(List<TResponseExperienceListNewsData> list) {
        return CacheHelper.getInstance().saveListObject(list, "recommend_news_list");
    }

    /**
     * Reads back the same key.
     */
    public List<TResponseExperienceListNewsData> getNativeRecommendNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("recommend_news_list", isReadCache);
    }

    /**
     * Writes under "experience_news_list".
     */
    public Boolean saveNativeExperienceNews(List<ExperienceNewsDetail> list) {
        return CacheHelper.getInstance().saveListObject(list, "experience_news_list");
    }

    /**
     * Reads back the same key.
     */
    public List<ExperienceNewsDetail> getNativeExperienceNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("experience_news_list", isReadCache);
    }

    /**
     * Writes under "oa_megazine_list".
     */
    public Boolean saveNativeOAMegazineListsNews(List<TResponseOABannerItemData> list) {
        return CacheHelper.getInstance().saveListObject(list, "oa_megazine_list");
    }

    /**
     * Reads back the same key.
     */
    public List<TResponseOABannerItemData> getNativeOAMegazineListsNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("oa_megazine_list", isReadCache);
    }

    /**
     * Writes under "secret_megazine_list".
     */
    public Boolean saveNativeSecretMegazineList(List<TResponseSecretLevel2Data> list) {
        return CacheHelper.getInstance().saveListObject(list, "secret_megazine_list");
    }

    /**
     * Reads back the same key.
     */
    public List<TResponseSecretLevel2Data> getNativeSecretMegazineList(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("secret_megazine_list", isReadCache);
    }

    /**
     * Writes under "shops_list"; nearby shops are kept per category under separate keys.
     */
    public Boolean saveNativeShops(List<ShopSummaryModel> shops) {
        return CacheHelper.getInstance().saveListObject(shops, "shops_list");
    }

    /**
     * Reads the list saved by saveNativeShops.
     */
    public List<ShopSummaryModel> getNativeShops(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("shops_list", isReadCache);
    }
    /**
     * Reads under "nearby_life_shop_category", the key saveNativeShopCategories writes.
     */
    public List<NearbyShopCategoryModel> getNativeShopCategories(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("nearby_life_shop_category", isReadCache);
    }

    /**
     * Writes the category list that getNativeShopCategories reads.
     */
    public Boolean saveNativeShopCategories(List<NearbyShopCategoryModel> shops) {
        return CacheHelper.getInstance().saveListObject(shops, "nearby_life_shop_category");
    }


    /**
     * One list per category: category 7 is saved under "nearby_shops_list_7", so categories never
     * overwrite each other.
     */
    public Boolean saveNativeNearbyShops(List<ShopSummaryModel> shops, int category_id) {
        String nearby_shop_key = "nearby_shops_list_" + category_id;
        if (nearby_shop_key.equals("")) return false;
        return CacheHelper.getInstance().saveListObject(shops, nearby_shop_key);
    }

    /**
     * Builds the same key as saveNativeNearbyShops, so the category id given here must match the
     * one used when saving.
     */
    public List<ShopSummaryModel> getNativeNearbyShops(Boolean isReadCache, int category_id) {
        String nearby_shop_key = "nearby_shops_list_" + category_id;
        if (nearby_shop_key.equals("")) return null;
        return CacheHelper.getInstance().readListObject(nearby_shop_key, isReadCache);
    }

    /**
     * Per-category key, e.g. "nearby_shop_banners_7" for category 7.
     */
    public List<NearbyLifeBannerImageModel> getNativeNearbyShopBanners(Boolean isReadCache, int category_id) {
        String banner_shop_key = "nearby_shop_banners_" + category_id;
        if (banner_shop_key.equals("")) return null;
        return CacheHelper.getInstance().readListObject(banner_shop_key, isReadCache);
    }

    /**
     * Writes under the same per-category key that getNativeNearbyShopBanners reads.
     */
    public Boolean saveNativeNearbyShopBanners(List<NearbyLifeBannerImageModel> banners, int category_id) {
        String banner_shop_key = "nearby_shop_banners_" + category_id;
        if (banner_shop_key.equals("")) return false;
        return CacheHelper.getInstance().saveListObject(banners, banner_shop_key);
    }

    /**
     * Creates the set on first use. A listener already in the set is not added twice, so it is
     * called once per fan-out.
     */
    public void addListener(UpdateListener listener) {
        if (listeners == null)
            listeners = new HashSet();
        listeners.add(listener);
    }

    /**
     * Does nothing when no listener was ever added or when the given one is not present.
     */
    public void removeListener(UpdateListener listener) {
        if (listeners == null)
            return;
        listeners.remove(listener);
    }

    /**
     * Calls onUpdate on every registered listener with the same object and state, in the set's
     * iteration order.
     */
    public void enableUpdate(Object obj, int state) {
        if (listeners == null)
            return;
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            UpdateListener listener = (UpdateListener) iter.next();
            listener.onUpdate(obj, state);
        }
    }

    /**
     * Same fan-out as enableUpdate, calling onReLoad.
     */
    public void enableReload(Object obj, int state) {
        if (listeners == null)
            return;
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            UpdateListener listener = (UpdateListener) iter.next();
            listener.onReLoad(obj, state);
        }
    }

    /**
     * Delivers checkReLogin and logout messages with state 1, and any other notify a caller sends,
     * to every registered listener.
     */
    public void enableNotify(Object obj, int state) {
        if (listeners == null)
            return;
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            UpdateListener listener = (UpdateListener) iter.next();
            listener.onNotify(obj, state);
        }
    }

    /**
     * Callback contract for the three fan-outs. The int is the channel the sender chose, and
     * listeners ignore channels they do not handle.
     */
    public interface UpdateListener {
        void onUpdate(Object obj, int state);

        void onReLoad(Object obj, int state);

        void onNotify(Object obj, int state);
    }

    //================Json Request
    public BindListModel checkBind() throws AppException {
        // Sends the current cookie but skips the login check and checkInvalid, returning the
        // parsed bind list as is.
        try {
            String bindUrl = "https://auth.service.example/app/oauth/check/bind";
            String json = HttpProvider.getJsonMessageWithStatus(bindUrl, getSessionValue());
            return JsonProvider.parseJson(json, BindListModel.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }

    }

    /**
     * Returns an Android Message instead of a reply. what 102 marks a stored login; what 103
     * carries the reply in obj for the caller to inspect.
     */
    public Message threePartyLogin(String openId, String device, String platform) throws AppException {
        try {
            Message message = new Message();
            // openId and device are joined into the format pattern itself, and platform fills its
            // one placeholder in the path.
            String threePartyLoginUrl = String.format("https://auth.service.example/app/oauth/%1$s/login/v?openId=" + openId + "&device=" + device + "", platform);
            String json = HttpProvider.getJsonMessage(threePartyLoginUrl);
            ResponseLogin login = JsonProvider.parseJson(json, ResponseLogin.class);
            if (login.isDone() && login.getUser() != null) {
                // The session is rebuilt as "PHPSESSID=" plus the returned id, the form that
                // getBToken expects when it extracts the bare id.
                saveSessionValue(("PHPSESSID=" + login.getPhpSessionId()));
                // Saves the user with a new refresh token (rePwd false), then the sport flag,
                // matching what requestLogin stores.
                saveLoginStatus(login, false);
                saveSportState(login.getUser().isSPORT_USER_SCHOOL());
                message.what = 102;
            } else {
                message.obj = login;
                message.what = 103;
            }
            return message;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts an empty body with the current cookie after the login check; the menu reply goes
     * through checkInvalid.
     */
    public HomeMenuModel getHomeMenu() throws AppException {
        try {
            checkLoginStaus();
            HomeMenuModel model = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/menus/list/data", getSessionValue()), HomeMenuModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * No session or login check: the school, department and major lookups that follow work before
     * login.
     */
    public ResetSchoolModel getSchool() throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getSchools"), ResetSchoolModel.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The school id is appended raw as the only query parameter.
     */
    public ResetDepartmentModel getDepartment(String schoolId) throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getDepartments?schoolId=" + schoolId), ResetDepartmentModel.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The department id is appended raw as the only query parameter.
     */
    public ResetMajorModel getMajor(String departmentId) throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getMajors?departmentId=" + departmentId), ResetMajorModel.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The user name is appended raw as the only query parameter.
     */
    public ResetCourseDetail getCourse(String userName) throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getCourse?userName=" + userName), ResetCourseDetail.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Requests a code for the given number without any session.
     */
    public ResetPhoneCode getPhoneCode(String mobile) throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getMobileCode?mobile=" + mobile), ResetPhoneCode.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the given parameter map without a session and returns the parsed submit reply.
     */
    public ResetPhoneSubmit sendResetPhont(Map<String, String> params) throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/changeMobile", params), ResetPhoneSubmit.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * type 0 lists meetings and type 1 lists created meetings, 20 per page. Any other type sends
     * nothing and parses "".
     */
    public MeetingListModel getMeetingList(int page, int type) throws AppException {
        try {
            String jsonMessage = "";
            checkLoginStaus();
            switch (type) {
                case 0:
                    jsonMessage = HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/list?page=" + page + "&size=20", getSessionValue());
                    break;
                case 1:
                    jsonMessage = HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/created?page=" + page + "&size=20", getSessionValue());
                    break;
            }
            MeetingListModel model = JsonProvider.parseJson(jsonMessage, MeetingListModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Empty POST with the current cookie; the reply lists the departments offered when creating a
     * meeting.
     */
    public MeetingCreateDepartMentModel getMeetingDepartment() throws AppException {
        try {
            checkLoginStaus();
            MeetingCreateDepartMentModel model = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/departments", getSessionValue()), MeetingCreateDepartMentModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Sent as a GET with the query from model.requestPre(), although it submits a new meeting.
     */
    public BaseResponse getMeetingCreateSubmit(MeetingModel model) throws AppException {
        try {
            checkLoginStaus();
            BaseResponse response = JsonProvider.parseJson(HttpProvider.getJsonMessageWithStatus("https://api.service.example/app/meeting/creation" + model.requestPre(), getSessionValue()), BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The meeting id is appended in decimal as the only query parameter.
     */
    public MeetingDetailModel getMeetingDetail(int meetingId) throws AppException {
        try {
            checkLoginStaus();
            MeetingDetailModel model = JsonProvider.parseJson(HttpProvider.getJsonMessageWithStatus("https://api.service.example/app/meeting/detail?meetingId=" + meetingId, getSessionValue()), MeetingDetailModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Empty POST with the meeting id in the query, returning only the base reply.
     */
    public BaseResponse deleteMeeting(int meetingId) throws AppException {
        try {
            checkLoginStaus();
            BaseResponse response = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/del?meetingId=" + meetingId, getSessionValue()), BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The query comes from the model's data via requestpre(); the reply is parsed into the same
     * model type.
     */
    public MeetingRollcallModel sendMeetingRollCall(MeetingRollcallModel model) throws AppException {
        try {
            checkLoginStaus();
            MeetingRollcallModel meetingRollcallModel = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/rollcall" + model.getData().requestpre(), getSessionValue()), MeetingRollcallModel.class);
            checkInvalid(meetingRollcallModel);
            return meetingRollcallModel;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }

    }


    /**
     * The three values are appended raw, in the order roll call id, remark, record id.
     */
    public MeetingRollcallUserModel getMeetingSign(String rollCallId, String remark, String recordId) throws AppException {
        try {
            checkLoginStaus();
            MeetingRollcallUserModel model = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/attending?rollcallId=" + rollCallId + "&remark=" + remark + "&recordId=" + recordId, getSessionValue()), MeetingRollcallUserModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Empty POST with the meeting id in the query.
     */
    public MeetingCountModel getMeetingCount(int meetingId) throws AppException {
        try {
            checkLoginStaus();
            MeetingCountModel model = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/statistics?meetingId=" + meetingId, getSessionValue()), MeetingCountModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public MeetingSignModel meetingSingIn(String code, GpsModel gps) throws AppException {
        try {
            checkLoginStaus();
            MeetingSignModel model;
            // With a location the query gets "&location=" plus latitude and longitude joined by a
            // comma: lat 30.5 and long 114.3 give "30.5,114.3". Without one, only the code is
            // sent.
            if (gps != null)
                model = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/check?code=" + code + "&location=" + gps.getLat() + "," + gps.getLong(), getSessionValue()), MeetingSignModel.class);
            else
                model = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/check?code=" + code, getSessionValue()), MeetingSignModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public void notifyListeners() {
    }

    /**
     * The id is appended raw to the end query.
     */
    public BaseResponse endRollCall(final String id) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/meeting/end?rollcallId="+id
                    , AppHandler.getInstance().getSessionValue());
            BaseResponse persons = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(persons);
            return persons;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the filter map with the current cookie and returns the parsed person list.
     */
    public PocketPerModel getPocketPerList(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/get/teachers/list", params, AppHandler.getInstance().getSessionValue());
            PocketPerModel menu = JsonProvider.parseJson(json, PocketPerModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Empty POST; the reply holds the filter options for the teacher list.
     */
    public PocketPerScreenModel getPerScreen() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/get/teachers/getSelectInfo", getSessionValue());
            PocketPerScreenModel menu = JsonProvider.parseJson(json, PocketPerScreenModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the chosen filters to the teacher cache path.
     */
    public BaseResponse savePerScreen(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/save/teachers/cache", params, getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the given map to the teacher index path.
     */
    public InvigilateModel getInvigilateList(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/teacher/index", params, getSessionValue());
            InvigilateModel menu = JsonProvider.parseJson(json, InvigilateModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The room id becomes the last path segment.
     */
    public ExamineeModel getExamineeList(final String id) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/teacher/students/" + id, getSessionValue());
            ExamineeModel examinee = JsonProvider.parseJson(json, ExamineeModel.class);
            checkInvalid(examinee);
            return examinee;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * All three values become path segments; status goes in as decimal text, so ("s1", "r2", 1)
     * ends in "/s1/r2/1".
     */
    public BaseResponse examineeSign(final String studentId, final String roomId, final int status) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus(String.format("https://bsm.campus-service.example/app/teacher/student/%1$s/%2$s/%3$s", studentId, roomId, status), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The room id fills the one placeholder in the path.
     */
    public BaseResponse examineeReport(final String roomId) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus(String.format("https://bsm.campus-service.example/app/teacher/%1$s/push/save", roomId), getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the search map to the article query path.
     */
    public SchoolGuideSearchModel getSchoolGuideSearchList(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/xiaoyuanzhinan/query/article", params, getSessionValue());
            SchoolGuideSearchModel menu = JsonProvider.parseJson(json, SchoolGuideSearchModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the paging map to the notice page path.
     */
    public ImportantNoticeModel getImportantNotice(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/notice/page", params, getSessionValue());
            ImportantNoticeModel importantNotice = JsonProvider.parseJson(json, ImportantNoticeModel.class);
            checkInvalid(importantNotice);
            return importantNotice;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Same reply type as getPerScreen, fetched from the student filter path.
     */
    public PocketPerScreenModel getFilesPerScreen() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/get/students/getSelectInfo", getSessionValue());
            PocketPerScreenModel menu = JsonProvider.parseJson(json, PocketPerScreenModel.class);
            checkInvalid(menu);
            return menu;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the filter map to the student list path.
     */
    public PocketFilesModel getPocketFilesList(Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/get/students/list", params, AppHandler.getInstance().getSessionValue());
            PocketFilesModel files = JsonProvider.parseJson(json, PocketFilesModel.class);
            checkInvalid(files);
            return files;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the department map and returns the majors for it.
     */
    public PocketFilesDrawerMajorModel getPocketFilesMajor(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/get/majors/byDepartmentId", params, getSessionValue());
            PocketFilesDrawerMajorModel files = JsonProvider.parseJson(json, PocketFilesDrawerMajorModel.class);
            checkInvalid(files);
            return files;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Saves the student filters, like savePerScreen does for teachers.
     */
    public BaseResponse pocketFilesScreenSave(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/save/students/cache", params, getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the map that identifies one student and returns the details.
     */
    public PocketFilesDetailsModel getPocketFilesDetails(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/get/students/byId", params, getSessionValue());
            PocketFilesDetailsModel files = JsonProvider.parseJson(json, PocketFilesDetailsModel.class);
            checkInvalid(files);
            return files;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the paging map to the project list path.
     */
    public ProjectModel getProjectList(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/venture-project/list", params, getSessionValue());
            ProjectModel list = JsonProvider.parseJson(json, ProjectModel.class);
            checkInvalid(list);
            return list;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Empty POST with the current cookie, returning the index data.
     */
    public SecondClassModel getSecondClass() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptyMessageWithSendStatus("https://bsm.campus-service.example/app/lesson/two/index", getSessionValue());
            SecondClassModel messageDetailsModel = JsonProvider.parseJson(json, SecondClassModel.class);
            checkInvalid(messageDetailsModel);
            return messageDetailsModel;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Only the exact, case-sensitive role "Student" uses the student path. Every other value, null
     * included, uses the manager path, since "Student".equals(null) is false.
     */
    public ApplyModel getApplyList(final String role, final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = "";
            if ("Student".equals(role)) {
                json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/student/select/student/records/list", params, getSessionValue());
            } else {
                json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/manager/select/student/records/list", params, getSessionValue());
            }
            ApplyModel list = JsonProvider.parseJson(json, ApplyModel.class);
            checkInvalid(list);
            return list;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Sends the bare session id rather than the cookie. Pages hold 10 groups, so page 2 asks for
     * the second block of 10.
     */
    public BatchListModel getBatchList(final int page) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.getJsonMessageWithBToken("http://b.edu-portal.example/bapp/tem-app/app/tem/evaluation/groups" + "?page=" + page + "&size=10", getBToken());
            BatchListModel lsit = JsonProvider.parseJson(json, BatchListModel.class);
            checkInvalid(lsit);
            return lsit;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The group code is appended raw; the request uses the bare session id.
     */
    public BatchTeaModel getBatchTeaList(final String code) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.getJsonMessageWithBToken("http://b.edu-portal.example/bapp/tem-app/app/tem/teacher/evaluations" + "?groupCode=" + code, getBToken());
            BatchTeaModel lsit = JsonProvider.parseJson(json, BatchTeaModel.class);
            checkInvalid(lsit);
            return lsit;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    public BatchTeaDetailsModel getBatchTeaDetailsList(final String code, final int page, final int flag) throws AppException {
        try {
            checkLoginStaus();
            String json = "";
            String le_url = "";
            // flag 0: students of a teacher evaluation, 1: students of a counsellor's class
            switch (flag) {
                case 0:
                    le_url = "http://b.edu-portal.example/bapp/tem-app/app/tem/teacher/evaluation/students" + "?code=" + code + "&page=" + page + "&size=20";
                    json = HttpProvider.getJsonMessageWithBToken(le_url, getBToken());
                    break;
                case 1:
                    le_url = "http://b.edu-portal.example/bapp/tem-app/app/tem/counsellor/evaluation/students" + "?classId=" + code + "&page=" + page + "&size=20";
                    json = HttpProvider.getJsonMessageWithBToken(le_url, getBToken());
                    break;

            }

            BatchTeaDetailsModel lsit = JsonProvider.parseJson(json, BatchTeaDetailsModel.class);
            checkInvalid(lsit);
            return lsit;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }
    /**
     * The group code is appended raw and the bare session id is sent.
     */
    public BatchInsModel getBatchInsList(final String code) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.getJsonMessageWithBToken("http://b.edu-portal.example/bapp/tem-app/app/tem/counsellor/classes" + "?groupCode=" + code,getBToken());
            BatchInsModel lsit = JsonProvider.parseJson(json, BatchInsModel.class);
            checkInvalid(lsit);
            return lsit;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Empty POST carrying the bare session id; checkLoginStaus runs first so the id reflects any
     * renewal.
     */
    public SportsStaticModel getSportsStatic() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptySportsMessageWithSendStatus("http://b.campus-service.example/sportapp/sport-app/app/index/static/data", getBToken());
            SportsStaticModel entity = JsonProvider.parseJson(json, SportsStaticModel.class);
            checkInvalid(entity);
            return entity;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Same request form as getSportsStatic on the dynamic data path.
     */
    public SportsDynamicModel getSportsDynamic() throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postEmptySportsMessageWithSendStatus("http://b.campus-service.example/sportapp/sport-app/app/index/dynamic/data", getBToken());
            SportsDynamicModel entity = JsonProvider.parseJson(json, SportsDynamicModel.class);
            checkInvalid(entity);
            return entity;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * join true posts to the join path; false posts the same map to the code check path.
     */
    public SportsTeamModel startJoinOrCreateTeam(final Map<String, String> params, final boolean join) throws AppException {
        try {
            checkLoginStaus();
            String json = join ? HttpProvider.postMessageWithBtoken("http://b.campus-service.example/sportapp/sport-app/app/team/join", params, getBToken()) :
                    HttpProvider.postMessageWithBtoken("http://b.campus-service.example/sportapp/sport-app/app/team/check/code", params, getBToken());
            SportsTeamModel entity = JsonProvider.parseJson(json, SportsTeamModel.class);
            checkInvalid(entity);
            return entity;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * params is sent as a ready-made JSON string, not a map, with the bare session id.
     */
    public BaseResponse synaBraceletData(final String params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postJsonStrWithBtoken("http://b.campus-service.example/sportapp/sport-app/app/report/data/synchronize",params, getInstance().getBToken());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * The map is sent as a JSON body with the bare session id.
     */
    public BaseResponse startBindBracelet(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postJsonMessageWithBtoken("http://b.campus-service.example/sportapp/sport-app/device/bind", params, getBToken());
            BaseResponse entity = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(entity);
            return entity;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    // The token is the bare PHP session id taken from the session value.
    public String getBToken() {
        // Example: "PHPSESSID=abc" splits into "PHPSESSID" and "abc", giving "abc". Any value
        // without that prefix, including "", gives "".
        String token = getSessionValue();
        if (token.startsWith("PHPSESSID=")) {
            String[] ts = token.split("=");
            return ts[1];
        }
        return "";
    }

    /**
     * Stored through SPUtils under "SPORT_USER_SCHOOL" with mContext.
     */
    public void saveSportState(boolean user) {
        SPUtils.put(mContext, "SPORT_USER_SCHOOL", user);
    }

    /**
     * Returns false when the flag was never stored.
     */
    public boolean getSportState() {
        return (boolean) SPUtils.get(mContext, "SPORT_USER_SCHOOL", false);

    }

    /**
     * Posts the map to the evaluation start path and parses the estimate model.
     */
    public LessonEstimate2Model whetherNewEstimate(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/begin/index", params, getSessionValue());
            LessonEstimate2Model persons = JsonProvider.parseJson(json, LessonEstimate2Model.class);
            checkInvalid(persons);
            return persons;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts one evaluation to the save path and returns the base reply.
     */
    public BaseResponse newEstimateSave(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/one/save", params, getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }
    /**
     * Posts the map to the remove path and returns the base reply.
     */
    public BaseResponse newEstimateDelete(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/one/remove", params, getSessionValue());
            BaseResponse response = JsonProvider.parseJson(json, BaseResponse.class);
            checkInvalid(response);
            return response;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Posts the paging map to the list path and returns the evaluation history.
     */
    public EstimateRecord2Model getNewEstimateHistory(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/list/index", params, getSessionValue());
            EstimateRecord2Model persons = JsonProvider.parseJson(json, EstimateRecord2Model.class);
            checkInvalid(persons);
            return persons;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Same reply type as whetherNewEstimate, fetched from the single-item info path.
     */
    public LessonEstimate2Model getNewEstimateDetail(final Map<String, String> params) throws AppException {
        try {
            checkLoginStaus();
            String json = HttpProvider.postMessageWithSendStatus("https://bsm.campus-service.example/app/courseEvaluate/one/info", params, getSessionValue());
            LessonEstimate2Model persons = JsonProvider.parseJson(json, LessonEstimate2Model.class);
            checkInvalid(persons);
            return persons;

        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }

    /**
     * Needs no session: it posts a fixed code in a map and returns the parsed version without
     * checkInvalid.
     */
    public AgreementVersionModel getAgreementVersion() throws AppException {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("code", "ce461eae-3a1b-40df-aea2-31012993abfc");
            String json = HttpProvider.postMessage("https://bsm.campus-service.example/app/agreement/version", map);
            AgreementVersionModel persons = JsonProvider.parseJson(json, AgreementVersionModel.class);
            return persons;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            }
            throw AppException.getNetworkExp(e);
        }
    }
}

