/*
 * Provides the app's server endpoints as public static final String constants, with no methods and
 * no mutable state. A few host roots, such as URL_HEADER, TONGXUEPAI_URL_HEADER,
 * LOGIN_JAVA_HEADER, PAPER_URL_HEADER and ANSWER_URL_HEADER, are declared ahead of the fields that
 * add a path onto them. Java rejects a simple-name reference to a static field before its
 * declaration, so that order must be kept. Values come in three shapes: complete addresses,
 * prefixes ending in '=', '?' or '/' that callers finish by appending, and String.format templates
 * with positional slots. Each value is a compile-time constant, so javac copies it into the
 * classes that use it, and those classes need recompiling after an edit.
 */
package edu.raldavio.hhstutalent.finals;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. Every member is
 * static, so callers read fields as UrlFinals.NAME and an instance adds nothing.
 */
public class UrlFinals {

    /**
     * Root for most of the course, user, media and statistics paths further down. Editing it moves
     * every field built as URL_HEADER plus a path, but not the fields that write out a host
     * literal of their own.
     */
    public static final String URL_HEADER = "http://campusapp.example";

    /**
     * 信息管理系统
     */
    public static final String TONGXUEPAI_URL_HEADER = "https://bsm.campusapp.example";
    /**
     * This field and the next write their host out in full rather than using PAPER_URL_HEADER,
     * which holds the same host text, so editing PAPER_URL_HEADER moves neither of them.
     */
    public static final String WAP_TEACHER_INFO = "https://sdm.campusapp.example/wap/teacher/info/register";
    public static final String WAP_STUDENT_INFO = "https://sdm.campusapp.example/wap/student/info/record";

    /**
     * 汇报的简历填写
     */
    // **统计**//
    public static final String TONGXUEPAI_GET_STUINFO_URL = TONGXUEPAI_URL_HEADER
            + "/app/counselor/stu_info";

    /**
     * Uses the stu_info path of the field above and only adds a trailing /head segment, so both
     * must stay on the same root if one of them is moved.
     */
    public static final String TONGXUEPAI_GET_STUINFO_HEAD_URL = TONGXUEPAI_URL_HEADER
            + "/app/counselor/stu_info/head";
    /**
     * 学生查询
     */
    public static final String TONGXUEPAI_GET_STUINFO_SEARCH_URL = TONGXUEPAI_URL_HEADER
            + "/app/counselor/stu_info/search";

    /**
     * 更新学生简历
     */
    public static final String TONGXUEPAI_GET_STUINFO_UPDATE_URL = TONGXUEPAI_URL_HEADER
            + "/app/counselor/stu_info/update";


    /**
     * 登陆系统
     */

    public static final String LOGIN_JAVA_HEADER = "https://sso.campusapp.example";
    /**
     * Base for the login family: the password, device, mobile and check fields below add further
     * segments to this same /login path on LOGIN_JAVA_HEADER.
     */
    public static final String PRE_NORMAL_LOGIN_URL = LOGIN_JAVA_HEADER
            + "/login";
    /**
     * A second name for PRE_NORMAL_LOGIN_URL. Both are the same interned constant, so == and
     * equals treat them as equal, and editing the PRE_ field changes both.
     */
    public static final String NORMAL_LOGIN_URL = PRE_NORMAL_LOGIN_URL;

    /**
     * Logout sits on the same LOGIN_JAVA_HEADER host as login, so a change to the login host
     * carries logout with it.
     */
    public static final String LOGOUT_URL = LOGIN_JAVA_HEADER
            + "/logout";

    /**
     * Sits among the login fields but is built on TONGXUEPAI_URL_HEADER, not LOGIN_JAVA_HEADER, so
     * it stays put if only the login host moves.
     */
    public static final String GET_SCHOOL_CODE = TONGXUEPAI_URL_HEADER
            + "/wap/getSchoolCode";

    /**
     * CHECK_BIND_DEVICE_URL further down writes out the same host and /login/device path as a
     * literal. Both hold equal text, but only this field follows LOGIN_JAVA_HEADER.
     */
    public static final String PRE_DEVICE_LOGIN_URL = LOGIN_JAVA_HEADER
            + "/login/device";
    /**
     * Alias of PRE_DEVICE_LOGIN_URL, in the same way NORMAL_LOGIN_URL aliases the plain login
     * field.
     */
    public static final String DEVICE_LOGIN_URL = PRE_DEVICE_LOGIN_URL;

    public static final String PRE_MOBILE_LOGIN_URL = LOGIN_JAVA_HEADER
            + "/login/mobile";
    /**
     * Alias of PRE_MOBILE_LOGIN_URL; each of the three login aliases holds the same text as its
     * PRE_ field.
     */
    public static final String MOBILE_LOGIN_URL = PRE_MOBILE_LOGIN_URL;

    /**
     * Another TONGXUEPAI_URL_HEADER endpoint placed among the login fields. Its /app/check prefix
     * is shared with CHECK_COURSE_EDIT_FLAT.
     */
    public static final String GET_DRAG_SHOW = TONGXUEPAI_URL_HEADER + "/app/check/show/robot";

    /**
     * GET_CHECK_WHETHER_OR_NOT_TO_BIND and the bind, unbind and account-login templates are the
     * only fields built on this root.
     */
    public static final String THREE_PARTY_LOGIN_HEADER = "https://oauth.campusapp.example";

    /**
     * /login/password sits beside the device and mobile paths under LOGIN_JAVA_HEADER, but has no
     * PRE_ alias.
     */
    public static final String SET_PASSWORD_LOGIN_URL = LOGIN_JAVA_HEADER + "/login/password";

    public static final String LOGIN_CHECK_URL = LOGIN_JAVA_HEADER + "/login/check";

    /**
     * A fixed path with no format slots, unlike the three templates that follow on the same root.
     */
    public static final String GET_CHECK_WHETHER_OR_NOT_TO_BIND = THREE_PARTY_LOGIN_HEADER + "/app/oauth/check/bind";

    /**
     * String.format template with three positional slots: %1$s fills the path segment, %2$s the
     * openId value and %3$s the unionid value. Slots are matched by index, so argument order must
     * follow that numbering. For example, format(GET_BING_THREE_PARTY_LOGIN, "a", "b", "c") ends
     * in /app/oauth/bind/a/account?openId=b&unionid=c. format inserts the text unchanged, without
     * URL encoding, and throws MissingFormatArgumentException when fewer than three arguments are
     * given.
     */
    public static final String GET_BING_THREE_PARTY_LOGIN = THREE_PARTY_LOGIN_HEADER + "/app/oauth/bind/%1$s/account?openId=%2$s&unionid=%3$s";

    /**
     * One slot, %1$s, fills the segment between unbind and account; for example, "a" yields
     * /app/oauth/unbind/a/account. No query string follows.
     */
    public static final String GET_UNBIND_THREE_PARTY_LOGIN = THREE_PARTY_LOGIN_HEADER + "/app/oauth/unbind/%1$s/account";

    /**
     * Mixed shape: the caller formats %1$s first, and the result ends in openId= for the id to be
     * appended. For example, formatting with "a" and then appending "x" gives
     * /app/oauth/a/login/v?openId=x. Appending before formatting would run any % in the id through
     * the formatter.
     */
    public static final String GET_THREE_PARTY_ACCOUNT_LOGIN = THREE_PARTY_LOGIN_HEADER + "/app/oauth/%1$s/login/v?openId=";

    /**
     * In the attendance group, names ending in 1 use the attendance1 segment where their
     * unsuffixed partners use attendance. Examples are this field against
     * MODIFY_SEARCH_ATTENDS_URL, MODIFY_STUDENT_ATTEND_URL1 against MODIFY_STUDENT_ATTEND_URL, and
     * the SEARCH_..._URL1 fields further down.
     */
    public static final String MODIFY_SEARCH_ATTENDS_URL1 = URL_HEADER
            + "/course/attendance1/modify";
    public static final String MODIFY_SEARCH_ATTENDS_URL = URL_HEADER
            + "/course/attendance/modify";

