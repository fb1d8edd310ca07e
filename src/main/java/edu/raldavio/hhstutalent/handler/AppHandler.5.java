package edu.raldavio.hhstutalent.handler;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.RequestAddRollcallBean;
import edu.raldavio.hhstutalent.model.RequestCheckTime;
import edu.raldavio.hhstutalent.model.RequestComment;
import edu.raldavio.hhstutalent.model.RequestCourse;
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
import edu.raldavio.hhstutalent.provider.AesEncryption;
import edu.raldavio.hhstutalent.provider.CacheHelper;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.view.PopupDialog;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class AppHandler {

    private Context mContext;
    private PopupWindow appPopup = null; // 公用弹出框
    private Activity topActivity = null; // 记录用户操作的顶层activity

    /**
     * 查询公开课程
     */
    public ResponseOpenCourses getOpenCourses(RequestOpenCourses openCourses)
            throws AppException {
        try {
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
        this.topActivity = package_activity;
    }

    public Activity getCurrentActivity() {
        return topActivity;
    }

    public void openAppDialog(String tip, int leftText, int rightText,
                              boolean singleBtn, View.OnClickListener listener) {

        if (appPopup != null) {
            if (appPopup.isShowing()) {
                return;
            }
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout, null);
        Button btnLeft = (Button) view.findViewById(R.id.common_dialog_btn_left);
        Button btnRight = (Button) view.findViewById(R.id.common_dialog_btn_right);
        TextView confirmTip = (TextView) view.findViewById(R.id.common_dialog_tv_tip);

        confirmTip.setText(tip);

        btnRight.setText(rightText);
        btnRight.setOnClickListener(listener);

        if (singleBtn) {
            btnLeft.setVisibility(View.GONE);
            btnRight.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
        } else {
            btnLeft.setText(leftText);
            btnLeft.setOnClickListener(listener);
        }

        appPopup = PopupDialog.getFullPopup(view, null, null);
        if (appPopup != null) {
            btnLeft.setTag(appPopup);
            btnRight.setTag(appPopup);

            Activity activity = getCurrentActivity();
            if (activity == null) return;

            SoftReference<Activity> current = new SoftReference<Activity>(activity);
            if (current.get() == null) return;
            if (!current.get().isFinishing()) {
                ViewGroup mTitle = (ViewGroup) current.get().findViewById(
                        android.R.id.content);
                appPopup.showAtLocation(mTitle.getChildAt(0),
                        Gravity.CENTER, 0, 0);
            }
        }

    }

    public boolean IsAppDialogActive() {
        return appPopup != null && appPopup.isShowing();
    }

    public boolean saveMessageUpdateTime(long updateTime) {
        if (getUserInfo() == null) return false;
        String fileName = "user_config" + getUserInfo().getId();
        UserConfigModel mConfig = (UserConfigModel) CacheHelper.getInstance().readObject(fileName, false);
        if (mConfig == null) {
            mConfig = new UserConfigModel();
        }
        mConfig.setUpdataTime(updateTime);
        return CacheHelper.getInstance().saveObject(mConfig, fileName);
    }
}
