/*
 * Shows one course to a student, lets them take a leave of absence, and routes to that course's
 * evaluation, exam, discussion, history, teaching-assistant, resource and notice pages. init()
 * reads the lesson, courseTimeId and weekDay extras, fills the text views and builds three
 * reusable popups plus a progress dialog. Network calls (assistant list, leave submission,
 * new-or-old evaluation check) each run on a new Thread that only builds a Message; mHandler then
 * acts on it on the UI thread and always closes the progress dialog last. The fields
 * isClickHistory, isSubmitLeaveSuccess and responseData carry state from a click to the handler
 * that finishes it.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.LessonEstimate2Model;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseCourseHelperBean;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生课程详情页面
 */
public class StudentCourseDetailActivity extends ActivityBase {
    // View
    private Button mutilBtnCancel, mutilBtnSure;
    /**
     * Views of the leave popup built in initMutilPopupDialog(); mutilPopEdit is the sick-leave row
     * (type 1) and mutilPopDelect the other leave row (type 0).
     */
    private TextView  mutilPopDelect,mutilPopEdit, mutilPopCourseHelp, mutilPopTitle;
    private TextView mTvCourseName, mTvCourseCode, mTvCourseTeacher, mTvCourseClass, mTvCourseDate, mTvCourseTime,
            mTvCourseAddress, mTvCourseMessage, mTvLastExam;
    private RelativeLayout mRlytEstimate, mRlytDiscuss, mRlytExam, mRlytHistory, mRlytHelper, mRlyResource;
    private View tip1BottomDivider, tip2BottomDivider, tip3BottomDivider;
    private View titleBottomDivider;
    /**
     * pop is the evaluation confirmation, tempPop a single-button notice, and mutilPop the leave
     * chooser; each is built once in init() and then shown or dismissed, never rebuilt.
     */
    private PopupWindow pop, tempPop, mutilPop;

    //Data
    private LessonModel lesson;
    /**
     * Fallback course-time id from the "courseTimeId" extra (0 when absent); the exam click and
     * checkNewPage() use it only when lesson.getLessonId() is 0.
     */
    private int courseTimeId;
    private ProgressDialog mDialog;
    private String weekDay;
    private List<CourseModel> helperList;
    private UserModel userInfo;
    /**
     * Holds the logged-in user's id, not a school id; the assistant-list handler compares it with
     * each helper's user id to pick the manage page or the common page.
     */
    private int schooldId;
    /**
     * Assistant list from the last successful lookup, or null when the server returned none;
     * gotoStuCommonCourseHelperPage() passes it on as the "helpers" extra.
     */
    private List<CourseModel> responseData;

    /**
     * 发送给Handler的信息类型
     */
    private final int WHAT_LEAVE_RESPONSE_DATA_SECCESS = 26; // 获取请假返回正常数据成功
    /**
     * The what codes of a Message sent to mHandler; the values must stay distinct, because they
     * are case labels in one switch and a duplicate would not compile.
     */
    private final int WHAT_LEAVE_RESPONSE_CODE_NOT_ZERO = 28; // 获取请假返回非0代码
    private final int WHAT_LEAVE_RESPONSE_NULL = 29; // 获取请假返回为null
    private final int WHAT_LEAVE_EXCEPTION = 30; // 提交请假异常
    /**
     * Set true only by a successful leave message and back to false by any leave failure, so one
     * student can submit at most one successful leave per activity instance.
     */
    private Boolean isSubmitLeaveSuccess = false; // 记录请假是否成功提交，成功不可再次提交

    private final int WHAT_EXAM_STATUS_RESPONSE_NULL = 3; // 获取考试状态返回为null

    /**
     * The assistant-list outcomes, decided by searchCourseHelperList() on the worker thread and
     * acted on in mHandler.
     */
    private final int WHAT_HELPER_LIST_RESPONSE_DATA_SECCESS = 16; // 获取助教列表返回正常数据成功
    private final int WHAT_HELPER_LIST_RESPONSE_DATA_NULL = 17; // 获取助教列表返回数据为空
    private final int WHAT_HELPER_LIST_RESPONSE_CODE_NOT_ZERO = 18; // 获取助教列表返回非0代码
    private final int WHAT_HELPER_LIST_RESPONSE_NULL = 19; // 获取助教列表返回为null
    private final int WHAT_HELPER_LIST_EXCEPTION = 20; // 获取助教列表失败
    /**
     * Outcomes of the new-or-old evaluation check in whetherNewEstimate(); success carries the
     * LessonEstimate2Model in msg.obj.
     */
    private final int WHAT_WHETHER_NEW_LESSON_ESTIMATE_SUCCESS = 40;
    private final int WHAT_WHETHER_NEW_LESSON_ESTIMATE_ERROR = 41;
    private final int WHAT_WHETHER_NEW_LESSON_ESTIMATE_EXCEPTION = 42;