    /**
     * A trailing digit in a field name is not the digit in its path. This unsuffixed field ends in
     * modify2, while MODIFY_STUDENT_ATTEND_URL2 ends in modify4, so choose between them by path.
     */
    public static final String MODIFY_STUDENT_ATTEND_URL = URL_HEADER
            + "/course/attendance/modify2";
    public static final String MODIFY_STUDENT_ATTEND_URL1 = URL_HEADER
            + "/course/attendance1/modify2";
    public static final String MODIFY_STUDENT_ATTEND_URL2 = URL_HEADER
            + "/course/attendance/modify4";
    /**
     * Lists schools on the URL_HEADER host. APP_POST_SCHOOL_LIST further down reaches a different
     * path on TONGXUEPAI_URL_HEADER.
     */
    public static final String SEARCH_SCHOOLS_URL = URL_HEADER
            + "/user/school/list";

    /**
     * The register image, mobile and teacher fields all share the /register prefix on URL_HEADER.
     */
    public static final String REGIST_VERIFY_IMAGE_URL = URL_HEADER
            + "/register/image";

    public static final String REGIST_VERIFY_CODE_URL = URL_HEADER
            + "/register/mobile";

    public static final String REGIST_URL = URL_HEADER + "/register/teacher";

    public static final String COMMIT_LESSON_ESTIMATE_URL = URL_HEADER
            + "/course/lecture-assessment/answer";

    public static final String COMMIT_EXAM_RESULT_URL = URL_HEADER
            + "/course/test/answer";

    public static final String MODIFY_COURSE_URL = URL_HEADER
            + "/course/course-time-desc/modify";
    public static final String CHECK_COURSE_TIME_URL = URL_HEADER
            + "/course/course-time-desc/check";
    public static final String CHECK_CALL_URL = URL_HEADER
            + "/course/course-time/check";
    /**
     * The only TONGXUEPAI_URL_HEADER path in this run of course fields, so it does not follow
     * URL_HEADER.
     */
    public static final String CHECK_COURSE_EDIT_FLAT = TONGXUEPAI_URL_HEADER
            + "/app/check/course/edit/flag";
    /**
     * This field, GET_COURSE_LIST_WITH_ID_URL and OPEN_COURSE_RECORDS_DETAIL_URL all hold the same
     * text, /course/course/list on URL_HEADER. Code that receives the string cannot tell which
     * field produced it, and editing one of them leaves the other two unchanged.
     */
    public static final String GET_COURSE_LIST_URL = URL_HEADER
            + "/course/course/list";
    public static final String GET_COURSE_LIST_WITH_ID_URL = URL_HEADER
            + "/course/course/list";
    public static final String POST_REMOVE_CALL_URL = URL_HEADER
            + "/course/attendance/remove";
    public static final String POST_ADD_ROLL_CALL_URL = URL_HEADER
            + "/course/attendance/add";
    public static final String GET_LESSON_ESTIMATE_DETAIL_URL = URL_HEADER
            + "/course/lecture-assessment/list";

    public static final String SEARCH_EXAM_RESULT_URL = URL_HEADER
            + "/course/test/list";

    public static final String GET_STUDENT_INFO_URL = URL_HEADER
            + "/user/student/info";

    public static final String STUDENT_START_EXAM_URL = URL_HEADER
            + "/course/test/take";

    public static final String STUDENT_GET_MORE_QUESTIONS_URL = URL_HEADER
            + "/course/test/get";

    public static final String GET_TEACHER_INFO_URL = URL_HEADER
            + "/user/teacher/info";

    public static final String REMOVE_DISCUSS_URL = URL_HEADER
            + "/media/course-discuss/delete";

    public static final String UPDATE_DISCUSS_URL = URL_HEADER
            + "/media/course-discuss/update";

    public static final String CREATE_DISCUSS_URL = URL_HEADER
            + "/media/course-discuss/create";
    /**
     * Paths under course-discuss-comment come in pairs, deleteList next to delete and commentList
     * next to comment; each is a separate fixed path.
     */
    public static final String REMOVE_DISCUSS_COMMENT_RETURN_LIST_URL = URL_HEADER
            + "/media/course-discuss-comment/deleteList";
    public static final String CREATE_DISCUSS_COMMENT_RETURN_LIST_URL = URL_HEADER
            + "/media/course-discuss-comment/commentList";

    public static final String REMOVE_DISCUSS_COMMENT_URL = URL_HEADER
            + "/media/course-discuss-comment/delete";

    public static final String CREATE_DISCUSS_COMMENT_URL = URL_HEADER
            + "/media/course-discuss-comment/comment";

    /**
     * Sits under /user/self with the message and update fields, while UPLOAD_PHOTO_URL uses
     * /media/image/upload.
     */
    public static final String UPLOAD_HEADER_PHOTO_URL = URL_HEADER
            + "/user/self/avatar";

    public static final String UPLOAD_PHOTO_URL = URL_HEADER
            + "/media/image/upload";

    public static final String GET_USER_MESSAGE_URL = URL_HEADER
            + "/user/self/message";

    public static final String REQUEST_CHANGE_PHONE_VERIFY_CODE_URL = URL_HEADER
            + "/user/mobile/update";

    public static final String CHANGE_PHONE_URL = URL_HEADER
            + "/user/mobile/check";

    /**
     * The three reset-password fields write the host as a literal instead of using
     * LOGIN_JAVA_HEADER, though the text is the same. A change to LOGIN_JAVA_HEADER reaches none
     * of them, nor CHECK_BIND_DEVICE_URL or CHANGE_PASSWORD_URL.
     */
    public static final String REQUEST_RESET_PASSWORD_VERIFY_CODE_URL = "https://sso.campusapp.example"
            + "/reset-password/send";

    public static final String CHECK_RESET_PASSWORD_VERIFY_CODE_URL = "https://sso.campusapp.example"
            + "/reset-password/check";

    public static final String RESET_PASSWORD_URL = "https://sso.campusapp.example"
            + "/reset-password/set";

    public static final String UPDATE_PROFILE_URL = URL_HEADER
            + "/user/self/update";

    /**
     * Holds the same text as DEVICE_LOGIN_URL, but reaches it through a literal host rather than
     * through LOGIN_JAVA_HEADER.
     */
    public static final String CHECK_BIND_DEVICE_URL = "https://sso.campusapp.example"
            + "/login/device";

    public static final String CHANGE_PASSWORD_URL = "https://sso.campusapp.example"
            + "/user/self/password";

    /**
     * The literal host equals TONGXUEPAI_URL_HEADER's text, but the field does not follow that
     * root.
     */
    public static final String CHANGE_PASSWORD_PAGE = "https://bsm.campusapp.example"
            + "/wap/user/reset/pass/index";

    /**
     * The query cmd=student is already part of the constant, so a caller adding parameters must
     * join them with & rather than ?. The same holds for GET_LESSON_TABLE_URL and
     * READ_ASSOICATION_LESSION_INFO_URL_STR.
     */
    public static final String GET_ESTIMATE_COURSES_URL = URL_HEADER
            + "/course/assessment/listCourse?cmd=student";

    public static final String TRANSFER_COURSE_URL = URL_HEADER
            + "/course/course-teacher/transfer";

    public static final String GET_OPEN_COURSES_URL = URL_HEADER
            + "/course/course-code/list";

    public static final String DELECT_COURSE_URL = URL_HEADER
            + "/course/course/status";

    public static final String GET_QUESTION_STATISTIC_URL = URL_HEADER
            + "/course/test-question/result";

    public static final String OPEN_COURSE_RECORDS_DETAIL_URL = URL_HEADER
            + "/course/course/list";

    public static final String SEARCH_LESSON_ATTEND_URL1 = URL_HEADER
            + "/course/attendance1/lecture";

