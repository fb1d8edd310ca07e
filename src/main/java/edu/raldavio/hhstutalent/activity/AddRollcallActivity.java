/*
 * Shows the roll call for one lesson time, either the current time or a past time passed in the
 * intent, and lets the teacher change each student's attendance state. init reads the intent
 * extras in setHeader, builds two expandable lists and then calls getAddRollcall, which posts the
 * roll-call request on a worker thread. Each worker thread returns exactly one Message to mHandler
 * on the main thread, which updates the lists or shows a toast and then closes the progress
 * dialog. Tapping a student's state opens DataPickerActivity; its result reaches
 * modifyAttendState, a second worker-thread request whose reply replaces that student's row.
 * curAttend, set by a successful load, supplies the roll-call id for later modify requests; if no
 * load has succeeded, modify requests carry no roll-call id.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AttendStateRecordAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnExpandButtonListener;
import edu.raldavio.hhstutalent.listener.OnStateChangeListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.AttendType;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.LessonAttendModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestAddRollcallBean;
import edu.raldavio.hhstutalent.model.RequestLesson;
import edu.raldavio.hhstutalent.model.ResponseAddRollcallBean;
import edu.raldavio.hhstutalent.model.ResponseLessonAttend;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ExpandButton;
import edu.raldavio.hhstutalent.view.WrapListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Project package name edu.raldavio.hhstutalent.activity.
 *
 * @Description 教师端教师添加历史点名界面
 */
public class AddRollcallActivity extends ActivityBase {

    /**
     * Message codes for the result of a single attendance change, set by sendModify and handled in
     * mHandler; they must stay distinct from the load codes 16 to 20 below.
     */
    private final int WHAT_MODIFY_ATTEND_SUCCESS = 4;
    private final int WHAT_MODIFY_ATTEND_FAILED = 5;
    private final int WHAT_MODIFY_ATTEND_ERROR = 6;
    private final int WHAT_RELOAD = 7;

    /**
     * Request code for DataPickerActivity, checked again in onActivityResult.
     */
    private final int PICK_REASON = 1;


    /**
     * Message codes for the initial roll-call load, chosen by searchAddRollcall according to how
     * the server reply looks.
     */
    private final int WHAT_ADD_ROLL_CALL_RESPONSE_DATA_SECCESS = 16;
    private final int WHAT_ADD_ROLL_CALL_RESPONSE_DATA_NULL = 17;
    private final int WHAT_ADD_ROLL_CALL_RESPONSE_CODE_NOT_ZERO = 18;
    private final int WHAT_ADD_ROLL_CALL_RESPONSE_NULL = 19;
    private final int WHAT_ADD_ROLL_CALL_EXCEPTION = 20;

    /**
     * When true, the begin time and title come from histotyTime (seconds, -1 when the extra is
     * absent) instead of the current clock; courseTimeId is the fallback request id used when the
     * lesson id is 0.
     */
    private boolean isAddHistoryCallPage = false;
    private long histotyTime;
    private int courseTimeId = 0;

    private LessonModel lesson;
    private CourseModel course;


    //请假
    private ExpandButton mEbAbsent;
    private LinearLayout mLlAbsent;
    private TextView mAbsentStateTitle;
    private View mAbsentDivider;
    private WrapListView mAbsentView;
    //正常请假记录
    private List<LessonAttendModel> leaveAbsentList;
    private AttendStateRecordAdapter leaveAbsentAdapter;

    //正常
    private ExpandButton mEbAttend;
    private LinearLayout mLlAttend;
    private TextView mAttendStateTitle;
    private View mAttendDivider;
    private WrapListView mAttendView;
    //正常的授课信息
    private List<LessonAttendModel> unLeaveAttendList;
    private AttendStateRecordAdapter unLeaveAttendAdapter;

    //等待进度对话框
    private ProgressDialog mDialog;

    //刷新标志
    private Boolean isReload = false;

    /**
     * Last successful load reply; its roll-call id is copied into every modify request built by
     * makeCommonRequest.
     */
    private ResponseAddRollcallBean curAttend;


