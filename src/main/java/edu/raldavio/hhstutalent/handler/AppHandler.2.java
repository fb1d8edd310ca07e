package edu.raldavio.hhstutalent.handler;

import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.MessagesDetail;
import edu.raldavio.hhstutalent.model.OtherRequestMessage;
import edu.raldavio.hhstutalent.model.OtherResponseMessage;
import edu.raldavio.hhstutalent.model.RequestCheckCode;
import edu.raldavio.hhstutalent.model.RequestMessage;
import edu.raldavio.hhstutalent.model.RequestNearbyShops;
import edu.raldavio.hhstutalent.model.RequestPassword;
import edu.raldavio.hhstutalent.model.RequestProfile;
import edu.raldavio.hhstutalent.model.RequestReLogin;
import edu.raldavio.hhstutalent.model.RequestRecommendedShops;
import edu.raldavio.hhstutalent.model.RequestRegist;
import edu.raldavio.hhstutalent.model.RequestRegistVerify;
import edu.raldavio.hhstutalent.model.RequestSchoolList;
import edu.raldavio.hhstutalent.model.RequestUser;
import edu.raldavio.hhstutalent.model.RequestVerifyCode;
import edu.raldavio.hhstutalent.model.ResponseCheckCode;
import edu.raldavio.hhstutalent.model.ResponseLogin;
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
import edu.raldavio.hhstutalent.provider.AesEncryption;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import java.io.IOException;

/**
 * Each call builds its endpoint URL, sends the current session value where the request needs one,
 * parses the JSON reply and reports every failure as an AppException. Most calls run
 * checkLoginStaus first, so the login state is checked, and possibly renewed with the refresh
 * token, before the request that depends on it.
 */
public class AppHandler {

