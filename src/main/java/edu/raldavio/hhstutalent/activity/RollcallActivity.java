/*
 * Runs one anonymous roll call for a lesson passed in the intent. On create it asks for location
 * updates and fetches the add-point settings. The first location fix sends the start-call request;
 * a returned call code is shown and starts a countdown of countTime seconds, driven by a Timer
 * that posts ticks to mHandler. Every network call runs on a worker thread and posts a Message
 * whose what code mHandler switches on, so lists, flags and dialogs change only on the main
 * thread; values is the one field the timer thread also writes, under the activity's monitor. The
 * end command is sent when the countdown completes or the user confirms the finish popup, and
 * success opens RollcallEndActivity. Tapping an absent student opens a reason picker whose result
 * changes that student's attendance on the server and redraws both lists.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.LessonAbsentAdapter;
import edu.raldavio.hhstutalent.adapter.LessonAttendAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnExpandButtonListener;
import edu.raldavio.hhstutalent.listener.OnStateChangeListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.AttendType;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GpsModel;
import edu.raldavio.hhstutalent.model.LessonAttendModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestCall;
import edu.raldavio.hhstutalent.model.RequestLesson;
import edu.raldavio.hhstutalent.model.ResponseCall;
import edu.raldavio.hhstutalent.model.ResponseLessonAttend;
import edu.raldavio.hhstutalent.model.TResponseAddPointBean;
import edu.raldavio.hhstutalent.provider.LocationUtils;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircularSeekBar;
import edu.raldavio.hhstutalent.view.ExpandButton;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.WrapListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @className RollcallActivity
 * @description {匿名点名}
 */
public class RollcallActivity extends ActivityBase {
    /**
     * Result codes for the attendance query. searchLessonAttends picks one and mHandler switches
     * on it. Every what value in this class shares that one switch, so the codes must stay
     * distinct across all groups.
     */
    private final int WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS = 0x1a;
    private final int WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL = 0x1b;
    private final int WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO = 0x1c;
    private final int WHAT_LESSON_ATTENDS_RESPONSE_NULL = 0x1d;
    private final int WHAT_LESSON_ATTENDS_EXCEPTION = 0x1e;

    /**
     * Result codes for the start-call request built in sendCallCommand.
     */
    private final int WHAT_START_ROLLCALL_SUCCESS = 0x01;
    private final int WHAT_START_ROLLCALL_RESPONSE_CODE_NOT_ZERO = 0x02;
    private final int WHAT_START_ROLLCALL_RESPONSE_NULL = 0x03;
    private final int WHAT_START_ROLLCALL_ERROR = 0x04;

    /**
     * Result codes for the end-call request built in sendEndCommand.
     */
    private final int WHAT_FINISH_ROLLCALL_SUCCESS = 0x2e;
    private final int WHAT_FINISH_ROLLCALL_RESPONSE_CODE_NOT_ZERO = 0x2f;
    private final int WHAT_FINISH_ROLLCALL_RESPONSE_NULL = 0x30;
    private final int WHAT_FINISH_ROLLCALL_ERROR = 0x31;


    /**
     * Result codes for changing one student's attendance type, produced by sendModify.
     */
    private final int WHAT_MODIFY_ATTEND_SUCCESS = 0x32;
    private final int WHAT_MODIFY_ATTEND_RESPONSE_CODE_NOT_ZERO = 0x33;
    private final int WHAT_MODIFY_ATTEND_RESPONSE_NULL = 0x34;
    private final int WHAT_MODIFY_ATTEND_ERROR = 0x35;

    /**
     * WHAT_RELOAD is posted by mUpdateListener. WHAT_TIMER_COUNT carries elapsed seconds in arg1
     * and a done flag in obj.
     */
    private final int WHAT_RELOAD = 0x0d;
    private final int WHAT_TIMER_COUNT = 0x0e;

    /**
     * Result codes for the add-point query in searchCallAddPoint. The success and empty-data cases
     * are handled without any UI change.
     */
    private final int WHAT_CALL_ADD_POINT_RESPONSE_DATA_SECCESS = 0x10;
    private final int WHAT_CALL_ADD_POINT_RESPONSE_DATA_NULL = 0x11;
    private final int WHAT_CALL_ADD_POINT_RESPONSE_CODE_NOT_ZERO = 0x12;
    private final int WHAT_CALL_ADD_POINT_RESPONSE_NULL = 0x13;
    private final int WHAT_CALL_ADD_POINT_EXCEPTION = 0x14;

    /**
     * Request code for the reason picker; onActivityResult ignores results that carry any other
     * code.
     */
    private final int PICK_REASON = 1;


    private ScrollView mScroll;

    /**
     * Circular progress for the countdown: its max is countTime and its progress is the elapsed
     * seconds.
     */
    private CircularSeekBar mCsbSeekbar;
    private ExpandButton mEbAttend;//展开按钮
    private ExpandButton mEbAbsent;//展开按钮
    //出勤列表布局
    private LinearLayout mLlAttend;//标题布局
    private View mAttendDivider;//分隔线
    private WrapListView mAttendView;
    //缺勤列表布局
    private LinearLayout mLlAbsent;//标题布局
    private View mAbsentDivider;//分隔线
    private WrapListView mAbsentView;

    private TextView mTvTime;
    private TextView mTvCommand;
    private LinearLayout mLlytCommand;
    //匿名点名提示
    private TextView mTvTipContent;
    //是否添加
    private int isAdd = 1;
    //选择的时间ID
    private int courseTimeId = 0;
    //计数器最大值与当前值
    private int countTime = 300;
    /**
     * Elapsed countdown seconds. It is -1 until a call code arrives, which makes refresh and
     * finish show a toast instead. startCounter resets it to 0, the timer thread increments it,
     * adjustCounter moves it forward, and endCallSuccess sets it to countTime + 1. Writes from
     * different threads are taken under the activity's monitor.
     */
    private volatile int values = -1;
    //倒计时定时器
    private Timer mTimer;