    /**
     * A full literal address whose prefix matches NAMEING_CORRELATION_HEADER. Like END_CALL_URL,
     * POST_COMMON_COURSE_START_CALL_URL and CALL_SIGN_URL, it does not move if that header is
     * changed.
     */
    public static final String SEARCH_LESSON_ATTEND_URL2 = "http://b.campusapp.example/bapp/bcourse/course/rollCallRefresh";

    public static final String SEARCH_LESSON_ATTEND_URL = URL_HEADER
            + "/course/attendance/lecture";
    public static final String SEARCH_COURSE_ATTEND_RATE_URL1 = URL_HEADER
            + "/course/attendance1/alllectures";

    public static final String SEARCH_COURSE_ATTEND_RATE_URL = URL_HEADER
            + "/course/attendance/alllectures";

    public static final String SEARCH_COURSE_STUDENT_ATTEND_URL1 = URL_HEADER
            + "/course/attendance1/student";
    public static final String SEARCH_COURSE_STUDENT_ATTEND_URL = URL_HEADER
            + "/course/attendance/student";
    public static final String SEARCH_COURSE_ATTEND_URL1 = URL_HEADER
            + "/course/attendance1/allstudents";
    public static final String SEARCH_COURSE_ATTEND_URL = URL_HEADER
            + "/course/attendance/allstudents";
    /**
     * rollCallFinish sits beside the rollCallRefresh and rollcall paths under the same literal
     * bcourse/course prefix.
     */
    public static final String END_CALL_URL = "http://b.campusapp.example/bapp/bcourse/course/rollCallFinish";
    /**
     * Starting a call goes through attendance1/start on URL_HEADER, while END_CALL_URL sits on the
     * separate literal host.
     */
    public static final String START_CALL_URL1 = URL_HEADER
            + "/course/attendance1/start";
    public static final String POST_LEAVE_URL = URL_HEADER
            + "/course/student-leave/leave";

    /**
     * 信息管理系统-校园导游
     */
    // **校园导游**//
    // 新闻轮播图
    public static final String TONGXUEPAI_GET_SCHOOL_GUIDE_NEWS_URL = TONGXUEPAI_URL_HEADER
            + "/app/xiaoyuanzhinan/index/slider";

    // 获取二级列表
    public static final String TONGXUEPAI_GET_SCHOOL_GUIDE_DETAIL_LIST_LEVEL_2_URL = TONGXUEPAI_URL_HEADER
            + "/app/xiaoyuanzhinan/level/2";

    // 获取三级列表
    public static final String TONGXUEPAI_GET_SCHOOL_GUIDE_DETAIL_LIST_LEVEL_3_URL = TONGXUEPAI_URL_HEADER
            + "/app/xiaoyuanzhinan/level/3";

    // 获取校园导游搜索结果
    public static final String TONGXUEPAI_GET_SCHOOL_GUIDE_SEARCH_URL = TONGXUEPAI_URL_HEADER
            + "/app/xiaoyuanzhinan/query/article";

    /**
     * 信息管理系统-经验区
     */
    // **经验区**//
    // 头条新闻
    public static final String TONGXUEPAI_GET_EXPERIENCE_NEWS_URL = TONGXUEPAI_URL_HEADER
            + "/app/index/top/guanggao";

    // 首页经验区基础信息
    public static final String GET_EXPERIENCE_BASE = TONGXUEPAI_URL_HEADER
            + "/wap/info/index";

    // 获取经验区头条对应的article列表
    public static final String TONGXUEPAI_GET_EXPERIENCE_RECOMMEND_URL = TONGXUEPAI_URL_HEADER
            + "/app/jingyanqu/tuijian";

    // 获取经验区秘籍首页数据
    public static final String TONGXUEPAI_GET_EXPERIENCE_SECRET_URL = TONGXUEPAI_URL_HEADER
            + "/app/jingyanqu/miji/index/data";

    // 获取get获取跳转公众号列表数据
    public static final String TONGXUEPAI_GET_EXPERIENCE_OA_URL = TONGXUEPAI_URL_HEADER
            + "/app/jingyanqu/gongzhonghao/index/data";

    // 求职宝典或职场偶像或毕业秘籍
    public static final String TONGXUEPAI_GET_SECRET_MEGAZINE_LIST_URL = TONGXUEPAI_URL_HEADER
            + "/app/jingyanqu/miji/level/2";

    // 求职宝典、职场偶像、毕业秘籍的文章列表
    public static final String TONGXUEPAI_GET_SECRET_MEGAZINE_LIST_ITEM_URL = TONGXUEPAI_URL_HEADER
            + "/app/jingyanqu/miji/level/3";

    // 公众号列表
    public static final String TONGXUEPAI_GET_OA_MEGAZINE_LIST_URL = TONGXUEPAI_URL_HEADER
            + "/app/jingyanqu/gongzhonghao/level/2";

    // 公众号列表的文章列表
    public static final String TONGXUEPAI_GET_OA_MEGAZINE_LIST_ITEM_URL = TONGXUEPAI_URL_HEADER
            + "/app/jingyanqu/gongzhonghao/level/3";

    // 获得文章收集列表（头条一栏，其他项接口不同）
    public static final String TONGXUEPAI_GET_HEADER_NEWS_URL = TONGXUEPAI_URL_HEADER
            + "/app/index/top/guanggao";

    // 获得文章收集列表(gridview其它项)
    public static final String TONGXUEPAI_GET_GRIDVIEW_NEWS_URL = TONGXUEPAI_URL_HEADER
            + "/app/xiaoyuanzhinan/level/1";

    /**
     * 信息管理系统-校友
     */
    // **校友**//
    // 校友列表
    public static final String TONGXUEPAI_GET_CELEBRITY_LIST_URL = TONGXUEPAI_URL_HEADER
            + "/app/xiaoyou/xiaoyouList";

    /**
     * 信息管理系统-社团活动
     */
    // **社团活动**//
    // 相关社团介绍
    public static final String TONGXUEPAI_GET_ASSOCIATION_LIST_URL = TONGXUEPAI_URL_HEADER
            + "/app/shetuan/level/1";

    // 社团详情
    public static final String TONGXUEPAI_GET_ASSOCIATION_DETAIL_URL = TONGXUEPAI_URL_HEADER
            + "/app/shetuan/detail";

    // 社团轮播图
    public static final String TONGXUEPAI_GET_ASSOCIATION_BANNERS_URL = TONGXUEPAI_URL_HEADER
            + "/app/shetuan/lunbo";

    // 社团动态
    public static final String TONGXUEPAI_GET_ASSOCIATION_NEWS_URL = TONGXUEPAI_URL_HEADER
            + "/app/shetuan/dongtai";

    /**
     * 信息管理系统-积分
     */
    // **积分**//
    // 签到增加积分接口
    public static final String TONGXUEPAI_GET_SIGN_ADD_POINT_URL = TONGXUEPAI_URL_HEADER
            + "/app/integral/add/qiandao";

    // 分享文章增加积分接口
    public static final String TONGXUEPAI_GET_SHARE_ADD_POINT_URL = TONGXUEPAI_URL_HEADER
            + "/app/integral/add/fenxiang";

    // 点名成功增加积分接口
    public static final String TONGXUEPAI_GET_CALL_ADD_POINT_URL = TONGXUEPAI_URL_HEADER
            + "/app/integral/add/dianming";

    // 获取文章评价
    public static final String TONGXUEPAI_GET_EVALUATE_VALID_DATA_URL = TONGXUEPAI_URL_HEADER
            + "/app/article/evaluate/valid";

    // 评价
    public static final String TONGXUEPAI_POST_EVALUATE_DATA_URL = TONGXUEPAI_URL_HEADER
            + "/app/article/evaluate";

