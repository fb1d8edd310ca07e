package edu.raldavio.hhstutalent.handler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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

/**
 * Application handler, which manages app settings, login sessions,
 * splash content, updates and shared preferences.
 */
public class AppHandler {
    private static AppHandler sInstance;

    /**
     * Created on first call, and every later call returns the same object.
     */
    public static AppHandler getInstance() {
        if(sInstance == null) sInstance = new AppHandler();
        return  sInstance;
    }

    private PopupWindow appPopup = null;
    private Context mContext;
    private Activity topActivity = null;
    private SharedPreferences conifgShared;
    private SharedPreferences appConfig;
    private GpsModel curLocation;
    /**
     * Interval in milliseconds after which isRefresh reports the login as stale: 600 * 1000 =
     * 600000 ms, which is 10 minutes.
     */
    private long ConnectTime = 600 * 1000;
    private final Object loginLock = new Object();

    /**
     * Must run before any preference method, since both SharedPreferences fields are null until
     * then.
     */
    public void setContext(Context context){
        mContext = context;
        conifgShared = mContext.getSharedPreferences("Config",Context.MODE_PRIVATE);
        appConfig = mContext.getSharedPreferences("APPConfig",Context.MODE_PRIVATE);
    }

    public void setImageLoader(){
        DisplayImageOptions defaultImageOptions = DisplayImageOptions.createSimple();
        // The memory cache is limited to 2 * 1024 * 1024 bytes, which is 2 MiB, with
        // least-recently-used entries evicted first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext).imageDownloader(new CustomImageDownloader(mContext)).memoryCache(new LRULimitedMemoryCache(2*1024*1024)).defaultDisplayImageOptions(defaultImageOptions).build();
        ImageProvider.Loader.init(configuration);
    }

    public void initUmengConfigPre(Context context){
        UMConfigure.preInit(context, Constants.UM_APPKEY, "chiron");
    }

    public void initUmengConfig(Context context){
        UMConfigure.init(context, Constants.UM_APPKEY, "chiron", UMConfigure.DEVICE_TYPE_PHONE,"");
        setUmengShare();
    }

    public void setUmengShare(){
        PlatformConfig.setWeixin(Constants.WECHAT_APPKEY, Constants.WECHAT_SCREET);
        PlatformConfig.setWXFileProvider("edu.raldavio.hhstutalent.fileprovider");

        PlatformConfig.setQQZone(Constants.QQ_APPKEY,Constants.QQ_SCREET);
        PlatformConfig.setQQFileProvider("edu.raldavio.hhstutalent.fileprovider");
    }

    public void finishUmengAnalytic(){
        MobclickAgent.onKillProcess(mContext);
    }