    private TextView mTvFinish;
    private TextView mTvRefresh;

    /**
     * True from startCounter until the final tick. While true, back navigation is blocked and the
     * finish button asks for confirmation first.
     */
    private Boolean isCalling = false;//是否计数中
    /**
     * Wall-clock start time in milliseconds, used by adjustCounter to catch up after the screen
     * was paused.
     */
    private long callTime = 0;//开始计数的时间
    /**
     * Set while an end request is in flight, so a second endCall only re-shows the progress dialog
     * instead of sending again.
     */
    private Boolean isEndCall = false;//是否正在执行结束命令
    /**
     * Set once the end request succeeds; after that endCall returns at once. endCallResult clears
     * it on failure.
     */
    private Boolean isEndSuccess = false;//是否已结束命令
    /**
     * Set on the main thread by WHAT_RELOAD and consumed by the next onResume.
     */
    private Boolean isReload = false;//是否需要重新加载
    //学生考勤状态
    private List<LessonAttendModel> attends;
    /**
     * The adapters keep references to these lists. searchAttendsSuccess therefore clears and
     * refills them in place instead of replacing them.
     */
    private LessonAttendAdapter attendAdapter;
    private List<LessonAttendModel> absents;
    private LessonAbsentAdapter absentAdapter;
    //课程当前信息
    private LessonModel lesson;
    //班级信息
    private int classID = -1;
    //进度框
    private ProgressDialog mDialog;
    //结束提示框
    private PopupWindow pop;
    /**
     * Read from the "iscounsellor" extra and forwarded to the end screen.
     */
    private boolean isCounsellor = false; //是否为辅导员

    /**
     * Last successful start-call response, stored by mHandler.
     */
    private ResponseCall mResponseCall;
    /**
     * Id from the start-call response. It goes into attendance queries, the non-special modify
     * request and the end command, and is forwarded to the end screen.
     */
    private int rollCallId;//点名ID

    ///////////////////////////////定位信息////////////////////////
    private LocationUtils locationUtils;
    /**
     * What code for location fixes forwarded by the LocationUtils callback.
     */
    private final int WHAT_LOCATION = 0x3c;
    /**
     * Stays 1 until the first location fix starts the call. After that it is 0, so later fixes
     * only update the stored location.
     */
    private int startCallCount = 1;//用于标识是否要进行调用startCall方法

    /**
     * Maps the picker's curIndex to an AttendType in the same order that mOnStateChangeListener
     * uses to preselect it. For example, index 2 gives Sick. An index outside 0 to 6 falls back to
     * Absent. The student model travels back in the "arg" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_REASON && resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            int index = b.getInt("curIndex");
            AttendType attendType;
            switch (index) {
                case 0:
                    attendType = AttendType.Normal;
                    break;
                case 1:
                    attendType = AttendType.Affair;
                    break;
                case 2:
                    attendType = AttendType.Sick;
                    break;
                case 3:
                    attendType = AttendType.Early;
                    break;
                case 4:
                    attendType = AttendType.Late;
                    break;
                case 5:
                    attendType = AttendType.Absent;
                    break;
                case 6:
                    attendType = AttendType.Ignore;
                    break;
                default:
                    attendType = AttendType.Absent;
                    break;
            }
            //修改考勤状态
            modifyAttendState(attendType, (LessonAttendModel) data.getSerializableExtra("arg"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While counting, the back key shows a tip and returns without calling super, so the
        // activity stays open. Other keys, and back after counting ends, go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCalling) {
            showToast(R.string.rollcall_back_press_tip_str);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A reload flagged while paused is done here, but only once a call has started (values >= 0).
     * adjustCounter then moves the counter forward by the time spent in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isReload) {
            isReload = false;
            if (values >= 0) {
                getLessonAttends();
            }
        }
        adjustCounter();
    }

    @Override
    protected void onPause() {
        // Both the progress dialog and the confirm popup are dismissed when the screen leaves the
        // foreground.
        closeProgressDialog();
        closeDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes what init and startCounter set up: the AppHandler listener, the countdown timer
        // and the location updates.
        AppHandler.getInstance().removeListener(mUpdateListener);
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (locationUtils != null) {
            locationUtils.removeLocation();
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        // The layout must exist before any view lookup. setHeader uses the header fields inherited
        // from ActivityBase, so it runs after super.init().
        setContentView(R.layout.activity_rollcall_layout);
        super.init();
        setHeader();
        // Location starts before firstLoad. The roll call itself does not start in init; it starts
        // when the first fix reaches mHandler.
        initLocation();
        initView();
        initPopupDialog();
        initProgressDialog();
        // Only the add-point settings are requested here; the start-call request waits for a
        // location fix.
        firstLoad();
        // Registered last and removed in onDestroy; it only turns reload code 7 into WHAT_RELOAD.
        AppHandler.getInstance().addListener(mUpdateListener);
    }

    //初始化定位
    private void initLocation() {
        // Each fix is wrapped in a WHAT_LOCATION message, so updateLocation and the first
        // startCall run on the main thread through mHandler.
        locationUtils = LocationUtils.getInstance(this);
        locationUtils.setLocationCallBack(new LocationUtils.LocationCallBack() {
            @Override
            public void locationListener(GpsModel loc) {
                Message msg = new Message();
                msg.what = WHAT_LOCATION;
                msg.obj = loc;
                mHandler.sendMessage(msg);
            }
        });
        locationUtils.startLocationUpdates(this, true);
    }


    /***************************************Start: 页面初始化***********************************/
    private void setHeader() {
        // Shows the title and a back area with empty text. The back area shares mOnClickListener
        // with the footer buttons.
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.rollcall_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstLlytBack.setOnClickListener(mOnClickListener);
    }