    /**
     * 信息管理系统-发现
     */
    //结果报告
    public static final String TONGXUEPAI_RESULT_REPORT_URL = TONGXUEPAI_URL_HEADER
            + "/wap/search/score";
    //问卷调查
    public static final String TONGXUEPAI_QUESTIONNAIRE_RESEARCH_URL = "http://bs.campusapp.example/wap/wenjuan/list";
    /**
     * Same path as the field above, but built on TONGXUEPAI_URL_HEADER. The earlier field uses its
     * own host literal, so the two differ only in host.
     */
    public static final String TONGXUEPAI_QUESTIONNAIRE_RESEARCH_URL2 = TONGXUEPAI_URL_HEADER
            + "/wap/wenjuan/list";
    //招聘
    public static final String TONGXUEPAI_JOB_STATISTICS_URL = TONGXUEPAI_URL_HEADER
            + "/wap/counselor/jy/report";
    //招工
    public static final String TONGXUEPAI_JOB_HUNTING_URL = "http://talentnet.example/hr/wap/job/search";
    //招聘会
    public static final String TONGXUEPAI_RECRUITMENT_URL = "http://talentnet.example/hr/wap/job_fair/search";
    //信息查询
    public static final String TONGXUEPAI_JOB_SEARCH_URL = TONGXUEPAI_URL_HEADER
            + "/more/menusInfo/index";
    //我的积分
    public static final String TONGXUEPAI_MY_POINTS_URL = TONGXUEPAI_URL_HEADER
            + "/wap/my/integral";
    /**
     * 信息管理系统
     */
    // == 信息管理系统
    public static final String TONGXUEPAI_MESSAGE_URL = "http://talentnet.example/m/api/todo";

    /**
     * 同学派平台，待办推送
     */

    // 待办推送（相对路径）
    public final static String GET_TODO_PUSH = "/wap/workflow/tasks";

    /**
     * Ends in a slash, so the caller appends a segment. The history field below adds history/ to
     * this same prefix.
     */
    public static final String TONGXUEPAI_ELEPGANT_VIDEO_URL = "http://www.videohub.example/s/fzxy/";
    public static final String TONGXUEPAI_ELEPGANT_VIDEO_HISTORY_URL = "http://www.videohub.example/s/fzxy/history/";

    /**
     * The five article fields differ only in the code query value after /app/article/view. To
     * change which article opens, edit that value here; it is sent exactly as written.
     */
    public static final String PRIVACY_POLICY_URL = TONGXUEPAI_URL_HEADER
            + "/app/article/view?code=ce461eae-3a1b-40df-aea2-31012993abfc";
    public static final String PERSONAL_INFORMATION_COLLECTED_LIST = TONGXUEPAI_URL_HEADER
            + "/app/article/view?code=cb28f446-f0c7-4d9e-be21-9066205d02bb";
    public static final String PERSONAL_INFORMATION_LIST = TONGXUEPAI_URL_HEADER
            + "/app/article/view?code=75c875c7-4903-44b7-9f1b-e855c47a97ae";
    public static final String ABOUT_CACELLATION_WAP_URL = TONGXUEPAI_URL_HEADER
            + "/app/article/view?code=b7e68719-4baa-419f-905d-d57fb641295f";
    public static final String ABOUT_USER_AGREEMENT_URL = TONGXUEPAI_URL_HEADER
            + "/app/article/view?code=74427723-5526-464a-8a15-19ddf89bb461";
    /**
     * Root for the image, splash text, article JSON and Android version fields. It is declared
     * ahead of its first use in IMAGE_URL_STR, as the declaration-order rule requires.
     */
    public static final String OSS_URL_HEADER = "https://file.campusapp.example";

    /**
     * Template with two %d slots, so both arguments must be integral types such as Integer or
     * Long; passing a String throws IllegalFormatConversionException. For example, formatting with
     * 3 and 45 ends in /art/v1/3/45.html on URL_HEADER. GET_NEWS_DETAIL_URL uses the same
     * numbering with .json on OSS_URL_HEADER.
     */
    public static final String SHARE_NEWS_URL = URL_HEADER
            + "/art/v1/%1$d/%2$d.html";

    /**
     * Root for the paper fields from GET_STU_TEA_MESSAGE to WAP_STU_TIME_AXIS_STU and for
     * GET_CHECK_STUDENT_INFO and GET_CHECK_TEACHER_INFO. It holds the same host as the literals in
     * WAP_TEACHER_INFO and WAP_STUDENT_INFO near the top.
     */
    public static final String PAPER_URL_HEADER = "https://sdm.campusapp.example";

    /**
     * The query cmd=timetable is already part of the constant, so further parameters start with &.
     */
    public static final String GET_LESSON_TABLE_URL = TONGXUEPAI_URL_HEADER
            + "/app/course/courseTime/list?cmd=timetable";

    /**
     * Root for every field built on ANSWER_URL_HEADER, both the /api/app data paths and the /wap
     * paths.
     */
    public static final String ANSWER_URL_HEADER = "https://qam.campusapp.example";

    public static final String DISCUSS_LIST_URL = URL_HEADER
            + "/media/course-discuss/list";

    public static final String ADD_COURSE_URL = URL_HEADER
            + "/course/course/add";

    public static final String DISCUSS_COMMENT_LIST_URL = URL_HEADER
            + "/media/course-discuss-comment/list";

    /**
     * Starts a roll call on the literal bapp host, whereas START_CALL_URL1 starts one through
     * URL_HEADER.
     */
    public static final String POST_COMMON_COURSE_START_CALL_URL = "http://b.campusapp.example/bapp/bcourse/course/rollcall";

    /**
     * Three slots, two %d numbers then a %s extension. For example, formatting with 12, 34 and
     * "jpg" ends in /img/save/12/34.jpg on OSS_URL_HEADER. SPLASH_IMAGE_URL_STR has the same
     * pattern on URL_HEADER, so choose between them by host.
     */
    public static final String IMAGE_URL_STR = OSS_URL_HEADER
            + "/img/save/%1$d/%2$d.%3$s";

    public static final String POST_DELECT_COURSE_HELPER_URL = URL_HEADER
            + "/course/course-assistant/remove";

    public static final String GET_COURSE_HELPER_LIST_URL = URL_HEADER
            + "/course/course-assistant/list";

    public static final String POST_ADD_COURSE_HELPER_URL = URL_HEADER
            + "/course/course-assistant/edit";

    public static final String EXAM_COUNT_DOWN_URL = URL_HEADER
            + "/course/test/countdown";

    public static final String GET_CHECK_ROLL_CALL_URL = URL_HEADER
            + "/course/attendance/checkRollCall";

    public static final String REPORT_URL = URL_HEADER + "/statis/report/save";

    /**
     * Contains no format slots and is used as written. ADVANCED_URL is the same address with %1$s
     * in place of the fixed usercode value.
     */
    public static final String LESSON_ESTIMATE_URL = "http://talentnet.example/cas/login?isSidLogin=true&usercode=0000&from=http://talentnet.example/hr/jf/list";

    /**
     * One %s slot for usercode; the rest of the text contains no %, so format changes nothing
     * else. For example, formatting with "u1" sets usercode=u1 and leaves the from part as it is.
     */
    public static final String ADVANCED_URL = "http://talentnet.example/cas/login?isSidLogin=true&usercode=%1$s&from=http://talentnet.example/hr/jf/list";

    /**
     * Holds the same text as ZONGHEPINGJIAO_URL_HEADER but is declared separately. The
     * full-literal fields such as CALL_SIGN_URL begin with this text without referencing it.
     */
    public static final String NAMEING_CORRELATION_HEADER = "http://b.campusapp.example/bapp";

    public static final String CALL_SIGN_URL = "http://b.campusapp.example/bapp/bcourse/course/signin";

    public static final String MODIFY_COURSE_URL2 = URL_HEADER
            + "/course/course/modify";

    /**
     * In the select-student group, ADD_ and REMOVE_SELECT_STUDENT_URL1 put the 1 into the segment
     * as course1-student. This URL2 field stays on course-student and changes the final segment to
     * remove1.
     */
    public static final String REMOVE_SELECT_STUDENT_URL2 = URL_HEADER
            + "/course/course-student/remove1";