    public void checkLoginStaus() throws AppException {
        try {
            // The server check runs only when both isRefresh() and isLogin() hold. Otherwise this
            // method sends nothing and returns without error.
            if (isRefresh() && isLogin()) {
                String url = "https://sso.campus.example/login/check";
                String data = HttpProvider.getMessageWithStatus(url, getSessionValue());
                ResponseLogin result = JsonProvider.parseJson(data, ResponseLogin.class);
                if (result.isDone()) {
                    saveLoginStatus(result, true);
                } else {
                    /**使用刷新令牌重新登录*/
                    String refresh = getRefreshToken();
                    // A null or empty refresh token skips the re-login entirely, and no exception
                    // is raised for it here.
                    if (refresh != null && !refresh.equals("")) {
                        RequestReLogin user = new RequestReLogin();
                        user.setToken(getRefreshToken());
                        result = requestReLogin(user);
                        checkReLogin(result, false);
                    }
                }
            }
        } catch (Exception e) {
            // Every Exception thrown inside the try lands here, including ones from the helper
            // calls above. IOException maps to getIoExp and anything else to getNetworkExp. The
            // same mapping closes every public method in this class.
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public Boolean requestLogout() throws AppException {
        try {
            String url = "https://sso.campus.example/logout";
            // This sends an empty body and only reports isDone(); no stored login or session state
            // is changed here.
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

    public ResponseRegistVerify requestRegistVerifyCode2(RequestRegistVerify arg) throws AppException {
        try {
            // Unlike requestRegist, this registration step runs checkLoginStaus before sending.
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

    public BaseResponse requestRegist(RequestRegist arg) throws AppException {
        try {
            // The caller's object is changed in place: the plain password is replaced by its
            // encrypted form, keyed with arg.getRandom(). Sending the same RequestRegist a second
            // time would encrypt text that is already encrypted. The encryption must run before
            // requestRegist() builds the body.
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

    public ResponseSchoolList getRegistSchools(RequestSchoolList arg) throws AppException {
        try {
            // This lookup sends no session value and makes no login check, so it does not depend
            // on any stored login state.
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

    public ResponseLogin changePhone(RequestCheckCode arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://campus.example/user/mobile/check";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestChangePhoneCheck(), getSessionValue());
            ResponseLogin result = JsonProvider.parseJson(data, ResponseLogin.class);
            if (result.isDone()) {
                // On success the returned login state is saved before checkInvalid runs. It stays
                // saved even if checkInvalid then throws.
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
     * This runs checkLoginStaus before sending, as resetPassword does, while
     * requestResetVerifyCode does not.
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

    public BaseResponse requestResetVerifyCode(RequestVerifyCode arg) throws AppException {
        try {
            String url = "https://sso.campus.example/reset-password/send" + arg.requestResetPasswordArgs();
            // data[0] is the reply body and data[1] is the session value returned with it. Of the
            // reset calls, this is the only one that stores a session value and the only one that
            // skips checkLoginStaus.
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

    public MessagesDetail getMessages(RequestMessage arg) throws AppException {
        try {
            checkLoginStaus();
            // A full fetch sends time 0; otherwise the stored update time is sent. The value is
            // appended directly after requestMessages(), so that string must end exactly where the
            // time value belongs.
            long time = arg.getIsAll() ? 0 : getMessageUpdateTime();
            String url = "https://campus.example/user/self/message" + arg.requestMessages() + time;
            String data = HttpProvider.getMessageWithStatus(url, "UTF-8", getSessionValue());
            ResponseMessage result = JsonProvider.parseJson(data, ResponseMessage.class);
            checkInvalid(result);
            if (result.isDone()) {
                // The stored update time is saved only after a full fetch. An incremental fetch
                // leaves it unchanged, so repeated incremental calls keep sending the same time.
                if (arg.getIsAll()) {
                    saveMessageUpdateTime(result.getTime());
                }
                return result.getDetail();
            }
            // A reply that is not done but gets through checkInvalid returns null instead of
            // throwing, so callers must handle null.
            return null;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    public ResponseMessage getMessageState(RequestMessage arg) throws AppException {
        try {
            checkLoginStaus();
            // This always sends the stored update time and never saves a new one, so checking the
            // count does not change what getMessages sends next.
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

    public OtherResponseMessage getOtherMessage(OtherRequestMessage arg) throws AppException {
        try {
            // The sign is the uppercased result of stringToMD5 over getSignCode(). It must be set
            // on arg before requestMessage() builds the JSON body, or the body is built without
            // it. This call sends no session value and skips checkLoginStaus.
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

    public Boolean updateProfile(RequestProfile arg) throws AppException {
        try {
            checkLoginStaus();
            String url = "https://campus.example/user/self/update";
            String data = HttpProvider.postMessageWithSendStatus(url, arg.requestUpdateArgs(), getSessionValue());
            ResponseLogin result = JsonProvider.parseJson(data, ResponseLogin.class);
            // The login state is saved only when the reply is done and carries a user. A done
            // reply without a user still returns true, but saves nothing.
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

    public void getSelfProfile() throws AppException {
        try {
            String url = "https://sso.campus.example/login/check";
            // This posts an empty body to the same check URL that checkLoginStaus reads with a
            // GET. It runs neither checkLoginStaus nor checkInvalid, so a reply that is not done,
            // or has no user, is dropped without error.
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
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/xiaoyou/xiaoyouList" + arg.getUrl();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            // The raw reply passes through getMessageStr before parsing. The second argument is 2
            // for the list, banner and menu endpoints, 1 for association detail, 4 for versions
            // and 5 for points. Each value must stay matched to its endpoint.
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
        try {
            checkLoginStaus();
            // pid is an int, so it is appended to the query as plain digits and needs no encoding.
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
        try {
            checkLoginStaus();
            // pid is an int, so it is appended to the query as plain digits, as in
            // getNearbyShopBanners.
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
        try {
            checkLoginStaus();
            // Both stay null unless the switch below matches.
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

            // Only types 1, 2 and 3 select an endpoint. Any other value sends no request and
            // leaves dataStr null, and that null is still handed to getMessageStr. This endpoint
            // passes 5 as the second argument, unlike the 2 used by the list calls, so keep that
            // value tied to these three URLs.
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
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/shetuan/detail" + arg.requestAssociation();
            String dataStr = HttpProvider.getJsonMessageWithStatus(url, getSessionValue());
            // This endpoint passes 1 rather than 2 as the second argument of getMessageStr.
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
        try {
            checkLoginStaus();
            String url = "https://bsm.campus.example/app/versions";
            String[] data = HttpProvider.getTMessageWithReturnStatus(url, getSessionValue());
            // data[0] is overwritten in place with the output of getMessageStr before parsing.
            // data[1] is stored through saveJsonSessionValue, not saveSessionValue, and only when
            // the reply is done.
            data[0] = Utils.getMessageStr(data[0], 4);
            ResponseVersion result = JsonProvider.parseJson(data[0], ResponseVersion.class);
            if (result.isDone()) {
                saveJsonSessionValue(data[1]);
            }
            // checkInvalid runs after the session value has been saved, so it cannot undo that
            // save.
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

}