    private String curListIndexStr = "";

    @Override
    protected void onPause() {
        // Dismisses the confirmation and notice popups before the activity leaves the foreground;
        // the leave popup and the progress dialog are left as they are here.
        closeDialog();
        closeTempDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init() {
        // The layout must be set first, because every findViewById() in initView() and the popup
        // setup needs it.
        setContentView(R.layout.activity_student_course_detail_layout);

        super.init();

        // setHeader() runs before loadDataView() because it is where lesson, courseTimeId and
        // weekDay are read from the intent; initMutilPopupDialog() must also run before any click,
        // since the header button handler tags mutilBtnCancel.
        setHeader();
        initView();
        initPopupDialog();
        initTempDialog();
        initProgressDialog();
        initMutilPopupDialog();
        loadDataView();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.student_course_detail_title_str);
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.common_header_btn_absence_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);
        // lesson may be null when the extra is missing; loadDataView() then leaves the views
        // empty, and courseTimeId defaults to 0.
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        courseTimeId = getIntent().getIntExtra("courseTimeId", 0);
        weekDay = getIntent().getStringExtra("weekDay");
        userInfo = AppHandler.getInstance().getUserInfo();
        // getUserInfo() must return a user at this point, since its id is read without a null
        // check.
        schooldId = userInfo.getId();
    }

    private void initView() {
        mTvCourseName = (TextView) findViewById(R.id.student_course_detail_tv_name);
        mTvCourseCode = (TextView) findViewById(R.id.student_course_detail_tv_code);
        mTvCourseTeacher = (TextView) findViewById(R.id.student_course_detail_tv_teacher);
        mTvCourseClass = (TextView) findViewById(R.id.student_course_detail_tv_class);
        mTvCourseDate = (TextView) findViewById(R.id.student_course_detail_tv_date);
        mTvCourseTime = (TextView) findViewById(R.id.student_course_detail_tv_time);
        mTvCourseAddress = (TextView) findViewById(R.id.student_course_detail_tv_address);
        mTvCourseMessage = (TextView) findViewById(R.id.student_course_detail_tv_message);
        // The notice text doubles as a button that opens the course message page in the in-app
        // browser.
        mTvCourseMessage.setOnClickListener(mOnClickListener);


        mRlytEstimate = (RelativeLayout) findViewById(R.id.student_course_detail_rlyt_estimate_layout);
        mRlytDiscuss = (RelativeLayout) findViewById(R.id.student_course_detail_rlyt_discuss_layout);
        mRlytExam = (RelativeLayout) findViewById(R.id.student_course_detail_rlyt_exam_layout);
        mRlytHistory = (RelativeLayout) findViewById(R.id.student_course_detail_rlyt_history_layout);
        mRlytHelper = (RelativeLayout) findViewById(R.id.student_course_detail_rlyt_course_helper_layout);
        mRlyResource = (RelativeLayout) findViewById(R.id.student_course_detail_resources_dowload_layout);
        mRlytEstimate.setOnClickListener(mOnClickListener);
        mRlytExam.setOnClickListener(mOnClickListener);
        mRlytDiscuss.setOnClickListener(mOnClickListener);
        mRlytHistory.setOnClickListener(mOnClickListener);
        mRlytHelper.setOnClickListener(mOnClickListener);
        mRlyResource.setOnClickListener(mOnClickListener);
    }

    private void loadDataView() {
        if (lesson != null) {
            // Titles longer than 12 characters are cut to their first 10 plus an ellipsis, e.g. a
            // 15-character name shows as 10 characters followed by "..."; a 12-character name is
            // shown in full.
            if (lesson.getName()!=null&& lesson.getName().length()>12) {
                mFirstTvTitle.setText(lesson.getName().substring(0, 10) + "...");
            }else {
                mFirstTvTitle.setText(lesson.getName());
            }
            mTvCourseName.setText(lesson.getName());
            mTvCourseCode.setText(lesson.getCourse().getCode());
            mTvCourseTeacher.setText(lesson.getCourse().getTeacherStr());
            mTvCourseClass.setText(lesson.getCourse().getClasses());
            // The lesson's own time text wins; the weekDay extra fills in only when it is null.
            if (lesson.getCourse_time() != null) {
                mTvCourseDate.setText(lesson.getCourse_time());
            } else {
                mTvCourseDate.setText(weekDay);
            }
            mTvCourseTime.setText(getArrayStr(lesson.getCourse().getTimes()));
            // A non-negative current index marks that address in colour; a negative one lists all
            // addresses plainly, one per line.
            if (lesson.getCourse().getCurIndex() >= 0) {
                mTvCourseAddress.setText(getAddressStr(lesson.getCourse().getPositions(), lesson.getCourse()
                        .getCurIndex()));
            } else {
                mTvCourseAddress.setText(getArrayStr(lesson.getCourse().getPositions()));
            }
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every branch below is skipped while Utils reports a fast repeat click, so a double
            // tap opens at most one screen or request.
            if (Utils.isFastDoubleClick()) {
                //快速重复点击时不执行
                return;
            }
            switch (v.getId()) {
                case R.id.student_course_detail_rlyt_estimate_layout: // 课程评价
                    openDialog();
                    break;
                case R.id.student_course_detail_rlyt_exam_layout: // 考试
                    Intent intent = new Intent();
                    intent.setClass(StudentCourseDetailActivity.this,QuestionsListActivity.class);
                    // A non-zero lesson id is passed as the course time; otherwise the intent's
                    // courseTimeId is used, the same rule that checkNewPage() applies.
                    if (lesson.getLessonId() != 0) {
                        intent.putExtra("lesson", lesson);
                        intent.putExtra("courseTimeId", lesson.getLessonId());
                    } else {
                        intent.putExtra("lesson", lesson);
                        intent.putExtra("courseTimeId", courseTimeId);
                    }
                    startActivity(intent);

                    break;
                case R.id.student_course_detail_rlyt_discuss_layout: // 课程讨论
                    Intent discussIntent = new Intent();
                    discussIntent.setClass(StudentCourseDetailActivity.this, CourseDiscussActivity.class);
                    discussIntent.putExtra("course", lesson.getCourse());
                    discussIntent.putExtra("isTeacher", false);
                    startActivity(discussIntent);
                    break;
                case R.id.student_course_detail_rlyt_history_layout: // 历史记录
                    // The flag must be set before checkNewPage(), because the handler reads it
                    // later to choose the record screen instead of the evaluation screen.
                    isClickHistory = true;
                    checkNewPage();
                    break;
                case R.id.student_course_detail_rlyt_course_helper_layout: // 助教管理
                    getCourseHelperList();
                    break;
                case R.id.common_first_header_tv_do: // 请假
                    // The cancel button's tag is set before the popup opens because the leave
                    // popup's listener unboxes it as an int when cancel is pressed.
                    mutilBtnCancel.setTag(1);
                    openMutilDialog(0, null);
                    break;
                case R.id.student_course_detail_resources_dowload_layout: // 资源下载
                    Intent resourceIntent = new Intent();
                    resourceIntent.setClass(getApplicationContext(), ResourceDownloadActivity.class);
                    resourceIntent.putExtra("title", lesson.getCourse().getName());
                    resourceIntent.putExtra("code", lesson.getCourse().getId());
                    startActivity(resourceIntent);
                    break;
                case R.id.student_course_detail_tv_message: // 通知消息
                    Intent msgIntent = new Intent();
                    msgIntent.setClass(StudentCourseDetailActivity.this, CommonWebBrowseActivity.class);
                    msgIntent.putExtra("title",
                            getResources().getString(R.string.student_course_detail_message_str_title));
                    // The message page address is built from the course id and handed to the
                    // browser activity together with a title.
                    String url = "https://bsm.campus-portal.example/wap/course/message/" + lesson.getCourse().getId();
                    msgIntent.putExtra("url", url);
                    startActivity(msgIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拼接多行地址，当前地点后附加标记
     */
    private SpannableStringBuilder getAddressStr(List<String> list, int curIndex) {
        // Builds one styled line per address, in order; the entry at curIndex is followed by the
        // "current" label in the highlight colour, and the newline moves after that label.
        // Example: [A, B, C] with curIndex 1 gives "A\n", "B", "current\n", "C". A curIndex past
        // the end marks nothing.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<SpannableString> tiplist = new ArrayList<SpannableString>();
        for (int i = 0; i < list.size(); i++) {
            // The current entry itself carries no newline, so its label stays on the same line.
            if (i == curIndex) {
                tiplist.add(getSpannableStr(list.get(i), 15, R.color.common_font_color));
                if (i != list.size() - 1) {
                    tiplist.add(getSpannableStr(getResources().getString(R.string.course_detail_current_str)
                            + "\n", 15, R.color.login_btn_normal_color));
                } else {
                    tiplist.add(getSpannableStr(getResources().getString(R.string.course_detail_current_str),
                            15, R.color.login_btn_normal_color));
                }
            } else {
                if (i != list.size() - 1) {
                    tiplist.add(getSpannableStr(list.get(i) + "\n", 15,
                            R.color.common_font_color));
                } else {
                    tiplist.add(getSpannableStr(list.get(i), 15, R.color.common_font_color));
                }
            }
        }
        for (SpannableString spannableString : tiplist) {
            ssb.append(spannableString);
        }
        return ssb;
    }

    /**
     * 用换行符拼接列表
     */
    private String getArrayStr(List<String> list) {
        String str = "";
        // Joins the list with newlines and none after the last item, e.g. ["1-2", "3-4"] becomes
        // "1-2\n3-4"; an empty list gives "".
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                str += list.get(i) + "\n";
            } else {
                str += list.get(i);
            }
        }
        return str;
    }

    private SpannableString getSpannableStr(String text, int size, int color) {
        SpannableString spanText = new SpannableString(text);
        // The true flag makes the size density-independent pixels; both spans cover the whole
        // text.
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(size, true);
        spanText.setSpan(span2, 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // color is a resource id, resolved here to the actual colour value.
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(color));
        spanText.setSpan(span, 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    private void initPopupDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        contentView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(mPopupClickListener);
        Button btnSure = (Button) contentView.findViewById(R.id.common_dialog_btn_right);
        btnSure.setText(R.string.common_dialog_btn_ok_str);
        btnSure.setOnClickListener(mPopupClickListener);
        TextView tips = (TextView) contentView.findViewById(R.id.common_dialog_tv_tip);
        tips.setText(R.string.common_dialog_lesson_estimate_tip_str);

        // The same touch and key listeners are attached to all three popups, so an outside tap or
        // Back on any of them closes every popup.
        pop = PopupDialog.getFullPopup(contentView, touchListener, keyListener);
    }

    View.OnClickListener mPopupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // One listener serves both pop and tempPop, switching on the id of the button
                // pressed.
                case R.id.advanced_dialog_btn_sure:
                    closeTempDialog();
                    break;
                case R.id.common_dialog_btn_left:
                    closeDialog();
                    break;
                case R.id.common_dialog_btn_right:
                    closeDialog();
                    // isClickHistory is reset after checkNewPage() starts; this is still in time,
                    // because the result is handled on the UI thread only after this click
                    // returns, so the confirmation always leads to the evaluation screen, not the
                    // record.
                    checkNewPage();
                    isClickHistory = false;
                    break;
                default:
                    break;
            }
        }
    };

    // 点击弹窗外部时关闭所有弹窗
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the outside touch once the popups are closed; any other
            // touch passes through.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeDialog();
                closeTempDialog();
                closeMutilDialog();
                return true;
            }
            return false;
        }
    };

    // 按下菜单键或返回键时关闭所有弹窗
    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Menu or Back is consumed; the key-up and other keys are left to
            // the default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
                closeDialog();
                closeTempDialog();
                closeMutilDialog();
                return true;
            }
            return false;
        }
    };

    private void openDialog() {
        // Shown only while the activity is active and not finishing; a second call while the popup
        // is visible dismisses it.
        if (getActiveState() && !isFinishing()) {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation((View) findViewById(R.id.student_course_detail_llyt_header_layout), Gravity.CENTER, 0, 0);
            }
        }
    }

    private void closeDialog() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void initTempDialog() {
        View mView = getLayoutInflater().inflate(R.layout.advanced_dialog_layout, null);
        mView.findViewById(R.id.advanced_dialog_btn_sure).setOnClickListener(mPopupClickListener);
        tempPop = PopupDialog.getFullPopup(mView, touchListener, keyListener);
    }

    private void openTempDialog() {
        if (tempPop.isShowing()) {
            tempPop.dismiss();
        } else {
            tempPop.showAtLocation((View) findViewById(R.id.student_course_detail_llyt_header_layout), Gravity.CENTER, 0, 0);
        }
    }

    private void closeTempDialog() {
        if (tempPop != null && tempPop.isShowing()) {
            tempPop.dismiss();
        }
    }

    private void initProgressDialog() {
        // Back and outside taps cannot dismiss it, so it stays up until closeProgressDialog(),
        // which mHandler calls after every message.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            // The message is replaced even when the dialog is already showing, so a second request
            // only changes the text.
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped while the activity is finishing, when the dialog is not cancelled from here.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private void initMutilPopupDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dialog_mutil_tip_layout, null);
        mutilPopTitle = (TextView) contentView.findViewById(R.id.common_dialog_mutil_tip_tv_title);
        mutilPopTitle.setText(getResources().getString(R.string.student_course_detail_absence_title_str));
        mutilPopTitle.setVisibility(View.VISIBLE);

        // 设置分割线
        titleBottomDivider = contentView.findViewById(R.id.common_dialog_mutil_title_bottom_divider);
        // titleBottomDivider is reused below for the first option's divider, so after init it
        // refers to that divider, not the title's.
        titleBottomDivider.setVisibility(View.VISIBLE);

        mutilPopEdit = (TextView) contentView.findViewById(R.id.common_dialog_mutil_tip_tv_tip1);
        mutilPopEdit.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.common_textview_no_corner_background_selector));
        mutilPopEdit.setOnClickListener(mtilPopupClickListener);
        mutilPopEdit.setText(getResources().getString(R.string.student_course_detail_absence_for_sick_tip));
        // The text is first set from the resource and then replaced with a styled copy of itself
        // at 15 with the colour used throughout this popup.
        mutilPopEdit.setText(Utils.setTextSameStyle(mutilPopEdit.getText().toString(), getApplicationContext(),
                15.0F, ColorStateList.valueOf(-12206877)));
        titleBottomDivider = contentView.findViewById(R.id.common_dialog_mutil_tip1_bottom_divider);
        titleBottomDivider.setVisibility(View.VISIBLE);

        mutilPopDelect = (TextView) contentView.findViewById(R.id.common_dialog_mutil_tip_tv_tip2);
        mutilPopDelect.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.common_textview_no_corner_background_selector));
        mutilPopDelect.setOnClickListener(mtilPopupClickListener);
        mutilPopDelect.setText(getResources().getString(R.string.student_course_detail_absence_for_story_tip));
        mutilPopDelect.setText(Utils.setTextSameStyle(mutilPopDelect.getText().toString(), getApplicationContext(),
                15.0F, ColorStateList.valueOf(-12206877)));
        mutilPopDelect.setVisibility(View.VISIBLE);

        mutilBtnCancel = (Button) contentView.findViewById(R.id.common_dialog_mutil_tip_btn_left);
        mutilBtnCancel.setOnClickListener(mtilPopupClickListener);
        mutilBtnSure = (Button) contentView.findViewById(R.id.common_dialog_mutil_tip_btn_right);
        mutilBtnSure.setOnClickListener(mtilPopupClickListener);

        // The two rows and both buttons all report to mtilPopupClickListener.
        mutilPop = PopupDialog.getFullPopup(contentView, touchListener, keyListener);
    }

    View.OnClickListener mtilPopupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes before any action, so the leave request or toast runs with it
            // already hidden.
            closeMutilDialog();
            switch (v.getId()) {
                case R.id.common_dialog_mutil_tip_tv_tip1: // 病假
                    // A second leave after a successful one is refused with a toast instead of a
                    // new request.
                    if (!isSubmitLeaveSuccess) {
                        getLeave(1);
                    } else {
                        showToast(R.string.student_course_detail_absence_had_submit_success_tip);
                    }
                    break;
                case R.id.common_dialog_mutil_tip_tv_tip2: // 另一请假类型
                    if (!isSubmitLeaveSuccess) {
                        getLeave(0);
                    } else {
                        showToast(R.string.student_course_detail_absence_had_submit_success_tip);
                    }
                    break;
                case R.id.common_dialog_mutil_tip_btn_left: // 取消按钮
                    // The tag set before opening is unboxed here and passed to the cancel action.
                    mutilSCancelBtnAction((int) v.getTag());
                    break;
                case R.id.common_dialog_mutil_tip_btn_right: // 确认按钮
                    mutilSureBtnAction((int) v.getTag());
                    break;
                default:
                    break;
            }
        }
    };

    private void openMutilDialog(int what, String msg) {
        if (getActiveState() && !isFinishing()) {
            // Toggles like openDialog(): an open popup is dismissed, and the button layout is
            // chosen only when opening.
            if (mutilPop.isShowing()) {
                mutilPop.dismiss();
            } else {
                setMutilDialogView(what, msg);
                mutilPop.showAtLocation((View) findViewById(R.id.student_course_detail_rlyt_discuss_layout), Gravity.CENTER, 0, 0);
            }
        }
    }

    private void setMutilDialogView(int what, String msg) {
        // what 0 shows only cancel, 1 only sure, 2 both; any other value leaves the buttons as
        // last set. msg is not read by these layouts.
        switch (what) {
            case 0:
                mutildDialogWithCancelBtn(what, msg);
                break;
            case 1:
                mutildDialogWithSureBtn(what, msg);
                break;
            case 2:
                mutildDialogWithTwoBtn(what, msg);
                break;
            default:
                break;
        }

    }

    private void mutildDialogWithCancelBtn(int what, String msg) {
        mutilBtnCancel.setVisibility(View.VISIBLE);
        mutilBtnCancel.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dialog_button_single_background_selector));
        mutilBtnCancel.setText(Utils.setBottonTextSameStyle(mutilBtnCancel, getApplicationContext(),
                15.0F, ColorStateList.valueOf(-12206877)));
        // A single visible button takes the single-button background; the two-button layout uses
        // left and right backgrounds instead.
        mutilBtnSure.setVisibility(View.GONE);
    }

    private void mutildDialogWithSureBtn(int what, String msg) {
        mutilBtnCancel.setVisibility(View.GONE);
        mutilBtnSure.setVisibility(View.VISIBLE);
        mutilBtnSure.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dialog_button_single_background_selector));
        mutilBtnSure.setText(Utils.setBottonTextSameStyle(mutilBtnSure, getApplicationContext(),
                15.0F, ColorStateList.valueOf(-12206877)));
    }

    private void mutildDialogWithTwoBtn(int what, String msg) {
        mutilBtnCancel.setVisibility(View.VISIBLE);
        mutilBtnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
        mutilBtnCancel.setText(Utils.setBottonTextSameStyle(mutilBtnCancel, getApplicationContext(),
                15.0F, ColorStateList.valueOf(-12206877)));
        mutilBtnSure.setVisibility(View.VISIBLE);
        mutilBtnSure.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dialog_button_right_background_selector));
        mutilBtnSure.setText(Utils.setBottonTextSameStyle(mutilBtnSure, getApplicationContext(),
                15.0F, ColorStateList.valueOf(-12206877)));
    }

    private void closeMutilDialog() {
        if (mutilPop != null && mutilPop.isShowing()) {
            mutilPop.dismiss();
        }
    }

    // 取消按钮事件处理
    private void mutilSCancelBtnAction(int tag) {
    }

    private void mutilSureBtnAction(int tag) {
    }

    private void showLeaveSuccessTip(int whatSrc) {
        String leaveStr = "";
        // whatSrc is the leave type returned in msg.arg1: 0 names the other leave type, 1 sick
        // leave; any other value shows nothing.
        switch (whatSrc) {
            case 0:
                leaveStr = getResources().getString(R.string.student_course_detail_absence_for_story_tip);
                showToastMessage(String.format(
                        getResources().getString(R.string.student_course_detail_absence_success_tip), leaveStr));
                break;
            case 1:
                leaveStr = getResources().getString(R.string.student_course_detail_absence_for_sick_tip);
                showToastMessage(String.format(
                        getResources().getString(R.string.student_course_detail_absence_success_tip), leaveStr));
                break;
        }
    }

    private void showErrorCodeTip(BaseResponse response) {
        String msgStr = "";
        int code = response.getCode();
        // Every code, listed or not, shows the response description, so the listed cases give no
        // different result.
        switch (code) {
            case -4:
            case -3:
            case -2:
            case 1004:
            case 1007:
                msgStr = response.getDesc();
                showToastMessage(msgStr);
                break;
            default:
                msgStr = response.getDesc();
                showToastMessage(msgStr);
                break;
        }
    }

    /* **************************************request************************************* */


    /**
     * 检查网络连接
     *
     * @return true--通过，false---不通过
     */
    private boolean checkCourseHelperList() {
        // The request is not started without a network connection; the caller stops on false.
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    /**
     * 助教信息请求request内容生成
     */
    private RequestCourse makeCourseHelperListRequest() {
        RequestCourse requestCourse = new RequestCourse();
        // The course id is set only when a lesson exists; without one the request carries just the
        // command.
        requestCourse.setCmd("course");
        if (lesson != null) {
            requestCourse.setCourseId(lesson.getCourse().getId());
        }
        return requestCourse;
    }

    /**
     * 获取助教列表，未登录时跳转到登录页面
     */
    private void getCourseHelperList() {
        // Opening the login page returns here. The network check and the request below do not
        // run.
        if (!AppHandler.getInstance().isLogin()) {
            gotoLoginPage();
            return;
        }
        if (!checkCourseHelperList()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // The worker thread only builds the Message; all UI work happens in mHandler on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                Message msg = searchCourseHelperList();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 获取助教list数据
     *
     * @return msg
     */
    private Message searchCourseHelperList() {
        // Runs on the worker thread: null response gives RESPONSE_NULL, not done gives
        // CODE_NOT_ZERO with the response, done with a missing or empty list gives DATA_NULL,
        // otherwise SUCCESS with the list; any exception gives EXCEPTION.
        Message msg = new Message();
        try {
            RequestCourse requestCourse = makeCourseHelperListRequest();
            ResponseCourseHelperBean response = AppHandler.getInstance()
                    .getCourseHelperList(requestCourse);
            if (response != null) {
                if (response.isDone()) {
                    if (!(response.getList() == null || response.getListSize2() <= 0)) {
                        msg.what = WHAT_HELPER_LIST_RESPONSE_DATA_SECCESS;
                        msg.obj = response.getList();
                    } else {
                        msg.what = WHAT_HELPER_LIST_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what = WHAT_HELPER_LIST_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_HELPER_LIST_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_HELPER_LIST_EXCEPTION;
        }
        return msg;
    }

    /**
     * 检查网络连接
     *
     * @return true--通过，false---不通过
     */
    private boolean checkLeave() {
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    /**
     * 请假请求request内容生成
     *
     */
    private RequestCourse makeLeaveRequest(int type) {
        RequestCourse requestCourse = new RequestCourse();

        if (lesson != null) {
            // The leave targets lesson.getLessonId() only; the courseTimeId fallback is not used
            // here.
            requestCourse.setCourse_time_id(lesson.getLessonId());
        }
        requestCourse.setLeave_type(type);
        requestCourse.setLeave_desc("");
        return requestCourse;
    }

    /**
     * 提交请假，未登录时跳转到登录页面
     *
     */
    private void getLeave(final int type) {
        // Opening the login page returns here. The network check and the request below do not
        // run.
        if (!AppHandler.getInstance().isLogin()) {
            gotoLoginPage();
            return;
        }

        if (!checkLeave()) {
            return;
        }

        // The progress dialog is shown before the thread starts and is closed by mHandler whatever
        // the outcome.
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str2));
        new Thread() {
            @Override
            public void run() {
                Message msg = searchLeave(type);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 提交请假请求
     *
     * @return msg
     */
    private Message searchLeave(int what) {
        Message msg = new Message();
        try {
            RequestCourse requestCourse = makeLeaveRequest(what);
            BaseResponse response = AppHandler.getInstance().postLeaveResponse(requestCourse);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_LEAVE_RESPONSE_DATA_SECCESS;
                    // The leave type rides back in arg1 so the success toast names the type that
                    // was submitted.
                    msg.arg1 = what;
                } else {
                    msg.what = WHAT_LEAVE_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_LEAVE_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_LEAVE_EXCEPTION;
        }
        return msg;
    }

    /* **************************************request************************************* */

    /* **************************************handler************************************* */

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages from all three background requests arrive here; closeProgressDialog() runs
            // after the switch for every what value, including unknown ones.
            switch (msg.what) {
                // 请假
                case WHAT_LEAVE_RESPONSE_DATA_SECCESS:
                    // Only this case blocks further leave requests; every leave failure case below
                    // clears the flag again.
                    isSubmitLeaveSuccess = true;
                    showLeaveSuccessTip(msg.arg1);
                    break;
                case WHAT_LEAVE_RESPONSE_CODE_NOT_ZERO:
                    isSubmitLeaveSuccess = false;
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_LEAVE_RESPONSE_NULL:
                    isSubmitLeaveSuccess = false;
                    showToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_LEAVE_EXCEPTION:
                    isSubmitLeaveSuccess = false;
                    showToast(R.string.common_exception_error_tip);
                    break;
                // 助教列表
                case WHAT_HELPER_LIST_RESPONSE_DATA_SECCESS:
                    responseData = (List<CourseModel>) msg.obj;
                    int i = 0;
                    int size = responseData.size();
                    while (i < size) {
                        // Linear search for the logged-in user among the helpers; a match opens
                        // the manage page and breaks with i below size.
                        if (schooldId == responseData.get(i).getUser().getId()) {
                            gotoStuManageCourseHelperPage();
                            break;
                        }
                        i++;
                    }
                    // i equals size only when the loop ran to the end without a match, e.g. 3
                    // helpers with none matching leaves i at 3; an empty list also lands here.
                    if (i == size) {
                        gotoStuCommonCourseHelperPage();
                    }
                    break;
                case WHAT_HELPER_LIST_RESPONSE_DATA_NULL:
                    // Clearing responseData makes the common page receive a null helper list
                    // rather than a stale one.
                    responseData = null;
                    gotoStuCommonCourseHelperPage();
                    break;
                case WHAT_HELPER_LIST_RESPONSE_CODE_NOT_ZERO:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_HELPER_LIST_RESPONSE_NULL:
                    showToast(R.string.course_helper_item_search_error_str);
                    break;
                case WHAT_HELPER_LIST_EXCEPTION:
                    showToast(R.string.course_helper_item_search_error_str);
                    break;
                case WHAT_WHETHER_NEW_LESSON_ESTIMATE_SUCCESS:
                    LessonEstimate2Model lessonEstimate2Model = (LessonEstimate2Model) msg.obj;
                    // isNewEvaluate picks the new or old screens and isClickHistory picks the
                    // evaluation or record screen, giving four possible destinations.
                    boolean isNewEvaluate = lessonEstimate2Model.getData().isNewEvaluate();
                    if (isNewEvaluate) {
                        if (!isClickHistory) {
                            Intent newEstimateIntent = new Intent();
                            newEstimateIntent.setClass(StudentCourseDetailActivity.this, LessonEstimate2Activity.class);
                            newEstimateIntent.putExtra("lessonEstimate2Model", lessonEstimate2Model);
                            startActivity(newEstimateIntent);
                        } else {
                            Intent newEstimateRecordIntent = new Intent();
                            newEstimateRecordIntent.setClass(StudentCourseDetailActivity.this, LessonEstimateRecord2Activity.class);
                            newEstimateRecordIntent.putExtra("courseId", lesson.getCourse().getId());
                            startActivity(newEstimateRecordIntent);
                        }

                    } else {
                        if (!isClickHistory) {
                            Intent oldEstimateIntent = new Intent();
                            oldEstimateIntent.setClass(StudentCourseDetailActivity.this, LessonEstimateActivity.class);
                            oldEstimateIntent.putExtra("lesson", lesson);
                            oldEstimateIntent.putExtra("courseTimeId", courseTimeId);
                            startActivity(oldEstimateIntent);
                        } else {
                            Intent oldEstimateRecordIntent = new Intent();
                            oldEstimateRecordIntent.setClass(StudentCourseDetailActivity.this, LessonEstimateRecordActivity.class);
                            oldEstimateRecordIntent.putExtra("loadType", 0);
                            oldEstimateRecordIntent.putExtra("course", lesson.getCourse());
                            startActivity(oldEstimateRecordIntent);
                        }
                    }
                    break;
                case WHAT_WHETHER_NEW_LESSON_ESTIMATE_ERROR:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_WHETHER_NEW_LESSON_ESTIMATE_EXCEPTION:
                    showToast(R.string.common_exception_error_tip);
                    break;
                default:
                    break;
            }
            closeProgressDialog();
        }

    };

    // 跳转页面
    private void gotoStuCommonCourseHelperPage() {
        // Does nothing without a lesson, and sends the user to log in if no longer logged in when
        // the result arrives.
        if (lesson != null) {
            if (AppHandler.getInstance().isLogin()) { // 登录后才能进入
                Intent intent = new Intent(this, StuCommonCourseHelperActivity.class);
                intent.putExtra("courseid", lesson.getCourse().getId());
                // The list is passed as a Serializable extra; it is null after an empty lookup.
                intent.putExtra("helpers", (Serializable) responseData);
                startActivity(intent);
            } else {
                gotoLoginPage();
            }
        }

    }

    private void gotoStuManageCourseHelperPage() {
        if (lesson != null) {
            if (AppHandler.getInstance().isLogin()) { // 登录后才能进入
                Intent intent = new Intent(this, StuManageCourseHelperActivity.class);
				intent.putExtra("weekDay",weekDay);
                intent.putExtra("lesson", lesson);
                intent.putExtra("courseTimeId",courseTimeId);
                startActivity(intent);
            } else {
                gotoLoginPage();
            }
        }

    }

    private void gotoLoginPage() {
        Intent intent = new Intent();
        // The "loginTo" extra of 0 is passed to the login screen.
        intent.putExtra("loginTo", 0);
        intent.setClass(StudentCourseDetailActivity.this, LoginActivity.class);
        startActivity(intent);
    }


    /**
     * 查询是否使用新版课程评价
     */
    private void checkNewPage() {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        final Map<String, String> map = new HashMap<String, String>();
        // A non-zero lesson id is sent as courseTimeId, otherwise the intent value; e.g. lesson id
        // 0 and courseTimeId 57 send "57". Both values go as strings.
        if (lesson.getLessonId() != 0) {
            map.put("courseId", String.valueOf(lesson.getCourse().getId()));
            map.put("courseTimeId", String.valueOf(lesson.getLessonId()));
        } else {
            map.put("courseId", String.valueOf(lesson.getCourse().getId()));
            map.put("courseTimeId", String.valueOf(courseTimeId));
        }

        // The map is final so the worker thread can read it; the result is handled in mHandler,
        // which also closes the progress dialog.
        new Thread() {
            @Override
            public void run() {
                Message msg = whetherNewEstimate(map);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    private Message whetherNewEstimate(Map<String, String> map) {
        Message msg = new Message();
        try {
            LessonEstimate2Model lessonEstimate2Model = AppHandler.getInstance().whetherNewEstimate(map);
            // A done model is a success; a model that is not done goes as an error with the model
            // attached for its description.
            if (lessonEstimate2Model != null) {
                if (lessonEstimate2Model.isDone()) {
                    msg.what = WHAT_WHETHER_NEW_LESSON_ESTIMATE_SUCCESS;
                    msg.obj = lessonEstimate2Model;
                } else {
                    msg.what = WHAT_WHETHER_NEW_LESSON_ESTIMATE_ERROR;
                    msg.obj = lessonEstimate2Model;
                }
            } else {
                // A null model is treated the same as an exception, so the user sees the generic
                // error toast.
                msg.what = WHAT_WHETHER_NEW_LESSON_ESTIMATE_EXCEPTION;
            }
        } catch (Exception ex) {
            msg.what = WHAT_WHETHER_NEW_LESSON_ESTIMATE_EXCEPTION;
            ex.printStackTrace();
        }
        return msg;
    }

    /**
     * True while a history click is pending and false after the evaluation confirmation; mHandler
     * reads it when the evaluation check returns.
     */
    private boolean isClickHistory = false;


}