    public static final String ADD_SELECT_STUDENT_URL1 = URL_HEADER
            + "/course/course1-student/add";

    public static final String REMOVE_SELECT_STUDENT_URL1 = URL_HEADER
            + "/course/course1-student/remove";

    public static final String ADD_SELECT_STUDENT_URL = URL_HEADER
            + "/course/course-student/add";

    public static final String REMOVE_SELECT_STUDENT_URL = URL_HEADER
            + "/course/course-student/remove";

    public static final String CHECK_COURSE_ESTIMATE_URL = URL_HEADER
            + "/course/assessment/assessed";
    public static final String CHECK_MULTIPLE_ESTIMATE_URL = URL_HEADER
            + "/course/assessment/canAssess";

    public static final String GET_LESSON_ESTIMATE_RECORD_URL = URL_HEADER
            + "/course/lecture-assessment/history";
    public static final String START_LESSON_EXAM_URL = URL_HEADER
            + "/course/test/start";
    public static final String GET_EXAM_QUESTIONS_URL = URL_HEADER
            + "/course/test-question/list";
    public static final String CHECK_EXAM_STATE_URL = URL_HEADER
            + "/course/test/check";
    /**
     * startTemp sits beside start and stop on the same /course/test path of URL_HEADER.
     */
    public static final String START_RANDOM_EXAM_URL = URL_HEADER
            + "/course/test/startTemp";
    public static final String END_EXAM_URL = URL_HEADER + "/course/test/stop";
    /**
     * The query cmd=count is part of the constant, so extra parameters are joined with &.
     */
    public static final String READ_ASSOICATION_LESSION_INFO_URL_STR = URL_HEADER
            + "/statis/read/unreadDocument?cmd=count";
    public static final String DISCUSS_BROWSE_USERS_URL = URL_HEADER
            + "/statis/read/listDiscuss";
    public static final String STATISTIC_DISCUSS_BROWSE_URL = URL_HEADER
            + "/statis/read/discuss";
    public static final String SPLASH_URL_STR = URL_HEADER
            + "/system/application-config/list";
    /**
     * A fixed JSON file on OSS_URL_HEADER with no slots.
     */
    public static final String SPLASH_TEXT_URL_STR = OSS_URL_HEADER
            + "/conf/guang/magazine_text.json";
    /**
     * Same template as GET_NEWS_DETAIL_URL, with two %d slots; for example, 3 and 45 end in
     * /art/v1/3/45.json.
     */
    public static final String SPLASH_ARTICLE_URL_STR = OSS_URL_HEADER
            + "/art/v1/%1$d/%2$d.json";
    /**
     * Uses the image pattern of IMAGE_URL_STR on URL_HEADER, and takes the same format arguments:
     * two integers, then an extension string.
     */
    public static final String SPLASH_IMAGE_URL_STR = URL_HEADER
            + "/img/save/%1$d/%2$d.%3$s";
    /**
     * A fixed JSON path on OSS_URL_HEADER. The TONGXUEPAI_GET_VERSIONS_ fields reach versions
     * through /app/versions instead.
     */
    public static final String CHECK_APP_UPDATE_VERSION_URL_STR = OSS_URL_HEADER
            + "/file/version/android.json";
    public static final String GET_NEWS_DETAIL_URL = OSS_URL_HEADER + "/art/v1/%1$d/%2$d.json";

    /**
     * Root for the sport fields below. It already includes two path levels, so each field adds
     * only its own suffix.
     */
    public static final String SPORTS_URL_HEADER = "http://b.campusapp.example/sportapp/sport-app";
    public static final String SPORTS_HOME_STATIC_DATA = SPORTS_URL_HEADER + "/app/index/static/data";
    public static final String SPORTS_HOME_DYNAMIC_DATA = SPORTS_URL_HEADER + "/app/index/dynamic/data";
    public static final String SPORTS_SYNC_BRACELET = SPORTS_URL_HEADER + "/app/report/data/synchronize";
    public static final String SPORTS_HOME_CREATE_TEAM_CHECK = SPORTS_URL_HEADER + "/app/team/check/code";
    public static final String SPORTS_HOME_JOIN_TEAM = SPORTS_URL_HEADER + "/app/team/join";
    /**
     * The only sport field outside /app; it appends /device/bind directly to the root.
     */
    public static final String SPORTS_BIND_BRACELET = SPORTS_URL_HEADER + "/device/bind";

    /**
     * Root for the tem-app fields, each of which adds /tem-app/app/tem before its own segment.
     */
    public static final String ZONGHEPINGJIAO_URL_HEADER = "http://b.campusapp.example/bapp";
    public static final String EVALUATION_BATCH_LIST = ZONGHEPINGJIAO_URL_HEADER + "/tem-app/app/tem/evaluation/groups";
    public static final String PARTAKE_BATCH_INS_LIST = ZONGHEPINGJIAO_URL_HEADER + "/tem-app/app/tem/counsellor/classes";
    public static final String PARTAKE_BATCH_STU_LIST = ZONGHEPINGJIAO_URL_HEADER + "/tem-app/app/tem/student/evaluations";
    public static final String PARTAKE_BATCH_TEA_LIST = ZONGHEPINGJIAO_URL_HEADER + "/tem-app/app/tem/teacher/evaluations";
    public static final String PARTAKE_BATCH_INS_DETAILS_LIST = ZONGHEPINGJIAO_URL_HEADER + "/tem-app/app/tem/counsellor/evaluation/students";
    public static final String PARTAKE_BATCH_TEA_DETAILS_LIST = ZONGHEPINGJIAO_URL_HEADER + "/tem-app/app/tem/teacher/evaluation/students";

    /**
     * Holds only a host, and GET_DAILY_REMIND is the one field built on it.
     */
    public static final String DAILY_REMINDER = "http://ta.campusapp.example";
    public static final String GET_DAILY_REMIND = DAILY_REMINDER + "/api/reminder";
    public static final String GET_AGREEMENT_VERSION = TONGXUEPAI_URL_HEADER + "/app/agreement/version";
    public static final String TONGXUEPAI_GET_VERSIONS_CHECK_URL = TONGXUEPAI_URL_HEADER + "/app/versions";
    public static final String TONGXUEPAI_GET_VERSIONS_DATA_URL = TONGXUEPAI_URL_HEADER + "/app/versions/data";

    /**
     * The fields from here to GET_HOMEPOP_URL are fixed /app paths on TONGXUEPAI_URL_HEADER with
     * no slots.
     */
    public static final String JAVA_SPLASH_URL = TONGXUEPAI_URL_HEADER + "/app/splash";
    public static final String GET_HOME_MENUS = TONGXUEPAI_URL_HEADER + "/app/menus/list/data";
    public static final String GET_NEWS_LIST_URL = TONGXUEPAI_URL_HEADER + "/app/zixun/list";
    public static final String GET_TOP_NEWS_URL = TONGXUEPAI_URL_HEADER + "/app/zixun/lunbo";
    public static final String GET_HOMEPOP_URL = TONGXUEPAI_URL_HEADER + "/app/index/popup/guanggao";

    /**
     * The pingjia group uses level/1 and lunbo here, level/2 and level2 paths below, and guessLike
     * for the recommended list.
     */
    public static final String GET_NEARBY_MENUS_URL = TONGXUEPAI_URL_HEADER + "/app/pingjia/level/1";
    public static final String GET_NEARBY_BANNERS_URL = TONGXUEPAI_URL_HEADER + "/app/pingjia/lunbo";

    public static final String GET_NEARBY_SHOP_CATEGORY_URL = TONGXUEPAI_URL_HEADER + "/app/pingjia/level/2";
    public static final String GET_NEARBY_SHOP_BANNERS_URL = TONGXUEPAI_URL_HEADER + "/app/pingjia/level2/lunbo";
    public static final String GET_NEARYBY_SHOPS_LIST_URL = TONGXUEPAI_URL_HEADER + "/app/pingjia/level2/list";
    public static final String GET_RECOMMENDED_SHOPS_LIST_URL = TONGXUEPAI_URL_HEADER + "/app/pingjia/guessLike";

