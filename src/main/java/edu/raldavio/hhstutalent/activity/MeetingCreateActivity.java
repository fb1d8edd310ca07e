/*
 * Builds the screen for creating or editing a club meeting. When a MeetingModel is passed in the
 * intent it fills the form from it; either way it loads the department list on a worker thread and
 * later submits the form on another worker thread. Both background jobs return a Message that is
 * posted to mHandler, which runs on the main thread, closes the progress dialog and then updates
 * the UI or finishes the screen. The date, time, duration and department pickers are created only
 * after the department list loads, so until then tapping those fields does nothing. Submission
 * runs only after checkCommit passes, which checks the network and then the required fields in
 * order.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.MeetingCreateDepartMentModel;
import edu.raldavio.hhstutalent.model.MeetingModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * @Description: 发布社团会议
 */
public class MeetingCreateActivity extends ActivityBase {
    /**
     * Message codes that the worker threads in getDepartment and startSubmit put in msg.what and
     * that mHandler dispatches on; each value must stay distinct.
     */
    private static final int MESSAGE_DEPARTMENT_SUCCESS = 0;
    private static final int MESSAGE_DEPARTMENT_ERROR = 1;
    private static final int MESSAGE_SUBMIT_SUCCESS = 2;
    private static final int MESSAGE_SUBMIT_ERROR = 3;
    private static final int MESSAGE_SUBMIT_EXPECTION = 4;

    /**
     * 会议ID
     */
    private int meetingId = -1;

    /**
     * 会议名称
     */
    private EditText mName;

    /**
     * 会议地址
     */
    private EditText mAdress;

    /**
     * 会议日期
     */
    private TextView mMeetingDate;

    /**
     * 开始时间
     */
    private TextView mStartTime;

    /**
     * 结束时间
     */
    private TextView mEndTime;


    /**
     * 社团部门
     */
    private int departmentId;
    /**
     * Shows only the department name; the matching id is kept in departmentId, and that id is what
     * gets submitted.
     */
    private TextView mDepartment;

    private TextView mData;

    /**
     * 人数
     */
    private EditText mNumber;

    /**
     * 周期的控件
     */
    private TextView mDuration;
    /**
     * 周期布局
     */
    private LinearLayout mDurationLlyt;

    /**
     * 时间控件
     */
    private TimePickerView date;

    /**
     * 时间控件开始时间
     */
    private TimePickerView startTime;

    /**
     * 时间控件结束时间
     */
    private TimePickerView endTime;

    /**
     * 部门控件
     */
    private OptionsPickerView departmentPicker;

    /**
     * 周期控件
     */
    private OptionsPickerView durationPicker;

    /**
     * 加载框
     */
    private ProgressDialog mDialog;

    /**
     * 社团部门的name
     */
    private List<String> departmentDatas;

    /**
     * 社团部门的ID
     */
    private List<Integer> departmentIdDatas;

    /**
     * 周期的数据
     */
    private List<String> durationDatas;


    /**
     * 会议详情
     */
    private MeetingModel meetingDetail;

    /**
     * @Description: 初始化
     */
    @Override
    protected void init() {
        // The layout is set before initView runs its findViewById lookups, which would otherwise
        // find nothing.
        setContentView(R.layout.activity_meeting_create_layout);
        super.init();
        setHeader();
        initView();
        // initProgressDialog must run before initDepartment, because openProgressDialog silently
        // shows nothing while mDialog is null.
        initProgressDialog();
        initDepartment();
    }

