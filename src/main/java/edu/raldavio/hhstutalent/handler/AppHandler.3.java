package edu.raldavio.hhstutalent.handler;

import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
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
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import java.io.IOException;

/**
 * Each public method makes one HTTP call to a fixed endpoint and maps the JSON reply onto its own
 * response class. Every failure leaves as AppException. An IOException is wrapped by getIoExp;
 * anything else, including what the parser or the two status checks throw, is wrapped by
 * getNetworkExp.
 */
public class AppHandler {
    //获取APP首页数据
    public ResponseVersionData getHomePageDataList() throws AppException {
        try {
            // The login check runs before the request is built. If it throws, no request is sent,
            // and the error is wrapped below like any other failure.
            checkLoginStaus();
            // The reply text passes through Utils.getMessageStr with a per-endpoint number before
            // parsing. Keep that number paired with its endpoint when copying a call. The course
            // endpoints further down skip this step and parse the raw reply.
            ResponseVersionData newsData = JsonProvider.parseJson(
                    Utils.getMessageStr(HttpProvider.getJsonMessageWithStatus("https://api.campus-portal.example/app/versions/data", getSessionValue()), 1),
                    ResponseVersionData.class);
            // checkInvalid runs on the parsed object before it is returned, so a reply it rejects
            // never reaches the caller.
            checkInvalid(newsData);
            return newsData;
        } catch (Exception e) {
            // Only IOException and its subclasses take the IO path. Every other exception,
            // including one thrown by checkLoginStaus or checkInvalid, is reported through
            // getNetworkExp.
            if (e instanceof IOException) {
                throw AppException.getIoExp(e);
            } else {
                throw AppException.getNetworkExp(e);
            }
        }
    }

    //获取首页滚动新闻
    public ResponseHomePageNews getHomePageNewsList() throws AppException {
        try {
            checkLoginStaus();
            // This is the only call here that posts an empty body and sends getBToken() instead of
            // getSessionValue().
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
        try {
            checkLoginStaus();
            // The request string is appended right after "level/2" with no separator, so
            // requestSchoolGuideDetailList() has to supply its own leading "?" or "/".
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
        try {
            String url = null;
            // Each tab index picks its own base URL, and request.getUrl() is appended to whichever
            // one is chosen. The base for index 2 has no "/index/data" suffix, unlike 0 and 1.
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
        try {
            // Unlike the other methods, this one runs neither status check, sends no session value
            // and calls plain getMessage. The whole URL comes from request.requestNewsDetail(),
            // and the parsed detail is returned without checkInvalid.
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
        try {
            checkLoginStaus();
            // The course endpoints are on the host without the "api." prefix. Their reply goes
            // straight to the parser without Utils.getMessageStr.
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
     * Fetches the course beforeUpsert data. It takes no parameters and, like the other course
     * calls, parses the reply without getMessageStr.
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
        try {
            checkLoginStaus();
            ResponseSelectStudent responseSelectStudent;
            // getSpecial() picks the endpoint: 0 posts to course-student/add and 1 to
            // course1-student/add, both with the same requestSelect() body. Any other value sends
            // no request and passes null to the parser, and whatever that yields still goes
            // through checkInvalid.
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
        try {
            checkLoginStaus();
            BaseResponse baseResponse;
            // The two cases differ in more than the path. 0 posts requestRemoveSelect() to
            // ".../remove1", while 1 posts requestRemoveSelect1() to ".../remove". Keep each body
            // paired with its path. Any other value sends nothing and parses null, as in
            // addSelectStudent.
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
}