    /**
     * In this group the prefixes ending in code= or bisCode= expect the caller to append the
     * value. The /app/consult fields are complete paths.
     */
    public static final String GET_QUESTION_AND_ANSWER_STUDENT_LIST_ITEM = TONGXUEPAI_URL_HEADER + "/wap/consult/view?code=";
    public static final String GET_QUESTION_AND_ANSWER_LIST = TONGXUEPAI_URL_HEADER + "/app/consult/all/history/grid";
    public static final String GET_QUESTION_AND_ANSWER_STUDENT_HANDLE = TONGXUEPAI_URL_HEADER + "/app/consult/my/history/grid";
    public static final String GET_QUESTION_AND_ANSWER_TEACHER_LIST_ITEM = TONGXUEPAI_URL_HEADER + "/wap/consult/teacher/view?code=";
    public static final String GET_QUESTION_AND_ANSWER_TEACHER_CONSULTATION_CATEGORY = TONGXUEPAI_URL_HEADER + "/app/consult/types";
    public static final String GET_QUESTION_AND_ANSWER_TEACHER_HANDLE = TONGXUEPAI_URL_HEADER + "/app/consult/op/grid";
    public static final String GET_QUESTION_AND_ANSWER_TEACHER_INITIATE_CONSULTATION = TONGXUEPAI_URL_HEADER + "/wap/consult/edit?bisCode=";

    public static final String GET_BEFORE_UPSERT_URL = URL_HEADER
            + "/course/course/beforeUpsert";

    public static final String APP_POST_SCHOOL_LIST = TONGXUEPAI_URL_HEADER + "/app/change/mobile/getSchools";

    /**
     * Ends in schoolId=, so the caller appends the id; for example, appending 7 gives
     * getDepartments?schoolId=7. The major field has the same shape but takes a departmentId.
     */
    public static final String APP_POST_DEPARTMENT_LIST = TONGXUEPAI_URL_HEADER + "/app/change/mobile/getDepartments?schoolId=";

    public static final String APP_POST_MARJOR_LIST = TONGXUEPAI_URL_HEADER + "/app/change/mobile/getMajors?departmentId=";

    /**
     * Ends in userName=, so the caller appends the user name as the value.
     */
    public static final String APP_POST_COURSE_LIST = TONGXUEPAI_URL_HEADER + "/app/change/mobile/getCourse?userName=";

    /**
     * Ends in a bare ?, so the caller appends name=value pairs, and the first pair has no leading
     * &. The history field below has the same shape.
     */
    public static final String GET_DECLARE_TODO_LIST = TONGXUEPAI_URL_HEADER + "/app/workflow/tasks?";
    public static final String GET_DECLARE_HISTORY_LIST = TONGXUEPAI_URL_HEADER + "/app/workflow/history?";
    public static final String GET_DECLARE_HISTORY_HEADER = TONGXUEPAI_URL_HEADER + "/app/workflow/history/condition";

    /**
     * This field and APP_POST_MEETING_CREATED end in page=, so the caller appends the page number.
     */
    public static final String APP_POST_MEETING_LIST = TONGXUEPAI_URL_HEADER + "/app/meeting/list?page=";
    public static final String APP_POST_MEETING_CREATED = TONGXUEPAI_URL_HEADER + "/app/meeting/created?page=";
    /**
     * The meeting fields that end in = take one appended value (meetingId, code or rollcallId).
     * The creation, departments and rollcall fields are complete.
     */
    public static final String DELETE_MEETING = TONGXUEPAI_URL_HEADER + "/app/meeting/del?meetingId=";
    public static final String MEETING_SIGN_IN = TONGXUEPAI_URL_HEADER + "/app/meeting/check?code=";
    public static final String MEETING_CREATE_SUBMIT = TONGXUEPAI_URL_HEADER + "/app/meeting/creation";
    public static final String CREATE_MEETING_DEPARTMENT = TONGXUEPAI_URL_HEADER + "/app/meeting/departments";
    public static final String MEETING_DATA_DOWNLOAD = TONGXUEPAI_URL_HEADER + "/app/meeting/download?meetingId=";
    public static final String MEETING_COUNT = TONGXUEPAI_URL_HEADER + "/app/meeting/statistics?meetingId=";
    public static final String MEETING_ROLL_CALL = TONGXUEPAI_URL_HEADER + "/app/meeting/rollcall";
    public static final String MEETING_ROLL_CALL_LIST = TONGXUEPAI_URL_HEADER + "/app/meeting/attending?rollcallId=";
    public static final String MEETING_ROLL_CALL_END = TONGXUEPAI_URL_HEADER + "/app/meeting/end?rollcallId=";
    public static final String MEETING_DETAILS = TONGXUEPAI_URL_HEADER + "/app/meeting/detail?meetingId=";
    public static final String APP_POST_RESET_PHONE_SUBMIT = TONGXUEPAI_URL_HEADER + "/app/change/mobile/changeMobile";

    /**
     * Ends in mobile=, so the caller appends the phone number. The submit and setNewPassWord
     * fields around it are complete.
     */
    public static final String APP_POST_RESET_POONE_GETCODE = TONGXUEPAI_URL_HEADER + "/app/change/mobile/getMobileCode?mobile=";
    public static final String APP_POST_RESET_PASSWORD = TONGXUEPAI_URL_HEADER + "/app/change/mobile/setNewPassWord";


    /**
     * The pocket fields cover list, getSelectInfo and save-cache paths for both teachers and
     * students. The student side also has a majors-by-department path and a byId path.
     */
    public static final String POCKET_PER_LIST = TONGXUEPAI_URL_HEADER + "/app/get/teachers/list";
    public static final String POCKET_PER_SCREEN = TONGXUEPAI_URL_HEADER + "/app/get/teachers/getSelectInfo";
    public static final String POCKET_PER_SCREEN_SAVE = TONGXUEPAI_URL_HEADER + "/app/save/teachers/cache";
    public static final String POCKET_FILES_LIST = TONGXUEPAI_URL_HEADER + "/app/get/students/list";
    public static final String POCKET_FILES_DRAWER_SAVE = TONGXUEPAI_URL_HEADER + "/app/save/students/cache";
    public static final String POCKET_FILES_DRAWER_MAJOR = TONGXUEPAI_URL_HEADER + "/app/get/majors/byDepartmentId";
    public static final String POCKET_FILES_SCREEN = TONGXUEPAI_URL_HEADER + "/app/get/students/getSelectInfo";
    public static final String POCKET_FILES_DETAILS = TONGXUEPAI_URL_HEADER + "/app/get/students/byId";
    /**
     * Ends in studentId= and points to a /wap page.
     */
    public static final String WAP_STUDENT_DETAILS_INFO_URL = TONGXUEPAI_URL_HEADER + "/wap/course/studentInfo/byId?studentId=";
    public static final String GET_COURSE_CLASS_MAINTAIN = TONGXUEPAI_URL_HEADER + "/wap/courseClass/list?courseId=";

    public static final String GET_REWARD_LIST = ANSWER_URL_HEADER + "/api/app/reward/list";
    public static final String GET_ANSWER_MATCH_LIST = ANSWER_URL_HEADER + "/api/app/match/list";
    /**
     * Ends in matchCode=, as do the start field and the invite, disciple and luck-draw pages.
     */
    public static final String GET_ANSWER_MATCH_INDEX = ANSWER_URL_HEADER + "/api/app/match/index?matchCode=";
    public static final String GET_ANSWER_MATCH_INVITATION = ANSWER_URL_HEADER + "/api/app/match/letter";
    public static final String GET_ANSWER_MATCH_START = ANSWER_URL_HEADER + "/api/app/match/start?matchCode=";
    public static final String GET_ANSWER_MATCH_ANSWER_SAVE = ANSWER_URL_HEADER + "/api/app/match/answer/save";
    public static final String GET_ANSWER_MATCH_RANKING_LIST = ANSWER_URL_HEADER + "/api/app/match/rank";