    /**
     * Created while the activity is being constructed on the main thread, so messages sent from
     * worker threads are handled on the UI thread. Whatever the message code, closeProgressDialog
     * runs at the end, so the single message each worker thread sends always dismisses the dialog
     * that thread's caller opened.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_ADD_ROLL_CALL_RESPONSE_DATA_SECCESS: {
                    curAttend = (ResponseAddRollcallBean) msg.obj;
                    // Keeps the whole reply in curAttend before splitting its student list into
                    // the two on-screen lists.
                    searchAttendsSuccess(curAttend.getStuList());
                    break;
                }
                case WHAT_ADD_ROLL_CALL_RESPONSE_DATA_NULL: {
                    showToast(R.string.stu_manage_statistic_call_stu_list_null_tip_str);
                    break;
                }
                case WHAT_ADD_ROLL_CALL_RESPONSE_CODE_NOT_ZERO: {
                    // For this code msg.obj is the response itself, so getDesc returns the
                    // server's own failure text.
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    break;
                }
                case WHAT_ADD_ROLL_CALL_RESPONSE_NULL: {
                    showToast(R.string.rollcall_get_lesson_atteds_error_tip);
                    break;
                }
                case WHAT_ADD_ROLL_CALL_EXCEPTION: {
                    showToast(R.string.rollcall_get_lesson_atteds_error_tip);
                    break;
                }
                case WHAT_MODIFY_ATTEND_SUCCESS: {
                    // arg2 is 1 when the row came from the leave list and 2 otherwise, as set in
                    // sendModify before the request was sent.
                    modifyAttendsSuccess((LessonAttendModel) msg.obj, msg.arg2);
                    break;
                }
                case WHAT_MODIFY_ATTEND_FAILED: {
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    break;
                }
                case WHAT_MODIFY_ATTEND_ERROR: {
                    // Covers a null response or any exception thrown by the modify call; both
                    // paths show the modify-error tip.
                    modifyAttendsResult(true, 0);
                    break;
                }
                case WHAT_RELOAD: {
                    // Only set here, through a code 31 reload from AppHandler, and cleared in
                    // onResume.
                    isReload = true;
                    break;
                }
                default:
                    break;
            }
            closeProgressDialog();
        }
    };

    //点击界面事件监听
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Utils.isFastDoubleClick filters rapid repeated taps so the header back action runs
            // only once.
            if (!Utils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.common_first_header_llyt_back: {
                        // Before finishing, asks AppHandler to reload for codes 32 and 30, each
                        // with arg1 set to 2; onKeyDown sends the same two requests when the
                        // system back key is used.
                        Message msg = new Message();
                        msg.arg1 = 2;
                        AppHandler.getInstance().enableReload(msg, 32);
                        Message msgI = new Message();
                        msgI.arg1 = 2;
                        AppHandler.getInstance().enableReload(msgI, 30);

                        finish();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    //展开按钮监听
    OnExpandButtonListener mOnExpandButtonListener = new OnExpandButtonListener() {

        @Override
        public void onInsert(View view, int id, Object arg) {
            // Each insert action opens the matching add screen with the current lesson; nothing
            // here refreshes this list when that screen returns.
            switch (view.getId()) {
                case R.id.rollcall_eb_attend: {
                    Intent intent = new Intent();
                    intent.setClass(AddRollcallActivity.this, AddJoinActivity.class);
                    intent.putExtra("lesson", lesson);
                    startActivity(intent);
                    break;
                }
                case R.id.rollcall_eb_absent: {
                    Intent intent = new Intent();
                    intent.setClass(AddRollcallActivity.this, AddAbsentActivity.class);
                    intent.putExtra("lesson", lesson);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onExpand(
                View view,
                int id,
                Object arg) {
            // The view ids are cross-wired on purpose: rollcall_eb_attend is held in mEbAbsent,
            // which controls the leave list, and rollcall_eb_absent is held in mEbAttend, which
            // controls the other list.
            switch (view.getId()) {
                case R.id.rollcall_eb_attend: {
                    updateLeaveAbsentExpand();
                    break;
                }
                case R.id.rollcall_eb_absent: {
                    updateAttendExpand();
                    break;
                }
                default:
                    break;
            }

        }

    };

    //状态修改
    OnStateChangeListener mOnStateChangeListener = new OnStateChangeListener() {

        @Override
        public void onStateChange(View view, int id, Object arg) {
            // Converts the row's current AttendType into the picker index, using the same 0-to-6
            // order that onActivityResult decodes. Normal and any unlisted type fall through to 0.
            // For example a Late row preselects index 4.
            LessonAttendModel attend = (LessonAttendModel) arg;
            int curIndex = 0;
            switch (attend.getAttend()) {
                case Affair: {
                    curIndex = 1;
                    break;
                }
                case Sick: {
                    curIndex = 2;
                    break;
                }
                case Early: {
                    curIndex = 3;
                    break;
                }
                case Late: {
                    curIndex = 4;
                    break;
                }
                case Absent: {
                    curIndex = 5;
                    break;
                }
                case Ignore: {
                    curIndex = 6;
                    break;
                }
                default:
                    break;
            }
            Intent intent = new Intent();
            intent.setClass(AddRollcallActivity.this, DataPickerActivity.class);
            intent.putExtra("selectIndex", curIndex);
            intent.putExtra("pickDatas", getResources().getStringArray(R.array.data_picker_reason_arr));
            // The row itself travels through the picker as "arg" and is expected back in the
            // result intent, because onActivityResult has no other way to know which student was
            // tapped.
            intent.putExtra("arg", attend);
            intent.putExtra("title", getResources().getString(R.string.data_picker_title_absent_reason_str));
            startActivityForResult(intent, PICK_REASON);
        }

    };

    //缓存更新监听
    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

        @Override
        public void onUpdate(Object msg, int code) {
        }

        @Override
        public void onReLoad(Object msg, int code) {
            // Only code 31 is handled. The incoming Message is reused: its what is rewritten to
            // WHAT_RELOAD and it is posted to mHandler, so the flag changes on the main thread.
            switch (code) {
                case 31: {
                    Message message = (Message) msg;
                    int entity = message.arg1;
                    message.what = WHAT_RELOAD;
                    mHandler.sendMessage(message);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onNotify(Object msg, int code) {
        }

    };


    /**
     * 界面选择事件监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results are handled, and a cancelled picker changes nothing.
        if (PICK_REASON == requestCode) {
            // A cancelled picker changes nothing.
            if (RESULT_OK == resultCode) {
                // Absent is the fallback when the returned index is outside 0 to 6.
                AttendType attend = AttendType.Absent;
                Bundle bundle = data.getExtras();
                int curIndex = bundle.getInt("curIndex");
                switch (curIndex) {
                    case 0: {
                        attend = AttendType.Normal;
                        break;
                    }
                    case 1: {
                        attend = AttendType.Affair;
                        break;
                    }
                    case 2: {
                        attend = AttendType.Sick;
                        break;
                    }
                    case 3: {
                        attend = AttendType.Early;
                        break;
                    }
                    case 4: {
                        attend = AttendType.Late;
                        break;
                    }
                    case 5: {
                        attend = AttendType.Absent;
                        break;
                    }
                    case 6: {
                        attend = AttendType.Ignore;
                        break;
                    }
                    default:
                        break;
                }
                // The returned row is later matched to the list entry by student schoolId, so it
                // need not be the same object that was tapped.
                LessonAttendModel model = (LessonAttendModel) data.getSerializableExtra("arg");
                modifyAttendState(attend, model);
            }
        }

    }

    /**
     * 重写父类Activity按键事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fires the same reload requests as the header back button; the default handling then
        // runs, so the key still closes the screen.
        if (keyCode == event.KEYCODE_BACK) {
            Message msg = new Message();
            msg.arg1 = 2;
            AppHandler.getInstance().enableReload(msg, 32);
            Message msgI = new Message();
            msgI.arg1 = 2;
            AppHandler.getInstance().enableReload(msgI, 30);

        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
    protected void onResume() {
        super.onResume();
        if (isReload) {
            isReload = false;
        }
    }

    /*
     * (non Javadoc)
     * @Description:Activity的onPause方法
     */
    @Override
    protected void onPause() {
        // Dismisses any waiting dialog before the activity leaves the foreground.
        closeProgressDialog();
        super.onPause();
    }