    /**
     * @Description: 初始化标题
     */
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.meeting_create_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.meeting_create_commit_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);
    }


    /**
     * @Description: 初始化view
     */
    private void initView() {
        // A non-null meetingDetail means an existing meeting is being edited; without it the form
        // starts empty and meetingId stays -1.
        meetingDetail = (MeetingModel) getIntent().getSerializableExtra("meetingDetail");
        mName = (EditText) findViewById(R.id.meeting_create_name);
        // Both text fields drop characters matched by Utils.emojiFilter and cap input at 100
        // characters.
        mName.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(100)});
        mAdress = (EditText) findViewById(R.id.meeting_create_adress);
        mAdress.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(100)});
        mMeetingDate = (TextView) findViewById(R.id.meeting_create_date);
        mStartTime = (TextView) findViewById(R.id.meeting_create_start_time);
        mEndTime = (TextView) findViewById(R.id.meeting_create_end_time);
        mDepartment = (TextView) findViewById(R.id.meeting_create_department);
        mData = (TextView) findViewById(R.id.meeting_create_data);
        mNumber = (EditText) findViewById(R.id.meeting_create_number);
        mDurationLlyt = (LinearLayout) findViewById(R.id.meeting_create_duration_llyt);
        mDuration = (TextView) findViewById(R.id.meeting_create_duration);

        mMeetingDate.setOnClickListener(mOnClickListener);
        mStartTime.setOnClickListener(mOnClickListener);
        mEndTime.setOnClickListener(mOnClickListener);
        mDepartment.setOnClickListener(mOnClickListener);
        mDurationLlyt.setOnClickListener(mOnClickListener);

        if (meetingDetail != null) { //说明是修改
            meetingId = meetingDetail.getId();
            mFirstTvTitle.setText(R.string.meeting_details_modify_pop_str);
            mName.setText(meetingDetail.getMeetingName());
            mAdress.setText(meetingDetail.getMeetingAddress());
            mMeetingDate.setText(meetingDetail.getMeetingDate());
            mStartTime.setText(meetingDetail.getStartTime());
            mEndTime.setText(meetingDetail.getEndTime());
            // The department id is restored along with its name, so an unchanged department is
            // still submitted correctly without opening the picker.
            departmentId = meetingDetail.getDepartmentId();
            mDepartment.setText(meetingDetail.getDepartmentName());
            // attendingCount is an int, so it is converted to text for the EditText.
            mNumber.setText(String.valueOf(meetingDetail.getAttendingCount()));
            mDuration.setText(meetingDetail.getCheckTime());
        }
    }

    /**
     * @Description: 初始化部门
     */
    private void initDepartment() {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // The request runs off the main thread; its result Message goes to mHandler, which closes
        // the dialog opened above.
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(getDepartment());
            }
        }.start();
    }

    /**
     * @Description: 获取部门
     */
    private Message getDepartment() {
        // Runs on the worker thread. Only a successful response is attached to msg.obj; a failed
        // response and any exception both map to MESSAGE_DEPARTMENT_ERROR with no payload.
        Message msg = new Message();
        try {
            MeetingCreateDepartMentModel response = AppHandler.getInstance().getMeetingDepartment();
            if (response.isDone()) {
                msg.what = MESSAGE_DEPARTMENT_SUCCESS;
                msg.obj = response;
            } else {
                msg.what = MESSAGE_DEPARTMENT_ERROR;
            }
        } catch (Exception e) {
            msg.what = MESSAGE_DEPARTMENT_ERROR;
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * @Description: 初始化时间
     */
    private void initPickerView() {
        //时间选择器
        date = new TimePickerView.Builder(MeetingCreateActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // This picker shows only year, month and day, and the label is formatted as
                // yyyy-MM-dd.
                mMeetingDate.setText(getTime(date, true));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).build();

        //时间选择器
        startTime = new TimePickerView.Builder(MeetingCreateActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Choosing a new start time clears the end time, so the end time must be picked
                // again and re-checked against the new start by compareDate.
                mStartTime.setText(getTime(date, false));
                mEndTime.setText("");
            }
        }).setType(new boolean[]{false, false, false, true, true, false}).build();

        endTime = new TimePickerView.Builder(MeetingCreateActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The end time is accepted only if it is strictly after the start; with a start of
                // 09:00, an end of 09:00 or 08:45 shows the error toast and leaves the end label
                // unchanged.
                if (compareDate(mStartTime.getText().toString(), getTime(date, false))) {
                    mEndTime.setText(getTime(date, false));
                } else {
                    showToast(R.string.meeting_create_end_time_select_error_str);
                }
            }
        }).setType(new boolean[]{false, false, false, true, true, false}).build();

        // The duration choices are fixed; the picker's first-column index selects the string, so
        // index 1 gives "10".
        durationDatas = new ArrayList<>();
        durationDatas.add("5");
        durationDatas.add("10");
        durationDatas.add("15");
        durationPicker = new OptionsPickerView.Builder(MeetingCreateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mDuration.setText(durationDatas.get(options1));
            }
        }).build();
        durationPicker.setPicker(durationDatas);

        // The department picker's items are set later in mHandler once the list arrives; the
        // selected index reads the same position in both parallel lists, so name and id stay
        // matched.
        departmentPicker = new OptionsPickerView.Builder(MeetingCreateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mDepartment.setText(departmentDatas.get(options1));
                departmentId = departmentIdDatas.get(options1);
            }
        }).build();
    }

    /**
     * @param date         时间
     * @param isStringData 需要的是yyyy-MM-dd
     * @Description: 格式化时间
     */
    private String getTime(Date date, boolean isStringData) {
        // A new formatter is built on each call. true gives year-month-day text for the date
        // label, and false gives 24-hour HH:mm, so a quarter past two in the afternoon becomes
        // "14:15".
        SimpleDateFormat format = null;
        if (isStringData) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            format = new SimpleDateFormat("HH:mm");
        }
        return format.format(date);
    }

    /*比较时间大小*/
    private boolean compareDate(String startTimeString, String endTimeString) {
        // Both strings are parsed as HH:mm on the same day, so comparing millis compares clock
        // times only. Unparseable input, such as an empty start, leaves isSuccess false, and the
        // caller treats that as an invalid end time.
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("HH:mm");
        boolean isSuccess = false;
        try {
            java.util.Date startTimestemp = df.parse(startTimeString);
            java.util.Date endTimeStemp = df.parse(endTimeString);
            if (endTimeStemp.getTime() > startTimestemp.getTime()) {
                isSuccess = true;
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * @Description: 开始提交
     */
    private Message startSubmit() {
        // Runs on the worker thread started by the commit button, after checkCommit has passed.
        // The same request serves both create and edit; the id set below tells them apart.
        Message msg = new Message();
        MeetingModel request = new MeetingModel();
        request.setMeetingName(mName.getText().toString());
        request.setMeetingAddress(mAdress.getText().toString());
        request.setMeetingDate(mMeetingDate.getText().toString());
        request.setStartTime(mStartTime.getText().toString());
        request.setEndTime(mEndTime.getText().toString());
        request.setDepartmentId(departmentId);
        if (Utils.isNull(mNumber) || Utils.isBlank(mName.getText().toString().replaceAll(" ", ""))) {
            request.setAttendingCount(1);
        } else {
            request.setAttendingCount(Integer.parseInt(mNumber.getText().toString()));
        }
        request.setCheckTime(mDuration.getText().toString());
        // meetingId is -1 for a new meeting, or the edited meeting's id as set in initView.
        request.setId(meetingId);
        try {
            // Only a failed response is attached to msg.obj, so mHandler can show its description;
            // an exception carries no payload.
            BaseResponse response = AppHandler.getInstance().getMeetingCreateSubmit(request);
            if (response.isDone()) {
                msg.what = MESSAGE_SUBMIT_SUCCESS;
            } else {
                msg.what = MESSAGE_SUBMIT_ERROR;
                msg.obj = response;
            }
        } catch (Exception e) {
            msg.what = MESSAGE_SUBMIT_EXPECTION;
            e.printStackTrace();
        }
        return msg;
    }

    /*****************************************
     **************以下为共用方法区
     ******************************************/
    /**
     * @Description: 判空
     */
    private boolean checkCommit() {
        // Checks run in a fixed order and stop at the first failure, showing that field's hint as
        // a toast: network, name, address, date, start, end, department, then attendee count. Name
        // and address count as empty once spaces are removed, so "   " fails.
        hideSoftKeyBoard();
        if (!checkNetwork()) {
            showToast(R.string.student_entry_network_error_str);
            return false;
        }
        if (Utils.isNull(mName) || Utils.isBlank(mName.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.meeting_create_name_hint_str);
            return false;
        } else if (Utils.isNull(mAdress) || Utils.isBlank(mAdress.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.meeting_create_adress_hint_str);
            return false;
        } else if (Utils.isTextViewNull(mMeetingDate)) {
            showToast(R.string.meeting_create_date_hint_str);
            return false;
        } else if (Utils.isTextViewNull(mStartTime)) {
            showToast(R.string.meeting_create_start_time_hint_str);
            return false;
        } else if (Utils.isTextViewNull(mEndTime)) {
            showToast(R.string.meeting_create_end_time_hint_str);
            return false;
        } else if (Utils.isTextViewNull(mDepartment)) {
            showToast(R.string.meeting_create_department_hint_str);
            return false;
        } else if (Utils.isNull(mNumber) || Utils.isBlank(mNumber.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.meeting_create_number_hint_str);
            return false;
        } else if (Integer.parseInt(mNumber.getText().toString()) < 1) {
            showToast(R.string.meeting_create_number_error_str);
            return false;
        } else {
            return true;
        }
    }

    /**
     * @Description: 主线程的handler
     */
    private Handler mHandler = new Handler() {
        // The handler is created as a field on the thread that builds the activity, so it handles
        // the worker threads' messages on the main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_DEPARTMENT_SUCCESS://部门成功
                    // The pickers are built here, so they exist only after a successful department
                    // load; the department lists are rebuilt from scratch each time this runs.
                    initPickerView();
                    closeProgressDialog();
                    departmentDatas = new ArrayList<>();
                    departmentIdDatas = new ArrayList<>();
                    MeetingCreateDepartMentModel model = (MeetingCreateDepartMentModel) msg.obj;
                    // Index i fills both lists, keeping each name at the same position as its id.
                    for (int i = 0; i < model.getData().size(); i++) {
                        departmentDatas.add(model.getData().get(i).getName());
                        departmentIdDatas.add(model.getData().get(i).getId());
                    }
                    departmentPicker.setPicker(departmentDatas);
                    break;
                case MESSAGE_DEPARTMENT_ERROR://部门失败
                    closeProgressDialog();
                    showToast(R.string.meeting_create_department_error_str);
                    break;
                case MESSAGE_SUBMIT_SUCCESS://提交成功
                    closeProgressDialog();
                    Intent intent = new Intent();
                    // RESULT_OK with an empty intent tells the calling screen the meeting was
                    // saved, before this screen closes.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case MESSAGE_SUBMIT_ERROR://提交失败
                    closeProgressDialog();
                    BaseResponse response = (BaseResponse) msg.obj;
                    // Shows the server's own description of why the submission failed.
                    showToastMessage(response.getDesc());
                    break;
                case MESSAGE_SUBMIT_EXPECTION://提交异常
                    closeProgressDialog();
                    showToast(R.string.meeting_create_submit_exception_str);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Description: 点击事件的监听
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_first_header_tv_do://完成
                    // The header's action button submits the form; the request runs on a worker
                    // thread and reports back through mHandler.
                    if (checkCommit()) {
                        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str2));
                        new Thread() {
                            @Override
                            public void run() {
                                mHandler.sendMessage(startSubmit());
                            }
                        }.start();
                    }
                    break;
                case R.id.meeting_create_date:// 日期
                    hideSoftKeyBoard();
                    // The pickers stay null until the department list loads, so these null checks
                    // make taps do nothing before then.
                    if (date != null) {
                        date.show();
                    }
                    break;
                case R.id.meeting_create_start_time://开始时间
                    hideSoftKeyBoard();
                    if (startTime != null) {
                        startTime.show();
                    }
                    break;
                case R.id.meeting_create_end_time://结束时间
                    hideSoftKeyBoard();
                    // An end time cannot be chosen before a start time, because compareDate needs
                    // a start to compare against.
                    if (mStartTime.getText().toString().isEmpty()) {
                        showToast(R.string.meeting_create_end_time_error_str);
                    } else {
                        if (endTime != null) {
                            endTime.show();
                        }
                    }
                    break;
                case R.id.meeting_create_department://部门
                    hideSoftKeyBoard();
                    if (departmentPicker != null) {
                        departmentPicker.show();
                    }
                    break;
                case R.id.meeting_create_duration_llyt://周期
                    hideSoftKeyBoard();
                    if (durationPicker != null) {
                        durationPicker.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Description: 初始化加载对话框
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can dismiss the dialog, but touches outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * @Description: 加载对话框
     */
    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            // The message is updated even when the dialog is already showing, so a second open
            // just changes its text.
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * @Description: 取消对话框
     */
    private void closeProgressDialog() {
        // Skipped once the activity is finishing, so a late worker-thread result does not act on a
        // dialog whose window is going away.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * @Description: 隐藏软键盘
     */
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(this
                    .getSystemService(INPUT_METHOD_SERVICE));
            // With no focused view, requireNonNull throws; the catch below turns that into a
            // no-op, so hiding the keyboard never stops the click handling that follows.
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