    public static final String WAP_ANSWER_QRCODE = ANSWER_URL_HEADER + "/wap/invite/index";

    public static final String WAP_ANSWER_INVATATION = ANSWER_URL_HEADER + "/wap/invite/scan?matchCode=";

    /**
     * Ends in courseId=. The addScore and subScore fields that follow are complete.
     */
    public static final String GET_COURSE_LEARNING_EVALUATION_LIST = TONGXUEPAI_URL_HEADER + "/app/course/assessment/allList?courseId=";
    public static final String GET_COURSE_LEARNING_EVALUATION_PLUS = TONGXUEPAI_URL_HEADER + "/app/course/assessment/addScore";
    public static final String GET_COURSE_LEARNING_EVALUATION_REDUCTION = TONGXUEPAI_URL_HEADER + "/app/course/assessment/subScore";
    public static final String GET_LEARNING_EVALUATION_DETIAL = TONGXUEPAI_URL_HEADER + "/wap/assessment/detailView";
    public static final String GET_ASK_AND_ANSWER = TONGXUEPAI_URL_HEADER + "/wap/consult/index";
    public static final String WAP_ANSWER_PUT_FORWARD = ANSWER_URL_HEADER + "/wap/user/bonus";

    public static final String WAP_MATCHLIST_TASK = ANSWER_URL_HEADER + "/wap/tasks";
    public static final String WAP_ANSWER_FRIEND = ANSWER_URL_HEADER + "/wap/user/friend/index";
    /**
     * Appends a single segment directly to the root, outside both /app and /wap.
     */
    public static final String WAP_ID_CARD = TONGXUEPAI_URL_HEADER + "/esidcard";

    public static final String GET_DECLARE_REPORTABLE = TONGXUEPAI_URL_HEADER + "/app/workflow/instances";
    public static final String GET_DECLARE_RED_COUNT = TONGXUEPAI_URL_HEADER + "/app/workflow/tasks/count";
    public static final String GET_ELECTRONIC_STUDENT_QR = TONGXUEPAI_URL_HEADER + "/app/username/encrypt";

    public static final String WAP_ANSWER_DISCIPLE = ANSWER_URL_HEADER + "/wap/master/disciple/index?matchCode=";
    public static final String WAP_ANSWER_LUCK_DRAW = ANSWER_URL_HEADER + "/wap/ld/index?matchCode=";
    /**
     * Ends in matchUserCode=, so the caller appends that code.
     */
    public static final String GET_GOLDEN_EGG_ANSWER_RESULT = ANSWER_URL_HEADER + "/api/app/match/user/jd?matchUserCode=";
    public static final String POST_SMASH_THE_EGG = ANSWER_URL_HEADER + "/api/app/jd/reward";
    public static final String GET_INFORMATION_MAINTENANCE = TONGXUEPAI_URL_HEADER + "/wap/student/import_info/index";
    /**
     * The trailing slash means the caller appends a path segment, not a query.
     */
    public static final String GET_COURSE_MESSAGE = TONGXUEPAI_URL_HEADER + "/wap/course/message/";

    public static final String GET_USERADVICE_HISTORY = TONGXUEPAI_URL_HEADER + "/wap/question/list";
    public static final String GET_COURSE_QUESTION = TONGXUEPAI_URL_HEADER + "/wap/courseTest/index?courseId=";

    /**
     * Ends in courseId=. The downRecord and course_time fields below are complete.
     */
    public static final String GET_COURSE_RESOURCE_DOWLOAD = TONGXUEPAI_URL_HEADER + "/app/course/resources/list?courseId=";
    public static final String GET_COURSE_RESOURCE_DOWLOAD_HISTORY = TONGXUEPAI_URL_HEADER + "/app/course/resources/downRecord";
    public static final String GET_COURSE_SELECT_WEEK_LIST = TONGXUEPAI_URL_HEADER + "/app/course/course_time/list";

    /**
     * The courseTest group uses /app data paths, except the detail and correct fields, which use
     * /wap.
     */
    public static final String GET_EXAM_NOW = TONGXUEPAI_URL_HEADER + "/app/courseTest/list/now";
    public static final String GET_EXAM_BIND = TONGXUEPAI_URL_HEADER + "/app/courseTest/teacher/course_subject_save";
    public static final String GET_EXAM_IS_BINDING = TONGXUEPAI_URL_HEADER + "/app/courseTest/teacher/add/before";
    public static final String GET_EXAM_ALL = TONGXUEPAI_URL_HEADER + "/app/courseTest/list/history";
    public static final String GET_EXAM_TEACHER_LIST = TONGXUEPAI_URL_HEADER + "/app/courseTest/teacher/listInfo";
    public static final String GET_EXAM_TEACHER_DETAIL = TONGXUEPAI_URL_HEADER + "/wap/courseTest/listInfo/done";
    public static final String GET_EXAM_TEACHER_ADD = TONGXUEPAI_URL_HEADER + "/app/courseTest/teacher/add";
    public static final String GET_EXAM_PREVIEW = TONGXUEPAI_URL_HEADER + "/app/courseTest/teacher/preview";
    public static final String GET_EXAM_START = TONGXUEPAI_URL_HEADER + "/app/courseTest/teacher/start";
    public static final String GET_EXAM_END = TONGXUEPAI_URL_HEADER + "/app/courseTest/teacher/stop";
    public static final String GET_EXAM_TEACHER_CORRECT = TONGXUEPAI_URL_HEADER + "/wap/test/answer/review/forTeacher";
    /**
     * Ends in testCode=, so the caller appends the test's code.
     */
    public static final String GET_EXAM_DELETE = TONGXUEPAI_URL_HEADER + "/app/courseTest/teacher/delete?testCode=";

    public static final String GET_STU_TEA_MESSAGE = PAPER_URL_HEADER + "/wap/app/teacher/messageList";

    public static final String GET_STU_TEA_ADD_MESSAGE_WAP = PAPER_URL_HEADER + "/wap/teacher/sendMessage/view";
    /**
     * Ends in id=. The management add, delete and record fields and WAP_STU_TIME_AXIS_STU take an
     * appended id in the same way.
     */
    public static final String GET_STU_QUESTION_DETAIL_WAP = PAPER_URL_HEADER + "/wap/teacher/question/content?id=";
    public static final String GET_ADD_QUESTION_WAP = PAPER_URL_HEADER + "/wap/teacher/add/question";
    public static final String GET_STU_ADD_WORKS = PAPER_URL_HEADER + "/wap/student/add/uploadFile/view";
    public static final String GET_STU_GUIDE_RECORD = PAPER_URL_HEADER + "/wap/app/api/guide";
    public static final String GET_STU_NOTICA = PAPER_URL_HEADER + "/wap/app/student/message/list";
    public static final String GET_STU_PROCESS = PAPER_URL_HEADER + "/wap/app/student/stageInfo/list";
    public static final String GET_STU_QUESTION = PAPER_URL_HEADER + "/wap/teacher/questions/list";
    public static final String GET_STU_TEA_MARK = PAPER_URL_HEADER + "/wap/teacher/marked/score/record";
    /**
     * Ends in key=, so the caller appends the key value.
     */
    public static final String GET_STU_TEA_MARK_LIST_WAP = PAPER_URL_HEADER + "/wap/teacher/modify/score?key=";
    public static final String GET_STU_TEA_MARK_WAP = PAPER_URL_HEADER + "/wap/teacher/select/role";
    public static final String GET_STU_TIME_AXIS = PAPER_URL_HEADER + "/wap/app/api/timeline";
    public static final String GET_STU_WORKS = PAPER_URL_HEADER + "/wap/app/uploadFiles/list";