    /**
     * Both lists start expanded. setAttendsView and setAbsentsView must run before
     * updateExpandTitle, which reads both list sizes, so the titles start with zero counts.
     */
    private void initView() {
        mCsbSeekbar = (CircularSeekBar) findViewById(R.id.rollcall_csb_timer);
        mTvTime = (TextView) findViewById(R.id.rollcall_tv_time);
        mTvCommand = (TextView) findViewById(R.id.rollcall_tv_command);
        mLlytCommand = (LinearLayout) findViewById(R.id.rollcall_llyt_command);
        mTvTipContent = (TextView) findViewById(R.id.rollcall_tips_tv_content);

        mTvFinish = (TextView) findViewById(R.id.rollcall_footer_tv_finish);
        mTvRefresh = (TextView) findViewById(R.id.rollcall_footer_tv_refresh);

        mScroll = (ScrollView) findViewById(R.id.rollcall_sv_scroll);

        mLlAttend = (LinearLayout) findViewById(R.id.rollcall_llyt_attend_list_title);
        mAttendDivider = findViewById(R.id.rollcall_attend_list_divider);
        mEbAttend = (ExpandButton) findViewById(R.id.rollcall_eb_attend);
        mAttendView = (WrapListView) findViewById(R.id.rollcall_lv_attend);

        mLlAbsent = (LinearLayout) findViewById(R.id.rollcall_llyt_absent_list_title);
        mAbsentDivider = findViewById(R.id.rollcall_absent_list_divider);
        mEbAbsent = (ExpandButton) findViewById(R.id.rollcall_eb_absent);
        mAbsentView = (WrapListView) findViewById(R.id.rollcall_lv_absent);

        //设置计数器最大值
        mCsbSeekbar.setMax(countTime);

        //设置展开按钮
        mEbAttend.setExpand(true);
        mEbAbsent.setExpand(true);

        //操作按钮
        mTvFinish.setOnClickListener(mOnClickListener);
        mTvRefresh.setOnClickListener(mOnClickListener);

        mEbAttend.setOnExpandButtonListener(mOnExpandButtonListener);
        mEbAbsent.setOnExpandButtonListener(mOnExpandButtonListener);
        //设置列表视图
        setAttendsView();
        setAbsentsView();

        //初始化界面状态
        initDataView();
        updateExpandTitle();
    }

    //初始化考勤界面
    private void initDataView() {
        // Reads the intent extras, with defaults classid -1, autoAdd 1 and courseTimeId 0. The
        // "lesson" extra is required, because the request builders call getSpecial, getCourse and
        // getLessonId on it. The command area stays invisible until a call code arrives.
        classID = getIntent().getIntExtra("classid", -1);
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        isAdd = getIntent().getIntExtra("autoAdd", 1);
        courseTimeId = getIntent().getIntExtra("courseTimeId", 0);
        mLlytCommand.setVisibility(View.INVISIBLE);
        mTvTipContent.setText(R.string.rollcall_tips_get_command_str);
        isCounsellor = getIntent().getBooleanExtra("iscounsellor", false);
        updateAttendExpand();
        updateAbsentExpand();
    }

    /******************************************End: 页面初始化**********************************/


    /*****************************************Start: 列表操作************************************/
    private void setAttendsView() {
        // Backing list for students whose state is Normal; searchAttendsSuccess fills it.
        attends = new ArrayList<LessonAttendModel>();
        attendAdapter = new LessonAttendAdapter(this, attends,
                R.layout.rollcall_lv_attend_item_layout);
        mAttendView.setAdapter(attendAdapter);
    }

    private void setAbsentsView() {
        // Backing list for every other state. Its adapter reports taps through
        // mOnStateChangeListener, which opens the reason picker.
        absents = new ArrayList<LessonAttendModel>();
        absentAdapter = new LessonAbsentAdapter(this, absents,
                R.layout.rollcall_lv_absent_item_layout);
        absentAdapter.setOnStateChangeListener(mOnStateChangeListener);
        mAbsentView.setAdapter(absentAdapter);
    }

