package edu.raldavio.hhstutalent.handler;

import android.os.Message;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BindListModel;
import edu.raldavio.hhstutalent.model.ExperienceNewsDetail;
import edu.raldavio.hhstutalent.model.GpsModel;
import edu.raldavio.hhstutalent.model.HomeMenuModel;
import edu.raldavio.hhstutalent.model.MeetingCountModel;
import edu.raldavio.hhstutalent.model.MeetingCreateDepartMentModel;
import edu.raldavio.hhstutalent.model.MeetingDetailModel;
import edu.raldavio.hhstutalent.model.MeetingListModel;
import edu.raldavio.hhstutalent.model.MeetingModel;
import edu.raldavio.hhstutalent.model.MeetingRollcallModel;
import edu.raldavio.hhstutalent.model.MeetingRollcallUserModel;
import edu.raldavio.hhstutalent.model.MeetingSignModel;
import edu.raldavio.hhstutalent.model.MessagesDetail;
import edu.raldavio.hhstutalent.model.NearbyLifeBannerImageModel;
import edu.raldavio.hhstutalent.model.NearbyShopCategoryModel;
import edu.raldavio.hhstutalent.model.NewsDetail;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.model.ResetCourseDetail;
import edu.raldavio.hhstutalent.model.ResetDepartmentModel;
import edu.raldavio.hhstutalent.model.ResetMajorModel;
import edu.raldavio.hhstutalent.model.ResetPhoneCode;
import edu.raldavio.hhstutalent.model.ResetPhoneSubmit;
import edu.raldavio.hhstutalent.model.ResetSchoolModel;
import edu.raldavio.hhstutalent.model.ResponseCheckVersion;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.ShopSummaryModel;
import edu.raldavio.hhstutalent.model.TImageModel;
import edu.raldavio.hhstutalent.model.TResponseExperienceListNewsData;
import edu.raldavio.hhstutalent.model.TResponseOABannerItemData;
import edu.raldavio.hhstutalent.model.TResponseSecretLevel2Data;
import edu.raldavio.hhstutalent.model.UserConfigModel;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.VersionDataDetail;
import edu.raldavio.hhstutalent.model.VersionDataFootAds;
import edu.raldavio.hhstutalent.model.VersionDataOfficialAccount;
import edu.raldavio.hhstutalent.model.VersionDataSecret;
import edu.raldavio.hhstutalent.provider.CacheHelper;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps the CacheHelper singleton under fixed or per-user keys, keeps a set of update listeners,
 * and issues the JSON requests. Every request method rethrows any failure as an AppException.
 */
public class AppHandler {

    /**
     * 用户消息读取时间
     *
     * @return
     */
    public long getMessageUpdateTime() {
        // Returns 0 both when nobody is logged in and when this user has no stored config. Callers
        // cannot tell these apart from a real time of 0.
        if (getUserInfo() == null) return 0;
        // Per-user key, e.g. user id 42 gives "user_config42".
        String config = "user_config" + getUserInfo().getId();
        // Passes false as the flag that the other reads take from their isReadCache argument.
        UserConfigModel model = (UserConfigModel) CacheHelper.getInstance().readObject(config, false);
        if (model == null) return 0;
        return model.getUpdataTime();
    }

    public Boolean saveNativeMessage(MessagesDetail messagesDetail) {
        UserModel user = getUserInfo();
        if (user == null) return false;
        // The key carries the user id, so each account on the device keeps its own message list.
        // With no user nothing is saved and false comes back.
        String messageList = "message_list" + user.getId();
        if (messageList.equals("")) return false;
        return CacheHelper.getInstance().saveObject(messagesDetail, messageList);
    }

    public MessagesDetail getNativeMessage(Boolean isReadCache) {
        UserModel user = getUserInfo();
        if (user == null) return null;
        // Must build the same key as saveNativeMessage, or reads will never find what was saved.
        String messageList = "message_list" + user.getId();
        if (messageList.equals("")) return null;
        // The last argument is 300 * 1000 = 300000, a long; read as milliseconds that is five
        // minutes. Only this read passes such a value; the other reads pass just the key and the
        // flag.
        return (MessagesDetail) CacheHelper.getInstance().readObject(messageList, isReadCache, 300 * 1000l);
    }

    /**
     * 获取本地Banners
     *
     * @param isReadCache
     * @return
     */
    public NewsDetail getNativeBanners(Boolean isReadCache) {
        return (NewsDetail) CacheHelper.getInstance().readObject("banner_detail", isReadCache);
    }