    /*
     * (non Javadoc)
     * @Description:Activity的onDestroy方法
     */
    @Override
    protected void onDestroy() {
        // Unregisters the listener added in init, so AppHandler no longer calls back into a
        // destroyed activity.
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    /*
     * (non Javadoc)
     * @Description:父类方法，初始化界面(界面加载进来没有任何操作的时候显示信息)
     */
    @SuppressLint("RtlHardcoded")
    @Override
    @SuppressWarnings({"deprecation"})
    protected void init() {
        // Order matters. setHeader reads lesson, course and the time extras that
        // makeAddRollcallRequest needs. initView builds the adapters that searchAttendsSuccess
        // fills. initProgressDialog must run before getAddRollcall, otherwise openProgressDialog
        // finds mDialog null and shows nothing.
        setContentView(R.layout.activity_add_rollcall_layout);
        super.init();

        setHeader();
        initView();
        initProgressDialog();
        setDataView();
        getAddRollcall();

        AppHandler.getInstance().addListener(mUpdateListener);

    }

    /**
     * 设置Header
     */
    @SuppressLint("RtlHardcoded")
    private void setHeader() {

        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstLlytBack.setOnClickListener(mOnClickListener);

        mFirstTvTitle.setVisibility(View.VISIBLE);
        Date date = null;
        // Missing extras fall back to -1 for histotyTime and 0 for courseTimeId.
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        course = (CourseModel) getIntent().getSerializableExtra("course");
        isAddHistoryCallPage = getIntent().getBooleanExtra("isAddHistoryCallPage", false);
        histotyTime = getIntent().getLongExtra("histotyTime", -1);
        courseTimeId = getIntent().getIntExtra("courseTimeId", 0);
        date = new Date(System.currentTimeMillis());
        // On a history page the title is histotyTime converted from seconds to milliseconds; when
        // it is -1 the title text is left unchanged. Otherwise the title is the current time. Both
        // use the pattern yyyy/MM/dd HH:mm in the device's default time zone.
        if (isAddHistoryCallPage) {
            if (-1 != histotyTime) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                String dateStr = sdf.format(histotyTime * 1000L);
                mFirstTvTitle.setText(dateStr);
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            String dateStr = sdf.format(date);
            mFirstTvTitle.setText(dateStr);

        }
    }

    /*
     * (non Javadoc)
     * @Description:初始化界面元素
     */
    private void initView() {
        // The leave-list fields are bound to the attend-named views, and the attend fields further
        // down are bound to the absent-named views; the layout ids and the field names are swapped
        // throughout.
        mEbAbsent = (ExpandButton) findViewById(R.id.rollcall_eb_attend);
        mEbAbsent.setInsert(false);
        mEbAbsent.setExpand(true);
        mEbAbsent.setOnExpandButtonListener(mOnExpandButtonListener);

        mLlAbsent = (LinearLayout) findViewById(R.id.rollcall_llyt_attend_list_title);
        mAbsentStateTitle = (TextView) findViewById(R.id.rollcall_llyt_attend_list_distance_title);
        mAbsentStateTitle.setVisibility(View.VISIBLE);
        mAbsentStateTitle.setText(getResources().getString(R.string.rollcall_list_state_str2));
        mAbsentDivider = findViewById(R.id.rollcall_attend_list_divider);
        mAbsentView = (WrapListView) findViewById(R.id.rollcall_lv_attend);

        mEbAttend = (ExpandButton) findViewById(R.id.rollcall_eb_absent);
        mEbAttend.setInsert(false);
        mEbAttend.setExpand(true);
        mEbAttend.setOnExpandButtonListener(mOnExpandButtonListener);

        mLlAttend = (LinearLayout) findViewById(R.id.rollcall_llyt_absent_list_title);
        mAttendStateTitle = (TextView) findViewById(R.id.rollcall_llyt_absent_list_change_state_title);
        mAttendStateTitle.setVisibility(View.VISIBLE);
        mAttendStateTitle.setText(getResources().getString(R.string.rollcall_list_state_str2));
        mAttendDivider = findViewById(R.id.rollcall_absent_list_divider);
        mAttendView = (WrapListView) findViewById(R.id.rollcall_lv_absent);

        // Both lists start empty and stay empty until the load reply arrives.
        setLeaveAbsentsView();
        setUnLeaveAttendView();
    }

    /**
     * 初始化请假展示列表界面
     */
    private void setLeaveAbsentsView() {
        // The adapter keeps this list instance, so later updates must clear and refill it in place
        // rather than assign a new list.
        leaveAbsentList = new ArrayList<LessonAttendModel>();

        leaveAbsentAdapter = new AttendStateRecordAdapter(AddRollcallActivity.this, leaveAbsentList,
                R.layout.rollcall_lv_absent_item_layout);
        leaveAbsentAdapter.setOnStateChangeListener(mOnStateChangeListener);
        mAbsentView.setAdapter(leaveAbsentAdapter);

    }

    /**
     * 初始化未请假出勤状态列表展示界面
     */
    private void setUnLeaveAttendView() {
        // Same ownership rule as the leave list: searchAttendsSuccess refills this instance in
        // place.
        unLeaveAttendList = new ArrayList<LessonAttendModel>();

        unLeaveAttendAdapter = new AttendStateRecordAdapter(AddRollcallActivity.this, unLeaveAttendList,
                R.layout.rollcall_lv_absent_item_layout);
        unLeaveAttendAdapter.setOnStateChangeListener(mOnStateChangeListener);
        mAttendView.setAdapter(unLeaveAttendAdapter);

    }

    /**
     * 设置标题、内容
     */
    private void setDataView() {
        // Both buttons start expanded in initView, so both sections are visible on first display.
        updateExpandTitle();
        updateLeaveAbsentExpand();
        updateAttendExpand();
    }

    /**
     * 设置标题文字
     */
    private void updateExpandTitle() {
        mEbAbsent.setTitle(getResources().getString(R.string.rollcall_btn_stu_leave_str));
        mEbAttend.setTitle(getResources().getString(R.string.rollcall_btn_stu_normal_str));
    }

    /**
     * 关闭显示请假两列
     */
    private void updateLeaveAbsentExpand() {
        // The title row, divider and list are always shown or hidden together according to the
        // button's expand state.
        if (mEbAbsent.IsExpand()) {
            mLlAbsent.setVisibility(View.VISIBLE);
            mAbsentDivider.setVisibility(View.VISIBLE);
            mAbsentView.setVisibility(View.VISIBLE);
        } else {
            mLlAbsent.setVisibility(View.GONE);
            mAbsentDivider.setVisibility(View.GONE);
            mAbsentView.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭显示未请假两列
     */
    private void updateAttendExpand() {
        if (mEbAttend.IsExpand()) {
            mLlAttend.setVisibility(View.VISIBLE);
            mAttendDivider.setVisibility(View.VISIBLE);
            mAttendView.setVisibility(View.VISIBLE);
        } else {
            mLlAttend.setVisibility(View.GONE);
            mAttendDivider.setVisibility(View.GONE);
            mAttendView.setVisibility(View.GONE);
        }
    }

    /**
     * 等待进度条初始化
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(AddRollcallActivity.this);
        // The back key can dismiss the dialog, but a tap outside it cannot; the worker thread
        // keeps running either way.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 打开等待进度条
     */
    private void openProgressDialog(String strMessage) {
        // Updates the message even when the dialog is already showing, and shows it only once.
        if (mDialog != null) {
            mDialog.setMessage(strMessage);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 关闭等待进度条
     */
    private void closeProgressDialog() {
        // Skips cancelling once the activity is finishing.
        if (!this.isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    /**
     * 查询出勤情况成功
     * 将学生的请假和出勤分类显示
     */
    private void searchAttendsSuccess(List<LessonAttendModel> list) {
        // A null list leaves both lists as they were. Otherwise the steps are: mark Sick and
        // Affair rows as leave, split every row into one of the two lists, renumber each list, and
        // refresh both adapters.
        if (list != null) {
            makeAttendLeaveState(list);
            leaveAbsentList.clear();
            unLeaveAttendList.clear();
            for (LessonAttendModel attend : list) {
                if (attend.isAskForLeaveByAPP()) {
                    leaveAbsentList.add(attend);
                } else {
                    unLeaveAttendList.add(attend);
                }
            }
            // Numbering is 1-based and restarts in each list; for example, 3 leave rows get 1, 2,
            // 3 and the first other row gets 1 again.
            for (int i = 0; i < leaveAbsentList.size(); i++) {
                LessonAttendModel model = leaveAbsentList.get(i);
                model.setIndex(i + 1);
            }
            for (int i = 0; i < unLeaveAttendList.size(); i++) {
                LessonAttendModel model = unLeaveAttendList.get(i);
                model.setIndex(i + 1);
            }
            leaveAbsentAdapter.notifyDataSetChanged();
            unLeaveAttendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 标记正常请假
     */
    private void makeAttendLeaveState(List<LessonAttendModel> list) {
        // Only turns the leave flag on; a row that already carries the flag from the server keeps
        // it whatever its state.
        for (LessonAttendModel model : list) {
            if (model.getAttend() == AttendType.Sick || model.getAttend() == AttendType.Affair) {
                model.setAskForLeaveByAPP(true);
            }
        }
    }

    /**
     * 修改出勤状态成功
     */
    private void modifyAttendsSuccess(LessonAttendModel attend, int attendKind) {
        if (attend != null) {
            // The replacement row stays in the list it came from whatever its new state, because
            // only searchAttendsSuccess re-sorts rows between the lists.
            if (1 == attendKind) {
                // The row from the server reply carries its own flag, so the leave flag is set
                // again to keep it in the leave list.
                attend.setAskForLeaveByAPP(true);
                updateOneAttendRecord(leaveAbsentList, attend);
                leaveAbsentAdapter.notifyDataSetChanged();
            } else {
                updateOneAttendRecord(unLeaveAttendList, attend);
                unLeaveAttendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 修改出勤状态成功更新数据列表
     */
    private void updateOneAttendRecord(List<LessonAttendModel> list, LessonAttendModel model) {
        // Finds the first row with the same student schoolId, gives the replacement that row's
        // 1-based position and swaps it in. If no row matches, the list is left unchanged.
        for (int i = 0; i < list.size(); i++) {
            LessonAttendModel state = list.get(i);
            if (state.getStudent().getSchoolId().equals(model.getStudent().getSchoolId())) {
                model.setIndex(i + 1);
                list.set(i, model);
                break;
            }
        }
    }

    /**
     * 修改出勤状态显示修改结果信息
     */
    private void modifyAttendsResult(boolean isSuccess, int kind) {
        if (isSuccess) {
            showToast(R.string.rollcall_modify_attend_error_tip);
        } else {
            showToast(R.string.rollcall_modify_attend_error_tip);
        }
    }

    /**
     * 设置出勤类型
     *
     * @return RequestLesson
     */
    private RequestLesson makeCommonRequest(AttendType type, LessonAttendModel schoolId) {
        RequestLesson request = new RequestLesson();
        // Special lessons identify the student by school code and send the roll-call id through
        // setRellcallId. Other lessons use the student id and send the same roll-call id as the
        // lesson id. If no load has succeeded, neither id is set.
        if (lesson.getSpecial()) {
            request.setSchoolCode(schoolId.getStudent().getSchoolId());
            request.setSpecial(lesson.getSpecial());
            if (null != curAttend) {
                request.setRellcallId(curAttend.getRoll_call_id());
            }
            request.setAttendType(type);
        } else {
            request.setStudent_id(schoolId.getStudent().getId());
            if (null != curAttend) {
                request.setLessonId(curAttend.getRoll_call_id());
            }
            request.setAttendType(type);
        }

        return request;
    }

    /**
     * 判断是否有网络连接
     */
    private boolean checkAddRollcall() {

        // Without a network the load is refused with a toast, before any dialog or thread is
        // started.
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    /**
     * 准备添加历史点名请求基本信息
     *
     * @return RequestAddRollCallBean
     */
    private RequestAddRollcallBean makeAddRollcallRequest() {
        RequestAddRollcallBean request = new RequestAddRollcallBean();
        // The request carries the course id, the lesson id and a begin time in seconds.
        request.setCourse_id(course.getId());


        request.setId(lesson.getLessonId());
        // On a history page with histotyTime of -1, no begin time is set.
        if (isAddHistoryCallPage) {
            if (-1 != histotyTime) {
                request.setBegin_time(histotyTime);
            }
        } else {
            Date date = new Date();
            long sTime = date.getTime();
            // The current time is converted from milliseconds to whole seconds, for example
            // 1,234,567 ms becomes 1234.
            request.setBegin_time(sTime / 1000);
        }
        return request;
    }

    /**
     * 获取班级历史点名情况
     */
    private void getAddRollcall() {
        if (!checkAddRollcall()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // Runs the network call off the main thread; the one message it returns is handled by
        // mHandler.
        new Thread() {
            @Override
            public void run() {
                Message msg = searchAddRollcall();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 第一步查询班级完成，开始获取出勤情况
     */
    private Message searchAddRollcall() {

        Message msg = new Message();
        try {

            RequestAddRollcallBean rollcallBean = makeAddRollcallRequest();
            // A lesson id of 0 is replaced by courseTimeId from the intent.
            if (rollcallBean.getId() == 0) rollcallBean.setId(courseTimeId);

            ResponseAddRollcallBean responseRollcallBean = AppHandler.getInstance().postAddRollcall(rollcallBean);
            // A null reply gives RESPONSE_NULL. A reply that is not done gives CODE_NOT_ZERO, and
            // the handler casts it to BaseResponse. A done reply with a null or empty student list
            // gives DATA_NULL. Only a non-empty list gives SUCCESS. Any exception gives EXCEPTION.
            if (responseRollcallBean != null) {
                if (responseRollcallBean.isDone()) {
                    if (responseRollcallBean.getStuList() != null && responseRollcallBean.getStuList().size() > 0) {
                        msg.what = WHAT_ADD_ROLL_CALL_RESPONSE_DATA_SECCESS;
                        msg.obj = responseRollcallBean;
                    } else {
                        msg.what = WHAT_ADD_ROLL_CALL_RESPONSE_DATA_NULL;
                        msg.obj = responseRollcallBean;
                    }
                } else {
                    msg.what = WHAT_ADD_ROLL_CALL_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = responseRollcallBean;
                }
            } else {
                msg.what = WHAT_ADD_ROLL_CALL_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_ADD_ROLL_CALL_EXCEPTION;
        }
        return msg;
    }

    /**
     * 修改出勤状态操作
     */
    private void modifyAttendState(AttendType state, LessonAttendModel attend) {
        // Unlike the load, a missing network here returns silently with no toast.
        if (!checkNetwork()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                Message msg = sendModify(state, attend);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 修改出勤状态获取服务器端数据返回
     */
    private Message sendModify(AttendType type, LessonAttendModel attend) {
        Message msg = new Message();
        // Records which list the row sits in before the request, so the reply is applied to that
        // list even if the flag on the returned row differs.
        if (attend.isAskForLeaveByAPP()) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 2;
        }
        try {
            RequestLesson lesson = makeCommonRequest(type, attend);

            ResponseLessonAttend response = AppHandler.getInstance().modifyStudentAttend(lesson);
            // A done reply sends the returned row. A reply that is not done sends the whole
            // response and its code. A null reply and any exception both become
            // WHAT_MODIFY_ATTEND_ERROR.
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_MODIFY_ATTEND_SUCCESS;
                    msg.obj = response.getAttend();
                } else {
                    msg.what = WHAT_MODIFY_ATTEND_FAILED;
                    msg.arg1 = response.getCode();
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_MODIFY_ATTEND_ERROR;
            }
        } catch (AppException e) {
            msg.what = WHAT_MODIFY_ATTEND_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_MODIFY_ATTEND_ERROR;
        }
        return msg;
    }


}