    public void initX5WebView(){
        //初始化X5内核配置
        QbSdk.setDownloadWithoutWifi(true);
        // These settings are passed before initX5Environment is called below.
        HashMap<String,Object> map = new HashMap<>();
        map.put("no_sensitive_api", true);
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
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

    public String getAgentString(Context context){
        try{
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A missing version name is written into the agent as the text "null". Any failure
            // gives an empty agent string.
            String versionName = info.versionName==null? "null" : info.versionName;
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

    public String getSessionValue(){
        return conifgShared.getString("cookieValue","");
    }

    /**
     * An empty value is ignored, so an existing cookie is never replaced by an empty one.
     */
    private void saveSessionValue(String sessionValue){
        if(sessionValue.length() > 0){
            SharedPreferences.Editor editor = conifgShared.edit();
            editor.putString("cookieValue",sessionValue);
            editor.commit();
        }
    }

    private void saveJsonSessionValue(String sessionValue){
        if(sessionValue.length() > 0){
            SharedPreferences.Editor editor = conifgShared.edit();
            editor.putString("tongxuecookieValue",sessionValue);
            editor.commit();
        }
    }

    public String getJsonSessionValue(){
        return conifgShared.getString("tongxuecookieValue","");
    }

    private String getRefreshToken(){
        return conifgShared.getString("refreshToken", "");
    }

    /**
     * An empty token is ignored, so a response without a token keeps the current one.
     */
    private void saveRefreshToken(String token){
        if(token.length() > 0){
            SharedPreferences.Editor editor = conifgShared.edit();
            editor.putString("refreshToken",token);
            editor.commit();
        }
    }

    /**
     * Stores the user as Java-serialized bytes in Base64 text, and getUserInfo reverses this. A
     * serialization failure is only logged, and the previous value stays in place.
     */
    public void saveUserInfo(UserModel userModel){
        SharedPreferences.Editor editor = conifgShared.edit();
        ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream(1024);
        try {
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
     * Returns null when nothing is stored or when the stored bytes can no longer be read as a
     * UserModel. For example, this happens after an incompatible change to the class, since
     * InvalidClassException is an IOException.
     */
    public UserModel getUserInfo(){
        String user = conifgShared.getString("userinfo","");
        UserModel userModel = null;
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
     * Milliseconds since the epoch, and isRefresh measures from this value.
     */
    public void saveLoginTime(){
        SharedPreferences.Editor editor = conifgShared.edit();
        long  today = new Date(System.currentTimeMillis()).getTime();
        editor.putLong("logintime",today);
        editor.commit();
    }

    /**
     * rePwd is true for refresh-token re-logins. In that case the existing refresh token is kept
     * rather than overwritten.
     */
    private void saveLoginStatus(ResponseLogin responseLogin, Boolean rePwd){
        saveUserInfo(responseLogin.getUser());
        if(!rePwd){
            saveRefreshToken(responseLogin.getRefreshToken());
        }
        saveLoginTime();
    }

    public void savePasswordState(Boolean state){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putBoolean("passwordState",state);
        editor.commit();
    }

    /**
     * Defaults to true when no state has been saved yet.
     */
    public Boolean getUserState(){
        return appConfig.getBoolean("passwordState",true);
    }

    /**
     * An empty password is stored as "" without encryption, and getUserConfig returns it as ""
     * without decrypting.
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
     * Index 0 holds the account and index 1 the decrypted password. Index 2 is never set and stays
     * null.
     */
    public String[] getUserConfig(){
        String[] userConfig = new String[3];
        userConfig[0] = appConfig.getString("userkey","");
        String userPwd = appConfig.getString("userpassword","");
        if(!userPwd.equals("")){
            AesEncryption encryption = AesEncryption.getInstance();
            userPwd = encryption.decrypt(userPwd,"AES_KEY_PLACEHOLDER");
        }
        userConfig[1] = userPwd;
        return userConfig;
    }

    public void saveVersionData(String versionData){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putString("versiondata",versionData);
        editor.commit();
    }

    public String getVersionData(){
        return appConfig.getString("versiondata","");
    }

    public void setLocation(GpsModel loc){
        curLocation = loc;
    }

    public GpsModel getLocation(){
        return curLocation;
    }

    public void saveSplashTime(long data){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putLong("splashtime",data);
        editor.commit();
    }

    public long getSplashTime(){
        return appConfig.getLong("splashtime", 0L);
    }

    /**
     * Must build the same name that downSplashPhoto writes. For example, splash time 1700000000000
     * gives <download folder>1700000000000.jpg. Returns "" while no splash has been stored (time
     * 0).
     */
    public String getSplashFileName(){
        long time = getSplashTime();
        if(time == 0) return "";
        return AppConfig.getInstance().getDownloadFolder() + time + ".jpg";
    }

    public long getDynamicTextTime(){
        return appConfig.getLong("dynamictext", 0L);
    }

    /**
     * Returns the model only when code is 0, otherwise null. An IOException maps to the IO variant
     * of AppException. Every other failure maps to the network variant, including a parse error or
     * a null body.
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

    public SplashSummary getSplashSummary(RequestSplash request) throws AppException{
        try {
            ResponseSplashSummary splashSummary = JsonProvider.parseJson(HttpProvider.getMessageWithEncode("https://campus-app.example/system/application-config/list" + request.requestSummary(), "UTF-8"), ResponseSplashSummary.class);
            // Returns null when the server reports the request as not done.
            if(splashSummary.isDone()) return splashSummary.getSummary();
        } catch (Exception ex) {
            if (ex instanceof IOException) {
                throw AppException.getIoExp(ex);
            }
            throw AppException.getNetworkExp(ex);
        }
        return null;
    }

    public SplashContent getSplashArticle(int id) throws AppException{
        try {
            // Articles are split into ten folders by the last decimal digit of the id. For
            // example, id 1234 maps to .../art/v1/4/1234.json.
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
     * Downloads only when the server's splash timestamp differs from the stored one. The image is
     * saved as <download folder><splashTime>.jpg. The previous file is deleted, and the new time
     * and show time are stored, only after the download succeeds, so a failed download keeps the
     * old splash in place. A stored time of 0 means no earlier file exists.
     */
    public void downSplashPhoto(String path, long splashTime, int showTime) throws AppException{
        try {
            long lastTime = getSplashTime();
            if(lastTime != splashTime) {
                String downPath = AppConfig.getInstance().getDownloadFolder();
                downPath += String.valueOf(splashTime) + ".jpg";
                if (Downloader.getInstance().downFile(downPath, path)){
                    if(lastTime != 0) {
                        downPath = AppConfig.getInstance().getDownloadFolder() + String.valueOf(lastTime)+".jpg";
                        File lastFile = new File(downPath);
                        if(lastFile.exists()) lastFile.delete();
                    }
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

    private void saveSplashShowTime(int showTime){
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putInt("showTime",showTime);
        editor.commit();
    }

    public int getSplashShowTime(){
        return appConfig.getInt("showTime", 0);
    }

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
     * Looper.prepare throws if the calling thread already has a Looper, so call this only from a
     * thread that has none.
     */
    public void showToast(int stringId){
        Looper.prepare();
        String failText = mContext.getResources().getString(stringId);
        Toast.makeText(mContext, failText,
                Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    /**
     * Same Looper precondition as showToast.
     */
    public void showToastMessage(String mess){
        Looper.prepare();
        Toast.makeText(mContext, mess,
                Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    /**
     * Clears the session before notifying, so listeners already see a logged-out state.
     */
    public void logout(Context context){
        clearLogInfo();
        Message msg = new Message();
        // 3: logout message, sent on notify channel 1 (login)
        msg.arg1 = 3;
        AppHandler.getInstance().enableNotify(msg, 1);
    }

    /**
     * Logged in means a stored user with a non-null, non-empty account. Token age is not checked
     * here.
     */
    public Boolean isLogin(){
        UserModel userModel = getUserInfo();
        return userModel != null && userModel.getAccount() != null && !userModel.getAccount().equals("");
    }

    /**
     * Compares wall-clock time with the last saved login time. If no login time was ever saved,
     * the stored value is 0, so this is always true.
     */
    private Boolean isRefresh(){
        long todayTime = new Date(System.currentTimeMillis()).getTime();
        long loginTime = conifgShared.getLong("logintime", 0);
        return todayTime - loginTime > ConnectTime;
    }

    private Collection listeners = null;

    /**
     * Runs under loginLock so that concurrent failed re-logins do not clear state and notify
     * twice. It does nothing if the response is null or successful, or if no user with a non-empty
     * account is stored. Because the stored user is read before clearLogInfo runs, the teacher
     * flag can still be sent.
     */
    private void checkReLogin(ResponseLogin responseLogin, Boolean rePwd){
        synchronized (loginLock) {
            if (responseLogin == null) return;
            if(responseLogin.isDone()) return;
            UserModel userModel = getUserInfo();
            if(userModel== null || userModel.getAccount()==null || userModel.getAccount().equals("")
               ) return;
            clearLogInfo();
            if (responseLogin.getCode() == 1002
                    || responseLogin.getCode() == 1004
                    || responseLogin.getCode() == 2201) {    //重新认证登录
                    // arg1 is 2 after a refresh-token re-login and 1 otherwise. obj is true when
                    // the stored user is a teacher. Both are sent on notify channel 1.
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
     * Any negative response code triggers a silent re-login with the stored refresh token. Without
     * a token nothing happens. Failures of the re-login request are swallowed, and only a returned
     * response that is not done clears the session.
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
     * Clears the whole "Config" file: both session cookies, the refresh token, the serialized user
     * and the login time. The saved account, password and splash data live in "APPConfig" and
     * survive this.
     */
    private void clearLogInfo(){
        SharedPreferences.Editor editor = conifgShared.edit();
        editor.clear();
        editor.commit();
    }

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

    public ResponsePreLogin requestPreLogin(RequestPreLogin request) throws AppException{
        try {
            // resps[0] is the response body and resps[1] the session cookie. The cookie is saved
            // only when the pre-login succeeds, so a failed attempt keeps the previous one.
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

    public ResponseLogin requestLogin(RequestLogin request) throws AppException{
        try {
            // Sends the cookie captured by the pre-login step. The login is persisted only when no
            // further step is pending: initial password, device binding, or student or teacher
            // binding. Otherwise the caller has to complete that step first.
            String strResp = HttpProvider.postMessageWithSendStatus("https://sso.campus-app.example/login", request.requestLoginArgs(), getSessionValue());
            ResponseLogin responseLogin = JsonProvider.parseJson(strResp, ResponseLogin.class);
            if(responseLogin.isDone() && responseLogin.getUser() != null  && !responseLogin.getInitPassword() && !responseLogin.getBindDevice() && !responseLogin.getStudentBind() && !responseLogin.getTeacherBind()){
                saveLoginStatus(responseLogin, false);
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

    public ResponsePreLogin requestPreMobile(RequestPrePhone request) throws AppException{
        try {
            ResponsePreLogin responsePreLogin;
            // A true status reuses the stored session cookie. Otherwise a new session is opened
            // and its cookie is stored on success.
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

    public ResponseLogin requestMobileLogin(RequestPhoneLogin request) throws AppException{
        try {
            String strResp = HttpProvider.postMessageWithSendStatus("https://sso.campus-app.example/login/mobile", request.requestLoginArgs(), getSessionValue());
            ResponseLogin responseLogin = JsonProvider.parseJson(strResp, ResponseLogin.class);
            // Unlike requestLogin, only a pending initial password blocks saving the login here.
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
     * Saves the login on any successful response with a user, because this request itself
     * completes the initial-password step.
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
     * On success saves the user and login time, keeps the old refresh token, and stores the new
     * session cookie from respings[1].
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


}