    /**
     * Measures with UNSPECIFIED specs on both axes, so the height is the view's natural height
     * without any parent limit.
     */
    public int getViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 测量控件
        return view.getMeasuredHeight();// 返回控件的的测量高度
    }

    //出勤列表展开或收起
    private void updateAttendExpand() {
        // The title row, divider and list are shown or hidden together. GONE also removes them
        // from the layout inside the scroll view.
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

    //缺勤列表展开或收起
    private void updateAbsentExpand() {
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

    //更新展开按钮标题
    private void updateExpandTitle() {
        // Each title is formatted with its own count and then the total of both lists. For
        // example, 18 present and 2 absent give 18 and 20 for the attend title and 2 and 20 for
        // the absent title.
        mEbAttend.setTitle(String.format(getResources()
                        .getString(R.string.rollcall_eb_attend_str),
                attends.size(), attends.size() + absents.size()));
        mEbAbsent.setTitle(String.format(getResources()
                        .getString(R.string.rollcall_eb_absent_str),
                absents.size(), attends.size() + absents.size()));
    }


    /******************************************End: 列表操作*************************************/


    /**
     * 更改匿名点名组件状态
     */
    private void updateRollcallView(String command, boolean res) {
        // On success it shows the code, switches the tip text and starts the countdown. On failure
        // the command area is hidden and values stays -1, so refresh and finish keep showing the
        // no-code toast.
        if (res) {
            mLlytCommand.setVisibility(View.VISIBLE);
            mTvCommand.setText(command);
            mTvTipContent.setText(R.string.rollcall_tips_str);
            startCounter();
        } else {
            mLlytCommand.setVisibility(View.GONE);
            mTvCommand.setText("");
            mTvTipContent.setText(R.string.rollcall_tips_get_command_error_str);
        }
    }


    /***************************************Start: 弹窗提示***********************************/
    private void initPopupDialog() {
        // The confirm popup is built once and reused. Its left button just closes it; its right
        // button closes it and sends the end command at once.
        LayoutInflater mLayoutInflater = getLayoutInflater();
        final View mPopView = mLayoutInflater.inflate(R.layout.common_dialog_layout, null);
        View btnLeft = mPopView.findViewById(R.id.common_dialog_btn_left);
        View btnRight = mPopView.findViewById(R.id.common_dialog_btn_right);
        btnLeft.setOnClickListener(mPopupClickListener);
        btnRight.setOnClickListener(mPopupClickListener);

        TextView tvContent = (TextView) mPopView.findViewById(R.id.common_dialog_tv_tip);
        tvContent.setText(R.string.common_dialog_finish_rollcall_tip_str);
        //创建popWindow
        pop = PopupDialog.getFullPopup(mPopView, touchListener, keyListener);
    }

    private void openDialog() {
        // Does nothing while the activity is inactive or finishing. A call while the popup is
        // showing dismisses it, so the method acts as a toggle. The popup is centred over the
        // scroll view.
        if (getActiveState() && !isFinishing()) {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation((View) findViewById(R.id.rollcall_sv_scroll), Gravity.CENTER, 0, 0);
            }
        }
    }

    private void closeDialog() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /***************************************End: 弹窗提示*************************************/

    /***************************************Start: 进度条*************************************/
    private void initProgressDialog() {
        // The back key can cancel the progress dialog, but a touch outside it cannot.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The message is replaced even when the dialog is already showing, so a new request can
     * relabel it without showing it twice.
     */
    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!isFinishing() && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // mHandler calls this after every message, so it must stay harmless when no dialog is
        // showing.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /***************************************End: 进度条***************************************/

    /*************************************Begin:计时和计数器设置*********************************/
    //启动计数器
    private void startCounter() {
        // Resets values to 0 and records the start time. Any earlier timer is cancelled before the
        // task is scheduled to run at once and then every 1000 ms.
        isCalling = true;
        values = 0;
        callTime = System.currentTimeMillis();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(task, 0, 1000);
    }

    //更新计数器的值
    private void updateCounter(int values, boolean done) {
        // The remaining time is countTime minus the elapsed seconds. For example, values 75 with
        // countTime 300 leaves 225, shown as "03:45". On the done tick, counting stops, the
        // confirm popup closes and the end command is sent automatically.
        mCsbSeekbar.setProgress(values);
        Log.e("Counter", "计数" + values);
        long diff = countTime - values;
        mTvTime.setText(getRemian(diff));
        if (done) {
            isCalling = false;
            closeDialog();
            endCall();
        }
    }

    /**
     * 恢复组件时重置计数器的值
     */
    private void adjustCounter() {
        // Only moves the counter forward, never back. For example, if the call started 130,500 ms
        // ago, that is 130 seconds; with values at 100 it jumps to 130. The long is turned into an
        // int through its decimal string. The lock is the same monitor the timer task holds.
        if (isCalling) {
            long adjustTime = System.currentTimeMillis() - callTime;
            adjustTime = adjustTime / 1000;
            synchronized (this) {
                if (adjustTime > values) {
                    values = Integer.parseInt(String.valueOf(adjustTime));
                }
            }
        }
    }

    //倒计时任务定时器
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // Runs on the Timer thread under the activity's monitor. A value above countTime is
            // clamped first, for example 400 after adjustCounter becomes 300. Ticks below
            // countTime post done=false. The tick at countTime posts done=true and cancels the
            // timer. values is then incremented, so a full run posts ticks 0 to 300 and leaves
            // values at 301.
            synchronized (RollcallActivity.this) {
            try {
                Log.e("Counter", "值参考" + values);
                if (values > countTime) {//防止跳秒
                    values = countTime;
                }
                Message msg = new Message();
                msg.arg1 = values;
                msg.what = WHAT_TIMER_COUNT;
                if (values < countTime) {
                    msg.obj = false;
                } else {
                    msg.obj = true;
                    mTimer.cancel();
                }
                mHandler.sendMessage(msg);
                values++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
    };

    /**
     * Splits the seconds into minutes and seconds and pads each part below 10 with a leading zero.
     * For example, 225 gives "03:45" and 0 gives "00:00". Minutes are not capped: 6000 gives
     * "100:00".
     */
    private String getRemian(long value) {
        String mMin = "";
        long min = value / 60;
        if (min >= 0 && min < 10) {
            mMin = "0" + min;
        } else {
            mMin = String.valueOf(min);
        }
        String mSec = "";
        long sec = value % 60;
        if (sec >= 0 && sec < 10) {
            mSec = "0" + sec;
        } else {
            mSec = String.valueOf(sec);
        }
        return mMin + ":" + mSec;
    }
    /*************************************End:计时和计数器设置***********************************/

    /******************************Begin:结束匿名点名操作******************************************/
    private void startEndCall() {
        // The checks run in this order. With no call code it shows a toast. After a successful end
        // (values above countTime) it opens the end screen directly. While counting it asks for
        // confirmation. Otherwise it opens the end screen.
        if (values < 0) {
            showToast(R.string.rollcall_no_call_code_tip_str);
        } else if (values > countTime) {
            goToRollcallEnd();
        } else if (isCalling) {
            openDialog();
        } else {
            goToRollcallEnd();
        }
    }

    private void goToRollcallEnd() {
        // Opens the end screen with the lesson, the counsellor flag and rollCallId, with the
        // delete button hidden. This activity stays open underneath.
        if (!isFinishing()) {
            Intent mIntent = new Intent();
            mIntent.setClass(RollcallActivity.this, RollcallEndActivity.class);
            mIntent.putExtra("isDelectBtnVisible", false);
            mIntent.putExtra("lesson", lesson);
            mIntent.putExtra("iscounsellor", isCounsellor);
            mIntent.putExtra("rollCallId",rollCallId);
            startActivity(mIntent);
        }
    }

    /********************************End:结束匿名点名操作******************************************/

    /*****************************Start:匿名点名响应内容******************************************/
    private void rollcallResult() {
        // Any failed start shows the error tip and leaves the counter unstarted.
        updateRollcallView("", false);
    }

    private void rollcallSuccess(ResponseCall mResponseCall) {
        // A non-empty call code is required. For special lessons the lesson id is replaced by the
        // recall id, because modifyAttendState later passes lesson.getLessonId() as the rollcall
        // id. The students in the response fill the lists without raising reload flags.
        if (mResponseCall.getCallCode().length() > 0) {
            if(lesson.getSpecial()){
                lesson.setLessonId(mResponseCall.getRecallId());
            }
            updateRollcallView(mResponseCall.getCallCode(), true);
            searchAttendsSuccess(mResponseCall.getAttends(), false);
        } else {
            updateRollcallView("", false);
        }
    }

    private void endCallResult(boolean isException, BaseResponse mBaseResponse) {
        // Both flags are cleared, so the next endCall sends a new request. Only response code -4
        // shows the server's own description; every other code, a null response or an exception
        // shows the generic end-error toast.
        isEndCall = false;
        isEndSuccess = false;
        if (isException) {
            showToast(R.string.rollcall_end_error_tip);
        } else {
            if (mBaseResponse.getCode() != -4) {
                showToast(R.string.rollcall_end_error_tip);
            } else {
                showToastMessage(mBaseResponse.getDesc());
            }
        }
    }

    private void endCallSuccess(List<LessonAttendModel> attends) {
        // values is set to countTime + 1 under the lock, so startEndCall goes straight to the end
        // screen. If the countdown is still running, its next tick is clamped to countTime and
        // posted as done; endCall then returns early because isEndSuccess is set.
        isEndCall = false;
        isEndSuccess = true;
        synchronized (this) {
            values = countTime + 1;
        }
        searchAttendsSuccess(attends, true);
        goToRollcallEnd();
    }

    private void searchAttendsResult(boolean isException, int what) {
        if (isException) {
            showToast(R.string.rollcall_get_lesson_atteds_error_tip);
        } else {
            showToast(R.string.rollcall_get_lesson_atteds_error_tip);
        }
    }

    /**
     * A null list leaves both lists as they are. Otherwise Normal students go to attends and every
     * other state goes to absents, and each list gets 1-based indexes. For example, [Normal, Sick,
     * Normal] gives attends indexes 1 and 2 and absents index 1. With isClear set, AppHandler is
     * asked to enable reload for codes 6, 26 and 9.
     */
    private void searchAttendsSuccess(List<LessonAttendModel> attends, boolean isClear) {
        if (attends != null) {
            this.attends.clear();
            absents.clear();
            for (LessonAttendModel att : attends) {
                if (att.getAttend() == AttendType.Normal) {
                    this.attends.add(att);
                } else {
                    absents.add(att);
                }
            }
            for (int i = 0; i < this.attends.size(); i++) {
                this.attends.get(i).setIndex(i + 1);
            }
            for (int i = 0; i < absents.size(); i++) {
                absents.get(i).setIndex(i + 1);
            }
            attendAdapter.notifyDataSetChanged();
            absentAdapter.notifyDataSetChanged();
            updateExpandTitle();
        }
        if (isClear) {
            //设置一页的重载状态
            AppHandler.getInstance().enableReload(null, 6);
            AppHandler.getInstance().enableReload(null, 26);
            AppHandler.getInstance().enableReload(null, 9);
        }
    }

    /**
     * Follows the same rule as endCallResult: only code -4 shows the server's description.
     */
    private void modifyAttendsResult(boolean isException, BaseResponse mBaseResponse) {

        if (isException) {
            showToast(R.string.rollcall_modify_attend_error_tip);
        } else {
            if (mBaseResponse.getCode() != -4) {
                showToast(R.string.rollcall_modify_attend_error_tip);
            } else {
                showToastMessage(mBaseResponse.getDesc());
            }
        }
    }
    /****************************End:匿名点名响应内容********************************************/


    /*************************Begin:组件业务********************************************/
    private boolean checkCallAddPoint() {
        // Shows the network-error toast and returns false when offline. checkLessonAttends below
        // follows the same rule.
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    private boolean checkLessonAttends() {
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    /**
     * The id is left out when rollCallId is -1. Otherwise it goes into the rellcall id for special
     * lessons and into the lesson id for other lessons.
     */
    private RequestLesson makeLessonAttendsRequest() {
        RequestLesson call = new RequestLesson();
        if (-1 != rollCallId) {
            if(this.lesson.getSpecial()){
                call.setRellcallId(rollCallId);
            }else{
                call.setLessonId(rollCallId);
            }
        }
        //设置是否特殊课程
        call.setSpecial(this.lesson.getSpecial());
        return call;
    }

    /**
     * Latitude and longitude are sent only when a fix exists. The class id is sent only for
     * special lessons and only when the classid extra was given.
     */
    private RequestCall makeCallCommandRequest(GpsModel loc) {
        RequestCall call = new RequestCall();
        call.setSpecial(this.lesson.getSpecial());
        call.setCourseId(this.lesson.getCourse().getId());
        call.setLessonId(this.lesson.getLessonId());
        call.setIsAdd(isAdd);
        if (null != loc) {
            call.setLat(loc.getLat());
            call.setLong(loc.getLong());
        }
        if(this.lesson.getSpecial()){
            if (-1 != classID) {
                call.setClass_id(classID);
            }
        }
        return call;
    }

    private void firstLoad() {
        // Only the add-point settings are loaded here; the first location fix starts the roll
        // call.
        getCallAddPoint();
    }

    /**
     * 调用匿名点名接口
     */
    private void startCall(final GpsModel loc) {
        //网络检测
        if (!checkNetwork()) {
            return;
        }
        // mHandler closes this dialog after it handles the posted result, because handleMessage
        // ends with closeProgressDialog for every message.
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));

        // The blocking request runs off the main thread. Its outcome reaches the UI only through
        // mHandler.
        new Thread() {
            public void run() {
                Message mMessage = sendCallCommand(loc);
                mHandler.sendMessage(mMessage);
            }
        }.start();
    }

    /**
     * A non-zero courseTimeId is set as the request id. A done response is posted with
     * WHAT_START_ROLLCALL_SUCCESS and any other response with CODE_NOT_ZERO, both with the
     * response attached. A null response and both exception types get their own codes with no
     * object.
     */
    private Message sendCallCommand(GpsModel loc) {
        Message mMessage = new Message();
        RequestCall call = null;
        try {
            ResponseCall data = null;
            //调用后台接口
            call = makeCallCommandRequest(loc);//生成请求报文
            if (courseTimeId != 0) {//选定时间
                call.setId(courseTimeId);
            }
            data = AppHandler.getInstance().startCall(call);

            if (data != null) {
                if (data.isDone()) {//成功并有数据
                    mMessage.what = WHAT_START_ROLLCALL_SUCCESS;
                    mMessage.obj = data;
                } else {
                    mMessage.what = WHAT_START_ROLLCALL_RESPONSE_CODE_NOT_ZERO;
                    mMessage.obj = data;
                }
            } else {
                mMessage.what = WHAT_START_ROLLCALL_RESPONSE_NULL;
            }
        } catch (AppException e) {
            mMessage.what = WHAT_START_ROLLCALL_ERROR;
        } catch (Exception e) {
            mMessage.what = WHAT_START_ROLLCALL_ERROR;
        }
        return mMessage;
    }


    /**
     * Same pattern as startCall: a network check, a progress dialog, then a worker thread that
     * posts one message.
     */
    private void getCallAddPoint() {
        if (!checkCallAddPoint()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));

        new Thread() {
            public void run() {
                Message mMessage = searchCallAddPoint();
                mHandler.sendMessage(mMessage);
            }
        }.start();
    }

    /**
     * Only a not-done response is attached to the message, because its description is the only
     * data mHandler reads from it.
     */
    private Message searchCallAddPoint() {
        Message mMessage = new Message();
        try {
            TResponseAddPointBean data = null;
            //调用后台接口
            data = AppHandler.getInstance().TGgetAddPoint(1);
            if (data != null) {
                if (data.isDone()) {//成功并有数据
                    if (data.isData()) {
                        mMessage.what = WHAT_CALL_ADD_POINT_RESPONSE_DATA_SECCESS;
                    } else {
                        mMessage.what = WHAT_CALL_ADD_POINT_RESPONSE_DATA_NULL;
                    }
                } else {
                    mMessage.what = WHAT_CALL_ADD_POINT_RESPONSE_CODE_NOT_ZERO;
                    mMessage.obj = data;
                }
            } else {
                mMessage.what = WHAT_CALL_ADD_POINT_RESPONSE_NULL;
            }
        } catch (Exception e) {
            mMessage.what = WHAT_CALL_ADD_POINT_EXCEPTION;
        }
        return mMessage;
    }

    /**
     * 结束点名时发送结束命令到服务器
     */
    private void endCall() {
        //网络检测
        if (!checkNetwork()) {
            return;
        }

        // There are three states. While a request is in flight, only the progress dialog is
        // re-shown. After a success, nothing happens. Otherwise the request is marked in flight
        // and sent. Both the final timer tick and the popup's confirm button call this, and
        // isEndCall stops them from sending twice.
        if (isEndCall) {
            openProgressDialog(getResources().getString(R.string.rollcall_ending_tip_str));
            return;
        } else if (isEndSuccess) {
            return;
        } else {
            isEndCall = true;
            openProgressDialog(getResources().getString(R.string.rollcall_ending_tip_str));
            final String cmd = mTvCommand.getText().toString();
            new Thread() {
                public void run() {
                    Message mMessage = sendEndCommand(cmd);
                    mHandler.sendMessage(mMessage);
                }
            }.start();
        }
    }

    /**
     * 结束点名回调执行
     *
     * @param cmd 匿名点名所用的命令
     */
    private Message sendEndCommand(String cmd) {
        Message mMessage = new Message();
        RequestCall call = null;
        try {
            ResponseLessonAttend data = null;
            //调用后台接口
            call = new RequestCall();
            // The request code field carries rollCallId as a decimal string, for example 4812
            // becomes "4812".
            call.setCode(String.valueOf(rollCallId));
            data = AppHandler.getInstance().endCall(call);
            // Only the student list of a done response is posted, because endCallSuccess needs
            // nothing else.
            if (data != null) {
                if (data.isDone()) {//成功并有数据
                    mMessage.what = WHAT_FINISH_ROLLCALL_SUCCESS;
                    mMessage.obj = data.getAttends();
                } else {
                    mMessage.what = WHAT_FINISH_ROLLCALL_RESPONSE_CODE_NOT_ZERO;
                    mMessage.obj = data;
                }
            } else {
                mMessage.what = WHAT_FINISH_ROLLCALL_RESPONSE_NULL;
            }
        } catch (AppException e) {
            mMessage.what = WHAT_FINISH_ROLLCALL_ERROR;
        } catch (Exception e) {
            mMessage.what = WHAT_FINISH_ROLLCALL_ERROR;
        }
        return mMessage;
    }

    /**
     * 获取学生考勤信息
     */
    private void getLessonAttends() {
        // Sends the attendance query built from rollCallId and the lesson's special flag. Refresh
        // and onResume call it only after values >= 0.
        if (!checkLessonAttends()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));

        new Thread() {
            public void run() {
                Message mMessage = searchLessonAttends();
                mHandler.sendMessage(mMessage);
            }
        }.start();
    }

    private Message searchLessonAttends() {
        Message mMessage = new Message();
        try {
            RequestLesson call = makeLessonAttendsRequest();
            ResponseLessonAttend data = AppHandler.getInstance()
                    .searchLessonAttend(call);

            // A done response with a null or empty student list is posted as DATA_NULL, so
            // mHandler shows a toast and the lists on screen stay unchanged.
            if (data != null) {
                if (data.isDone()) {//成功并有数据
                    if (data.getAttends() != null && data.getAttends().size() > 0) {
                        mMessage.what = WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS;
                        mMessage.obj = data.getAttends();
                    } else {
                        mMessage.what = WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL;
                    }
                } else {
                    mMessage.what = WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO;
                    mMessage.obj = data;
                }
            } else {
                mMessage.what = WHAT_LESSON_ATTENDS_RESPONSE_NULL;
            }
        } catch (Exception e) {
            mMessage.what = WHAT_LESSON_ATTENDS_EXCEPTION;
        }
        return mMessage;
    }

    /**
     * The lesson id and the student's school id are read on the worker thread when the request is
     * built, not when the picker returns.
     */
    private void modifyAttendState(final AttendType status, final LessonAttendModel attend) {
        //网络检测
        if (!checkNetwork()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));

        new Thread() {
            public void run() {
                Message mMessage = sendModify(status, lesson.getLessonId(),
                        attend.getStudent().getSchoolId());
                mHandler.sendMessage(mMessage);
            }
        }.start();
    }

    /**
     * For special lessons the lessonId argument becomes the rellcall id; rollcallSuccess set it to
     * the recall id. For other lessons rollCallId is used instead. A done response posts its full
     * student list, which mHandler shows with reload flags raised.
     */
    private Message sendModify(AttendType status, int lessonId, String schoolId) {
        Message mMessage = new Message();
        RequestLesson modify = null;
        try {
            ResponseLessonAttend data = null;
            //调用后台接口
            modify = new RequestLesson();
            //设置是否特殊课程
            modify.setSpecial(this.lesson.getSpecial());
            modify.setAttendType(status);
            modify.setSchoolCode(schoolId);
            if(this.lesson.getSpecial()){
                modify.setRellcallId(lessonId);
            }else{
                modify.setLessonId(rollCallId);
            }
            data = AppHandler.getInstance().modifySearchAttends(modify);
            if (data != null) {
                if (data.isDone()) {//成功并有数据
                    mMessage.what = WHAT_MODIFY_ATTEND_SUCCESS;
                    mMessage.obj = data.getAttends();
                } else {
                    mMessage.what = WHAT_MODIFY_ATTEND_RESPONSE_CODE_NOT_ZERO;
                    mMessage.obj = data;
                }
            } else {
                mMessage.what = WHAT_MODIFY_ATTEND_RESPONSE_NULL;
            }
        } catch (AppException e) {
            mMessage.what = WHAT_MODIFY_ATTEND_ERROR;
        } catch (Exception e) {
            mMessage.what = WHAT_MODIFY_ATTEND_ERROR;
        }
        return mMessage;
    }

    /**
     * 更新位置信息
     */
    private void updateLocation(GpsModel loc) {
        // A new fix is stored only when nothing is stored yet or when its latitude or longitude
        // differs from the stored one, compared for exact equality.
        if (null != loc) {
            GpsModel lastLoc = AppHandler.getInstance().getLocation();
            if (null == lastLoc) {
                AppHandler.getInstance().setLocation(loc);
            } else {
                if (!(loc.getLat() == lastLoc.getLat() && loc.getLong() == lastLoc.getLong())) {
                    AppHandler.getInstance().setLocation(loc);
                }
            }
        }
    }

    /**************************End:组件业务********************************************/


    /************************************Start:消息通知********************************************/
    //处理异步任务:通过Handler改变Label
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. Every case falls through to closeProgressDialog, including
            // timer ticks and location fixes.
            super.handleMessage(msg);
            switch (msg.what) {
                //匿名点名开始命令部分
                case WHAT_START_ROLLCALL_SUCCESS:
                    mResponseCall = (ResponseCall) msg.obj;
                    // rollCallId is stored before rollcallSuccess starts the counter, so every
                    // later query, modify and end request uses it.
                    rollCallId = mResponseCall.getRecallId();
                    rollcallSuccess(mResponseCall);
                    break;
                case WHAT_START_ROLLCALL_RESPONSE_CODE_NOT_ZERO:
                    rollcallResult();
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_START_ROLLCALL_RESPONSE_NULL:
                    rollcallResult();
                    break;
                case WHAT_START_ROLLCALL_ERROR:
                    rollcallResult();
                    break;
                //结束匿名点名部分
                case WHAT_FINISH_ROLLCALL_SUCCESS:
                    endCallSuccess((List<LessonAttendModel>) msg.obj);
                    break;
                case WHAT_FINISH_ROLLCALL_RESPONSE_CODE_NOT_ZERO:
                    endCallResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_FINISH_ROLLCALL_RESPONSE_NULL:
                    endCallResult(true, null);
                    break;
                case WHAT_FINISH_ROLLCALL_ERROR:
                    endCallResult(true, null);
                    break;
                //获取学生考勤信息
                case WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS:
                    searchAttendsSuccess((List<LessonAttendModel>) msg.obj, false);
                    break;
                case WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL:
                    showToast(R.string.common_response_list_data_null_str);
                    break;
                case WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO:
                    showToastMessage(((ResponseLessonAttend) msg.obj).getDesc());
                    break;
                case WHAT_LESSON_ATTENDS_RESPONSE_NULL:
                    showToast(R.string.rollcall_get_lesson_atteds_error_tip);
                    break;
                case WHAT_LESSON_ATTENDS_EXCEPTION:
                    showToast(R.string.rollcall_get_lesson_atteds_error_tip);
                    break;
                //修改学生出勤类型结果
                case WHAT_MODIFY_ATTEND_SUCCESS:
                    searchAttendsSuccess((List<LessonAttendModel>) msg.obj, true);
                    break;
                case WHAT_MODIFY_ATTEND_RESPONSE_CODE_NOT_ZERO:
                    modifyAttendsResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_MODIFY_ATTEND_RESPONSE_NULL:
                    showToast(R.string.rollcall_modify_attend_error_tip);
                    break;
                case WHAT_MODIFY_ATTEND_ERROR:
                    showToast(R.string.rollcall_modify_attend_error_tip);
                    break;
                //其他消息
                case WHAT_RELOAD:
                    isReload = true;
                    break;
                //计时器
                case WHAT_TIMER_COUNT:
                    // arg1 holds the elapsed seconds and obj the boolean done flag posted by the
                    // timer task.
                    updateCounter(msg.arg1, (Boolean) msg.obj);
                    break;
                case WHAT_LOCATION:
                    GpsModel loc = (GpsModel)msg.obj;
                    updateLocation(loc);
                    // Only the first fix starts the call; the flag is cleared right after
                    // startCall returns.
                    if (startCallCount == 1) {
                        startCall(loc);
                        startCallCount = 0;
                    }
                    break;
                //获取匿名点名的积分设置信息
                case WHAT_CALL_ADD_POINT_RESPONSE_DATA_SECCESS:
                    break;
                case WHAT_CALL_ADD_POINT_RESPONSE_DATA_NULL:
                    break;
                case WHAT_CALL_ADD_POINT_RESPONSE_CODE_NOT_ZERO:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_CALL_ADD_POINT_RESPONSE_NULL:
                    showToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_CALL_ADD_POINT_EXCEPTION:
                    showToast(R.string.common_exception_error_tip);
                    break;
            }
            closeProgressDialog();
        }
    };
    /************************************End:消息通知********************************************/

    /*******************************Start:组件事件响应**********************************************/
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores a tap that Utils.isFastDoubleClick reports as a fast repeat.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.rollcall_footer_tv_refresh) {
                // Refresh needs a started call (values >= 0); before that it shows the no-code
                // toast.
                if (values < 0) {
                    showToast(R.string.rollcall_no_call_code_tip_str);
                } else {
                    getLessonAttends();
                }
                //结束匿名点名按钮
            } else if (id == R.id.rollcall_footer_tv_finish) {
                startEndCall();
                //页面返回
            } else if (id == R.id.common_first_header_llyt_back) {
                // The header back button follows the same rule as the back key: it is blocked
                // while counting.
                if (isCalling) {
                    showToast(R.string.rollcall_back_press_tip_str);
                } else {
                    onBackPressed();
                }
            }
        }
    };

    OnExpandButtonListener mOnExpandButtonListener = new OnExpandButtonListener() {
        @Override
        public void onInsert(View v, int index, Object data) {
            // Both insert actions only show a toast; no list is changed.
            int id = v.getId();
            //出勤添加按钮
            if (id == R.id.rollcall_eb_attend) {
                Toast.makeText(RollcallActivity.this, "出勤添加", Toast.LENGTH_SHORT).show();
            } else if (id == R.id.rollcall_eb_absent) {
                Toast.makeText(RollcallActivity.this, "缺勤添加", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onExpand(View v, int index, Object data) {
            // The ExpandButton has already changed its state, so this only applies the new
            // visibility to the matching list.
            int id = v.getId();
            if (id == R.id.rollcall_eb_attend) {
                updateAttendExpand();
            } else if (id == R.id.rollcall_eb_absent) {
                updateAbsentExpand();
            }
        }
    };

    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The cancel button just dismisses the popup and leaves the countdown running.
            if (id == R.id.common_dialog_btn_left) {
                closeDialog();
            } else if (id == R.id.common_dialog_btn_right) {
                // Confirming ends the call before the countdown finishes. isCalling stays true
                // until the next tick: once endCallSuccess has set values to countTime + 1, that
                // tick is clamped and posted as done, which clears isCalling and stops the timer.
                closeDialog();
                endCall();
            }
        }
    };


    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch outside the popup closes it and is consumed.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeDialog();
                return true;
            }
            return false;
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Menu or back, on key down, closes the popup and is consumed. Key up and other keys
            // pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                }
            }
            return false;
        }
    };

    OnStateChangeListener mOnStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(View v, int index, Object data) {
            // Maps the current state to its picker index in the order onActivityResult expects.
            // For example, Late becomes 4. The picker gets the reason array, the preselected
            // index, the student model in "arg" and a title, and its result comes back under
            // PICK_REASON.
            LessonAttendModel mLessonAttendModel = (LessonAttendModel) data;
            int curIndex = 0;
            switch (mLessonAttendModel.getAttend()) {
                case Normal://正常
                    curIndex = 0;
                    break;
                case Affair:
                    curIndex = 1;
                    break;
                case Sick:
                    curIndex = 2;
                    break;
                case Early:
                    curIndex = 3;
                    break;
                case Late:
                    curIndex = 4;
                    break;
                case Absent:
                    curIndex = 5;
                    break;
                case Ignore:
                    curIndex = 6;
                    break;
            }
            Intent intent = new Intent();
            intent.setClass(RollcallActivity.this, DataPickerActivity.class);
            intent.putExtra("selectIndex", curIndex);
            intent.putExtra("pickDatas", getResources().
                    getStringArray(R.array.data_picker_reason_arr));
            intent.putExtra("arg", mLessonAttendModel);
            intent.putExtra("title", getResources().getString(R.string.data_picker_title_absent_reason_str));
            startActivityForResult(intent, PICK_REASON);
        }
    };


    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onReLoad(Object data, int code) {
            // Only reload code 7 is handled, by posting WHAT_RELOAD so the flag is set on the main
            // thread; the reload itself waits for the next onResume. onUpdate and onNotify do
            // nothing.
            if (code == 7) {
                Message msg = new Message();
                msg.what = WHAT_RELOAD;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onUpdate(Object data, int code) {
        }

        @Override
        public void onNotify(Object data, int code) {
        }
    };

    /*******************************End:组件事件响应*********************************************/
}