    /**
     * 保存本地Banners
     *
     * @param bannerList
     * @return
     */
    public Boolean saveNativeBanners(NewsDetail bannerList) {
        return CacheHelper.getInstance().saveObject(bannerList, "banner_detail");
    }

    /**
     * 保持本地新闻列表
     *
     * @param list
     */
    public Boolean saveNativeNews(List<NewsSummaryModel> list) {
        // List data goes through saveListObject/readListObject, and single objects go through
        // saveObject/readObject. Each pair must use the same key.
        return CacheHelper.getInstance().saveListObject(list, "news_list");
    }

    /**
     * 获取本地新闻列表
     *
     * @return
     */
    public List<NewsSummaryModel> getNativeNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("news_list", isReadCache);
    }

    /**
     * 版本检测
     *
     * @param version
     * @return
     */
    public Boolean saveVersion(ResponseCheckVersion version) {
        return CacheHelper.getInstance().saveObject(version, "android_version_data");
    }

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
        // Save and get share this exact key string. Changing it on one side only leaves the other
        // side reading nothing, and existing cached data is no longer found.
        return CacheHelper.getInstance().saveObject(versionList, "homepage_versipon_list_data");
    }

    public VersionDataDetail getVersionListData(Boolean isReadCache) {
        return (VersionDataDetail) CacheHelper.getInstance().readObject("homepage_versipon_list_data", isReadCache);
    }

    public Boolean saveNativeHomePageNews(List<TImageModel> list) {
        return CacheHelper.getInstance().saveListObject(list, "homepage_news_list");
    }

    public List<TImageModel> getNativeHomePageNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("homepage_news_list", isReadCache);
    }

    public Boolean saveNativeHomePageSecret(List<VersionDataSecret> list) {
        return CacheHelper.getInstance().saveListObject(list, "homepage_secret_list");
    }

    public List<VersionDataSecret> getNativeHomePageSecret(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("homepage_secret_list", isReadCache);
    }

    public Boolean saveNativeHomePageOA(List<VersionDataOfficialAccount> list) {
        return CacheHelper.getInstance().saveListObject(list, "homepage_oa_list");
    }

    public List<VersionDataOfficialAccount> getNativeHomePageOA(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("homepage_oa_list", isReadCache);
    }

    public Boolean saveNativeHomePageFootAds(List<VersionDataFootAds> list) {
        return CacheHelper.getInstance().saveListObject(list, "homepage_foot_ads_list");
    }

    public List<VersionDataFootAds> getNativeHomePageFootAdsA(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("homepage_foot_ads_list", isReadCache);
    }

    public Boolean saveNativeSecretNews(List<TResponseExperienceListNewsData> list) {
        return CacheHelper.getInstance().saveListObject(list, "secret_news_list");
    }

    public List<TResponseExperienceListNewsData> getNativeSecretNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("secret_news_list", isReadCache);
    }

    public Boolean saveNativeOANews(List<TResponseExperienceListNewsData> list) {
        return CacheHelper.getInstance().saveListObject(list, "oa_news_list");
    }

    public List<TResponseExperienceListNewsData> getNativeOANews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("oa_news_list", isReadCache);
    }

    public Boolean saveNativeRecommendNews(List<TResponseExperienceListNewsData> list) {
        return CacheHelper.getInstance().saveListObject(list, "recommend_news_list");
    }

    public List<TResponseExperienceListNewsData> getNativeRecommendNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("recommend_news_list", isReadCache);
    }

    public Boolean saveNativeExperienceNews(List<ExperienceNewsDetail> list) {
        return CacheHelper.getInstance().saveListObject(list, "experience_news_list");
    }

    public List<ExperienceNewsDetail> getNativeExperienceNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("experience_news_list", isReadCache);
    }

    public Boolean saveNativeOAMegazineListsNews(List<TResponseOABannerItemData> list) {
        return CacheHelper.getInstance().saveListObject(list, "oa_megazine_list");
    }

    public List<TResponseOABannerItemData> getNativeOAMegazineListsNews(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("oa_megazine_list", isReadCache);
    }

    public Boolean saveNativeSecretMegazineList(List<TResponseSecretLevel2Data> list) {
        return CacheHelper.getInstance().saveListObject(list, "secret_megazine_list");
    }

    public List<TResponseSecretLevel2Data> getNativeSecretMegazineList(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("secret_megazine_list", isReadCache);
    }

    public Boolean saveNativeShops(List<ShopSummaryModel> shops) {
        return CacheHelper.getInstance().saveListObject(shops, "shops_list");
    }

    public List<ShopSummaryModel> getNativeShops(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("shops_list", isReadCache);
    }
    /**
     * Reads and saves share the key "nearby_life_shop_category".
     */
    public List<NearbyShopCategoryModel> getNativeShopCategories(Boolean isReadCache) {
        return CacheHelper.getInstance().readListObject("nearby_life_shop_category", isReadCache);
    }

    public Boolean saveNativeShopCategories(List<NearbyShopCategoryModel> shops) {
        return CacheHelper.getInstance().saveListObject(shops, "nearby_life_shop_category");
    }


    public Boolean saveNativeNearbyShops(List<ShopSummaryModel> shops, int category_id) {
        // One cache entry per category, e.g. category_id 7 gives "nearby_shops_list_7". The getter
        // must build the identical string.
        String nearby_shop_key = "nearby_shops_list_" + category_id;
        if (nearby_shop_key.equals("")) return false;
        return CacheHelper.getInstance().saveListObject(shops, nearby_shop_key);
    }

    public List<ShopSummaryModel> getNativeNearbyShops(Boolean isReadCache, int category_id) {
        String nearby_shop_key = "nearby_shops_list_" + category_id;
        if (nearby_shop_key.equals("")) return null;
        return CacheHelper.getInstance().readListObject(nearby_shop_key, isReadCache);
    }

    public List<NearbyLifeBannerImageModel> getNativeNearbyShopBanners(Boolean isReadCache, int category_id) {
        // Banners are keyed per category the same way, e.g. "nearby_shop_banners_7".
        // saveNativeNearbyShopBanners must match it.
        String banner_shop_key = "nearby_shop_banners_" + category_id;
        if (banner_shop_key.equals("")) return null;
        return CacheHelper.getInstance().readListObject(banner_shop_key, isReadCache);
    }

    public Boolean saveNativeNearbyShopBanners(List<NearbyLifeBannerImageModel> banners, int category_id) {
        String banner_shop_key = "nearby_shop_banners_" + category_id;
        if (banner_shop_key.equals("")) return false;
        return CacheHelper.getInstance().saveListObject(banners, banner_shop_key);
    }

    /**
     * Null until the first addListener. A HashSet keeps each listener once and gives no fixed
     * order of notification.
     */
    private Collection listeners = null;

    public void addListener(UpdateListener listener) {
        if (listeners == null)
            listeners = new HashSet();
        listeners.add(listener);
    }

    public void removeListener(UpdateListener listener) {
        if (listeners == null)
            return;
        listeners.remove(listener);
    }

    /**
     * Calls onUpdate on every registered listener, with no order guaranteed. A listener must not
     * add or remove listeners from inside the callback, because changing a HashSet while it is
     * being iterated throws ConcurrentModificationException.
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
     * Same loop as enableUpdate but calls onReLoad, under the same rule about not changing the set
     * during the callback.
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
     * Same loop again, calling onNotify.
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
     * All three callbacks receive the same object and state passed to the matching enable method.
     */
    public interface UpdateListener {
        void onUpdate(Object obj, int state);

        void onReLoad(Object obj, int state);

        void onNotify(Object obj, int state);
    }

    //================Json Request
    public BindListModel checkBind() throws AppException {
        try {
            String bindUrl = "https://auth.service.example/app/oauth/check/bind";
            // Sends the session value but calls neither checkLoginStaus nor checkInvalid.
            String json = HttpProvider.getJsonMessageWithStatus(bindUrl, getSessionValue());
            return JsonProvider.parseJson(json, BindListModel.class);
        } catch (Exception e) {
            // IOException becomes the io variant. Every other exception, including parse errors
            // and null pointers, becomes the network variant. The request methods below all follow
            // this mapping.
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }

    }

    public Message threePartyLogin(String openId, String device, String platform) throws AppException {
        try {
            Message message = new Message();
            // openId and device are concatenated before formatting. Only %1$s is replaced, with
            // platform; e.g. platform "x" gives ".../oauth/x/login/v?openId=...".
            String threePartyLoginUrl = String.format("https://auth.service.example/app/oauth/%1$s/login/v?openId=" + openId + "&device=" + device + "", platform);
            String json = HttpProvider.getJsonMessage(threePartyLoginUrl);
            ResponseLogin login = JsonProvider.parseJson(json, ResponseLogin.class);
            // Counts as success only when the response is done and carries a user. Anything else
            // is handed back on message.obj so the caller can read the response.
            if (login.isDone() && login.getUser() != null) {
                // Stored as the full "PHPSESSID=<id>" string, which later requests pass on through
                // getSessionValue().
                saveSessionValue(("PHPSESSID=" + login.getPhpSessionId()));
                saveLoginStatus(login, false);
                saveSportState(login.getUser().isSPORT_USER_SCHOOL());
                // Callers tell the two outcomes apart by what: 102 on success, 103 otherwise.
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

    public HomeMenuModel getHomeMenu() throws AppException {
        try {
            // Runs before the request, so whatever it throws is rewrapped by the catch below like
            // any other failure.
            checkLoginStaus();
            HomeMenuModel model = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/menus/list/data", getSessionValue()), HomeMenuModel.class);
            // Applied to the parsed model before it is returned. Every session-based call below
            // follows this order: login check, request, checkInvalid.
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public ResetSchoolModel getSchool() throws AppException {
        try {
            // The phone-change calls send no session value and skip both checks, so they do not
            // depend on a stored login.
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getSchools"), ResetSchoolModel.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public ResetDepartmentModel getDepartment(String schoolId) throws AppException {
        try {
            // The id is appended as given. A null becomes the text "null" through string
            // concatenation.
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getDepartments?schoolId=" + schoolId), ResetDepartmentModel.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public ResetMajorModel getMajor(String departmentId) throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getMajors?departmentId=" + departmentId), ResetMajorModel.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public ResetCourseDetail getCourse(String userName) throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getCourse?userName=" + userName), ResetCourseDetail.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public ResetPhoneCode getPhoneCode(String mobile) throws AppException {
        try {
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/getMobileCode?mobile=" + mobile), ResetPhoneCode.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public ResetPhoneSubmit sendResetPhont(Map<String, String> params) throws AppException {
        try {
            // The only call here that posts a parameter map instead of query text.
            return JsonProvider.parseJson(HttpProvider.postMessage("https://api.service.example/app/change/mobile/changeMobile", params), ResetPhoneSubmit.class);
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

    public MeetingListModel getMeetingList(int page, int type) throws AppException {
        try {
            String jsonMessage = "";
            checkLoginStaus();
            // Type 0 lists meetings, and type 1 lists those created. Any other type makes no
            // request, so the empty string is what gets parsed.
            switch (type) {
                case 0:
                    // Page size is fixed at 20, and page is passed through unchanged.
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

    public BaseResponse getMeetingCreateSubmit(MeetingModel model) throws AppException {
        try {
            checkLoginStaus();
            // Whatever requestPre() returns is appended directly after the path.
            BaseResponse response = JsonProvider.parseJson(HttpProvider.getJsonMessageWithStatus("https://api.service.example/app/meeting/creation" + model.requestPre(), getSessionValue()), BaseResponse.class);
            checkInvalid(response);
            return response;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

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

    public MeetingRollcallModel sendMeetingRollCall(MeetingRollcallModel model) throws AppException {
        try {
            checkLoginStaus();
            // model.getData() must be non-null. Otherwise the NullPointerException reaches the
            // catch and surfaces as a network exception.
            MeetingRollcallModel meetingRollcallModel = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/rollcall" + model.getData().requestpre(), getSessionValue()), MeetingRollcallModel.class);
            checkInvalid(meetingRollcallModel);
            return meetingRollcallModel;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }

    }


    public MeetingRollcallUserModel getMeetingSign(String rollCallId, String remark, String recordId) throws AppException {
        try {
            checkLoginStaus();
            // All three values are concatenated as given. A null argument is sent as the text
            // "null".
            MeetingRollcallUserModel model = JsonProvider.parseJson(HttpProvider.postEmptyMessageWithSendStatus("https://api.service.example/app/meeting/attending?rollcallId=" + rollCallId + "&remark=" + remark + "&recordId=" + recordId, getSessionValue()), MeetingRollcallUserModel.class);
            checkInvalid(model);
            return model;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw AppException.getIoExp(e);
            throw AppException.getNetworkExp(e);
        }
    }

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
            // With a fix, location is sent as "lat,long", e.g. lat 34.5 and long 113.2 give
            // "&location=34.5,113.2". Without one, only the code is sent.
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
}