    public static final String GET_TEA_GUIDE_RECORD = PAPER_URL_HEADER + "/wap/app/api/teacher/guide";
    public static final String WAP_TEA_GUIDE_RECORD = PAPER_URL_HEADER + "//wap/teacher/guide/process/edit";
    /**
     * Ends in studentId=, whereas the teacher guide field above takes no value.
     */
    public static final String WAP_STU_GUIDE_RECORD = PAPER_URL_HEADER + "/wap/student/guide/process/edit?studentId=";
    public static final String GET_TEA_STU_MANAGEMENT = PAPER_URL_HEADER + "/wap/app/teacher/studentList";
    public static final String GET_TEA_STU_MANAGEMENT_ADD = PAPER_URL_HEADER + "/wap/teacher/confirm/student/index?id=";
    public static final String GET_TEA_STU_MANAGEMENT_DELETE = PAPER_URL_HEADER + "/wap/app/teacher/studentDelete?id=";
    public static final String GET_TEA_STU_MANAGEMENT_RECORD = PAPER_URL_HEADER + "/wap/app/teacher/openStudent?id=";
    public static final String WAP_STU_TIME_AXIS_STU = PAPER_URL_HEADER + "/wap/student/info?id=";

    public static final String GET_CREATE_ACTIVITIES = TONGXUEPAI_URL_HEADER + "/wap/activity/add/view";

    public static final String GET_TWO_CLASS_ACTIVITIES = TONGXUEPAI_URL_HEADER + "/app/activity/index/list";
    public static final String GET_ACTIVITIES_STUDENT_LIST = TONGXUEPAI_URL_HEADER + "/app/activity/student/my";
    /**
     * Ends in activityCode=, as does the teacher page below.
     */
    public static final String GET_ACTIVITIES_STUDENT_GOTO = TONGXUEPAI_URL_HEADER + "/wap/activity/student/view?activityCode=";
    public static final String GET_ACTIVITIES_TEACHER_LIST = TONGXUEPAI_URL_HEADER + "/app/activity/teacher/my";
    public static final String GET_ACTIVITIES_TEACHER_GOTO = TONGXUEPAI_URL_HEADER + "/wap/activity/teacher/view?activityCode=";

    public static final String TONGXUEPAI_ADVERTISE_URL = TONGXUEPAI_URL_HEADER + "/wap/activity/index";

    public static final String GET_ACTIVITIES_MY_COUNT = TONGXUEPAI_URL_HEADER + "/wap/activity/my/score/byType";
    public static final String GET_USERACTIVITY_TEACHER_MY_FILES = TONGXUEPAI_URL_HEADER + "/wap/teacher/record/index";
    public static final String GET_USERACTIVITY_STUDENT_MY_FILES = TONGXUEPAI_URL_HEADER + "/wap/student/record/index";

    /**
     * Holds the same text as GET_ACTIVITIES_TEACHER_GOTO, and the next field equals
     * GET_ACTIVITIES_STUDENT_GOTO. They are separate constants, so editing one of a pair leaves
     * the other unchanged.
     */
    public static final String GET_ACTIVITIES_ME_TEACHER_GOTO = TONGXUEPAI_URL_HEADER + "/wap/activity/teacher/view?activityCode=";
    public static final String GET_ACTIVITIES_ME_STUDENT_GOTO = TONGXUEPAI_URL_HEADER + "/wap/activity/student/view?activityCode=";

    public static final String GET_CHECKED_NEW_STUDENT = TONGXUEPAI_URL_HEADER + "/app/user/check/isNewStudent";
    public static final String GET_NEW_STUDENT_REGISTER = TONGXUEPAI_URL_HEADER + "/wap/stunew/reg";
    /**
     * These two check fields use PAPER_URL_HEADER, unlike their TONGXUEPAI_URL_HEADER neighbours.
     */
    public static final String GET_CHECK_STUDENT_INFO = PAPER_URL_HEADER + "/wap/app/api/check/student-info";
    public static final String GET_CHECK_TEACHER_INFO = PAPER_URL_HEADER + "/wap/app/api/check/teacher-info";


    /**
     * The pingjiao view is a /wap page, while the courseEvaluate fields that follow are /app paths
     * for list, save, info, remove and begin.
     */
    public static final String GET_TEACHING_EVALUATION = TONGXUEPAI_URL_HEADER + "/wap/pingjiao/view";
    public static final String NEW_LESSON_ESTIMATE_LIST = TONGXUEPAI_URL_HEADER + "/app/courseEvaluate/list/index";
    public static final String NEW_LESSON_ESTIMATE_SAVE = TONGXUEPAI_URL_HEADER + "/app/courseEvaluate/one/save";
    public static final String NEW_LESSON_ESTIMATE_HISTROY_DETAIL = TONGXUEPAI_URL_HEADER + "/app/courseEvaluate/one/info";
    public static final String NEW_LESSON_ESTIMATE_DELETE = TONGXUEPAI_URL_HEADER + "/app/courseEvaluate/one/remove";
    public static final String WHETHER_TO_USER_NEW_LESSON_ESTIMATE = TONGXUEPAI_URL_HEADER + "/app/courseEvaluate/begin/index";
	/**
	 * The results index and the student and manager record lists are fixed /app paths on
	 * TONGXUEPAI_URL_HEADER.
	 */
	public static final String TWO_COURSE_RESULTS_INDEX = TONGXUEPAI_URL_HEADER + "/app/lesson/two/index";
    public static final String TWO_COURSE_RESULTS_STUDENT = TONGXUEPAI_URL_HEADER + "/app/student/select/student/records/list";
    public static final String TWO_COURSE_RESULTS_TEACHER = TONGXUEPAI_URL_HEADER + "/app/manager/select/student/records/list";

    public static final String IMPORTANT_NOTICE_LIST = TONGXUEPAI_URL_HEADER + "/app/notice/page";
    public static final String IMPORTANT_NOTICE_READ = TONGXUEPAI_URL_HEADER + "/app/notice/read";

    public static final String PROJECT_LIST = TONGXUEPAI_URL_HEADER + "/app/venture-project/list";


    public static final String INVIGILATE_LIST = TONGXUEPAI_URL_HEADER + "/app/teacher/index";
    public static final String TONGXUEPAI_GET_NOTICE_LIST_URL = TONGXUEPAI_URL_HEADER + "/app/counselor/notice/list";
    public static final String TONGXUEPAI_GET_NOTICE_NEW_URL = TONGXUEPAI_URL_HEADER + "/app/counselor/notice/new";
    public static final String TONGXUEPAI_GET_NOTICE_VIEW_URL = TONGXUEPAI_URL_HEADER + "/app/counselor/notice/view";

    /**
     * The trailing slash means the caller appends one path segment; EXAMINEE_OPEN_RECORD has the
     * same shape.
     */
    public static final String EXAMINEE_LIST = TONGXUEPAI_URL_HEADER + "/app/teacher/students/";
    /**
     * Three %s path segments filled in order; for example, formatting with "a", "b" and "c" ends
     * in /app/teacher/student/a/b/c. A missing argument throws MissingFormatArgumentException.
     */
    public static final String EXAMINEE_DETAIL_SIGN = TONGXUEPAI_URL_HEADER + "/app/teacher/student/%1$s/%2$s/%3$s";
    public static final String EXAMINEE_OPEN_RECORD = TONGXUEPAI_URL_HEADER + "/app/teacher/openRecord/";
    /**
     * One %s segment before /push/save; for example, "a" gives /app/teacher/a/push/save.
     */
    public static final String EXAMINEE_REPORT_SAVE = TONGXUEPAI_URL_HEADER + "/app/teacher/%1$s/push/save";


    /**
     * A complete /app/user path with no slots.
     */
    public static final String GET_JPUSH = TONGXUEPAI_URL_HEADER + "/app/user/getPushTagsAlias";
}
