/*
 * Shows one meeting's details and lets the user sign attendees in, view sign-in statistics, edit
 * the meeting or delete it. init() reads the meeting ID and status from the starting Intent. It
 * then builds the list, the header and two reusable popups, and loads the details on a background
 * thread. Background work never touches views: getDetail() and deleteMeeting() each return a
 * Message, and mHandler handles it on the main thread, either filling the header and the two list
 * groups or finishing with RESULT_OK. Button tags, statusId, meetingDetail and checkTime are
 * shared between the click handler and the popups, so each popup is configured just before it is
 * shown.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.MeetingDetailsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.MeetingDetailModel;
import edu.raldavio.hhstutalent.model.MeetingModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MeetingDetailsActivity extends ActivityBase {

    /**
     * Codes that mHandler switches on: 0 to 2 answer the detail load and 3 to 5 answer the delete,
     * so both background tasks share one handler.
     */
    private static final int MESSAGE_SUCCESS = 0x0000;                  //读取成功
    private static final int MESSAGE_ERROR = 0x0001;                    //读取失败
    private static final int MESSAGE_EXCEPTION = 0x0002;                //读取失败
    private static final int MESSAGE_DELETE_SUCCESS = 0x0003;           //删除成功
    private static final int MESSAGE_DELETE_ERROR = 0x0004;             //删除失败
    private static final int MESSAGE_DELETE_EXCEPTION = 0x0005;         //删除失败

    /**
     * Request code for the edit screen; onActivityResult only reacts when this code comes back
     * with RESULT_OK.
     */
    private static final int JUMP_REQUEST_CODE = 6;

    private ExpandableListView mListView;
    /**
     * Group titles, also used as the keys into childDatas; index 0 is the file group and index 1
     * the attendee group, matching expandGroup(0), expandGroup(1) and the groupPosition check in
     * the child click listener.
     */
    private String[] parentDatas = {"会议资料", "参会人员"};
    /**
     * Child rows per group, each row a list of cell strings; it is handed to the adapter empty and
     * filled by mHandler once the details arrive.
     */
    private Map<String, List<List<String>>> childDatas = new HashMap<>();
    private MeetingDetailsAdapter mAdapter;
    private LinearLayout mFootLlyt;                 // 签到动态布局
    private TextView mSingIn;                       // 签到
    private TextView mStatistics;                   // 签到统计

    // 会议标题模块
    private TextView mName;
    private TextView mAdress;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mDepartment;
    private TextView mNumber;
    private TextView mRecordNumber;

    // 详情PopupDialog
    private PopupWindow pop;                        //操作面板
    private TextView popTip;                        //提示文字
    private Button btnCancel;                       //操作按钮
    private Button btnSure;                         //操作按钮
    /**
     * Read in setHeader(); only the value 1 leaves the delete entry visible in the edit popup.
     */
    private int statusId;                           //会议状态

    private ProgressDialog mDialog;
    private Button mutilBtnCancel;
    private Button mutilBtnSure;
    private PopupWindow mutilPop;
    private TextView mutilPopTitle;
    private TextView mutilPopEdit;
    private TextView mutilPopDelect;
    private View titleBottomDivider;
    private View tip2BottomDivider;

    /**
     * Read from the "meetingId" extra, or 0 when the extra is absent; used by the detail load, the
     * delete call, the download post and the Intents to the statistics and rollcall screens.
     */
    private int meetingId;                          //会议ID

    /**
     * Rows for the file group, one single-cell row holding the file key per file.
     */
    private List<List<String>> datas = new ArrayList<>();
    /**
     * Rows for the attendee group, each holding sequence number, school ID code and name.
     */
    private List<List<String>> numbers = new ArrayList<>();
    /**
     * File values kept in the same order as datas, so a child position in group 0 indexes straight
     * into this list.
     */
    private List<String> meetingDatas = new ArrayList<>();

    /**
     * Set when the details load; passed as an extra to the statistics and edit screens, and stays
     * null if the load did not succeed.
     */
    private MeetingModel meetingDetail;             //会议详情
    /**
     * Passed as the "checkTime" extra to the rollcall screen.
     */
    private String checkTime;                       //签到时长

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When an edit comes back with RESULT_OK, this screen closes and reports RESULT_OK to its
        // own caller instead of reloading.
        if (requestCode == JUMP_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void init() {
        // The layout is set before super.init() and before any findViewById call, so the views
        // exist when they are looked up.
        setContentView(R.layout.activity_meeting_details_layout);
        super.init();
        // setHeader() must run before initMutilPopupDialog() because it sets statusId, which
        // decides whether delete is shown; initView() must run before initData() because it sets
        // meetingId and the adapter that the handler updates.
        setHeader();
        initView();
        initProgressDialog();
        initPopupDialog();
        initMutilPopupDialog();
        initData();
    }

    @Override
    protected void onPause() {
        // Popups are dismissed when the activity pauses, so none is left showing while the screen
        // is in the background.
        closeDialog();
        closeMutilDialog();
        super.onPause();
    }

    private void initData() {
        // The progress dialog stays up until mHandler handles the result message, whichever of the
        // three outcomes it is.
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            public void run() {
                mHandler.sendMessage(getDetail());
            }
        }.start();
    }

    /**
     * Runs off the main thread. A null reply or any thrown exception becomes MESSAGE_EXCEPTION. A
     * reply whose isDone() is false becomes MESSAGE_ERROR with the model attached, so its
     * description can be shown. Otherwise MESSAGE_SUCCESS carries the model.
     */
    private android.os.Message getDetail() {
        android.os.Message message = new android.os.Message();
        try {
            MeetingDetailModel model = AppHandler.getInstance().getMeetingDetail(meetingId);
            if (model != null) {
                if (model.isDone()) {
                    message.what = MESSAGE_SUCCESS;
                    message.obj = model;
                } else {
                    message.what = MESSAGE_ERROR;
                    message.obj = model;
                }
            } else {
                message.what = MESSAGE_EXCEPTION;
            }
        } catch (Exception e) {
            message.what = MESSAGE_EXCEPTION;
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Runs on the thread that created it, here the main thread, so it is where the loaded data and
     * the delete outcome reach the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            MeetingDetailModel model;
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    model = (MeetingDetailModel) msg.obj;
                    closeProgressDialog();
                    meetingDetail = model.getData().getMeeting();
                    mName.setText(model.getData().getMeeting().getMeetingName());
                    mAdress.setText(model.getData().getMeeting().getMeetingAddress());
                    mStartTime.setText(model.getData().getMeeting().getMeetingDate() + " " + model.getData().getMeeting().getStartTime());
                    mEndTime.setText(model.getData().getMeeting().getMeetingDate() + " " + model.getData().getMeeting().getEndTime());
                    mDepartment.setText(model.getData().getMeeting().getDepartmentName());
                    mNumber.setText(model.getData().getMeeting().getAttendingCount() + "");
                    // The recorded count is the number of members returned, while the attending
                    // count comes from the meeting record itself.
                    mRecordNumber.setText(model.getData().getMembers().size() + "");
                    checkTime = model.getData().getMeeting().getCheckTime();

                    // Each file entry adds its value to meetingDatas and its key as a one-cell row
                    // to datas in the same pass, so the two lists stay index-aligned: the third
                    // key shown in group 0 opens the third value.
                    Map<String, String> metas = model.getData().getFiles();
                    Set<String> metasSet = metas.keySet();
                    for (String str : metasSet) {
                        meetingDatas.add(metas.get(str));
                        List<String> strings = new ArrayList<>();
                        strings.add(str);
                        datas.add(strings);
                    }

                    // Sequence numbers start at 1, so the member at index 0 gives a row like ["1",
                    // school ID, name].
                    for (int i = 0; i < model.getData().getMembers().size(); i++) {
                        List<String> strings = new ArrayList<>();
                        strings.add((i + 1) + "");
                        strings.add(model.getData().getMembers().get(i).getSchoolIdcode());
                        strings.add(model.getData().getMembers().get(i).getName());
                        numbers.add(strings);
                    }

                    // The lists are appended to, not cleared, before being placed under the group
                    // titles; the adapter is then told to refresh and both groups are opened.
                    childDatas.put(parentDatas[0], datas);
                    childDatas.put(parentDatas[1], numbers);
                    mAdapter.notifyDataSetChanged();
                    mListView.expandGroup(0);
                    mListView.expandGroup(1);
                    break;
                case MESSAGE_ERROR:
                    model = (MeetingDetailModel) msg.obj;
                    closeProgressDialog();
                    // Shows the server's description carried by the not-done model.
                    showToastMessage(model.getDesc());
                    break;
                case MESSAGE_EXCEPTION:
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    break;
                // A successful delete ends the screen with RESULT_OK and an empty Intent.
                case MESSAGE_DELETE_SUCCESS:
                    closeProgressDialog();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case MESSAGE_DELETE_ERROR:
                    closeProgressDialog();
                    // Only MESSAGE_DELETE_ERROR carries a response object; the success and
                    // exception messages leave obj unset.
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    break;
                case MESSAGE_DELETE_EXCEPTION:
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    break;
            }
        }
    };

    /**
     * 设置页面头部
     */
    private void setHeader() {
        // Defaults to 0 when the extra is missing, which hides the delete entry.
        statusId = getIntent().getIntExtra("statusId", 0);
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.meeting_details_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        meetingId = getIntent().getIntExtra("meetingId", 0);
        mListView = (ExpandableListView) findViewById(R.id.meeting_details_lv);
        mFootLlyt = (LinearLayout) findViewById(R.id.meeting_details_foot_llyt);
        mSingIn = (TextView) findViewById(R.id.meeting_details_sign_in);
        mStatistics = (TextView) findViewById(R.id.meeting_details_statistics);
        mSingIn.setOnClickListener(mOnClickListener);
        mStatistics.setOnClickListener(mOnClickListener);
        // The meeting summary is inflated as a list header, added with false so it cannot be
        // selected; mHandler fills its text views.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.meeting_details_header_layout, null);
        mName = (TextView) view.findViewById(R.id.meeting_details_name);
        mAdress = (TextView) view.findViewById(R.id.meeting_details_adress);
        mStartTime = (TextView) view.findViewById(R.id.meeting_details_start_time);
        mEndTime = (TextView) view.findViewById(R.id.meeting_details_end_time);
        mDepartment = (TextView) view.findViewById(R.id.meeting_details_department);
        mNumber = (TextView) view.findViewById(R.id.meeting_details_number);
        mRecordNumber = (TextView) view.findViewById(R.id.meeting_details_recorded);
        mListView.addHeaderView(view, null, false);

        // The adapter receives the same parentDatas array and childDatas map that mHandler later
        // fills before calling notifyDataSetChanged.
        mAdapter = new MeetingDetailsAdapter(getApplicationContext(), parentDatas, childDatas);
        mListView.setAdapter(mAdapter);
        // The group indicator is drawn in a band near the right edge; on a display 1080 pixels
        // wide it spans 1020 to 1070.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        mListView.setIndicatorBounds(width - 60, width - 10);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only rows in the files group (group 0) open a file.
                if (groupPosition != 0) {
                    return false;
                }
                // The download post is sent on its own thread and its outcome is only logged; the
                // file is opened straight away without waiting for it.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            HttpProvider.postEmptyMessageWithSendStatus("https://app.campus.example/app/meeting/download?meetingId=" + meetingId, AppHandler.getInstance().getSessionValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                // The stored value for this child is parsed as a URI and handed to whichever app
                // handles ACTION_VIEW for it.
                Uri uri2 = Uri.parse(meetingDatas.get(childPosition));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intent);
                return true;
            }
        });

        // Only tab 1 shows the modify action and the sign-in and statistics footer; on other tabs
        // the screen is view-only.
        if (getIntent().getIntExtra("tabSelectId", 0) == 1) {
            mFirstTvDo.setVisibility(View.VISIBLE);
            mFirstTvDo.setText(R.string.meeting_details_modify_str);
            mFirstTvDo.setOnClickListener(mOnClickListener);
            mFootLlyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化会议修改与删除弹出框
     */
    private void initMutilPopupDialog() {
        // The popup view is built once and reused; openMutilDialog only adjusts its buttons before
        // each showing.
        View view = getLayoutInflater().inflate(R.layout.common_dialog_mutil_tip_layout, null);
        mutilPopTitle = (TextView) view.findViewById(R.id.common_dialog_mutil_tip_tv_title);
        mutilPopTitle.setText(getResources().getString(R.string.meeting_details_modify_pop_str));
        mutilPopTitle.setVisibility(View.VISIBLE);

        titleBottomDivider = view.findViewById(R.id.common_dialog_mutil_title_bottom_divider);
        titleBottomDivider.setVisibility(View.VISIBLE);

        mutilPopEdit = (TextView) view.findViewById(R.id.common_dialog_mutil_tip_tv_tip1);
        mutilPopEdit.setBackground(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
        mutilPopEdit.setOnClickListener(mOnClickListener);
        mutilPopEdit.setText(getResources().getString(R.string.meeting_details_edit_pop_str));
        // The text is set plainly, then replaced with a styled copy of itself at size 15 in the
        // shared blue colour.
        mutilPopEdit.setText(Utils.setTextSameStyle(mutilPopEdit.getText().toString(), getApplicationContext(), 15f, ColorStateList.valueOf(0xFF45BCE3)));

        titleBottomDivider = view.findViewById(R.id.common_dialog_mutil_tip1_bottom_divider);
        titleBottomDivider.setVisibility(View.VISIBLE);

        mutilPopDelect = (TextView) view.findViewById(R.id.common_dialog_mutil_tip_tv_tip2);
        mutilPopDelect.setBackground(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
        mutilPopDelect.setOnClickListener(mOnClickListener);
        mutilPopDelect.setText(getResources().getString(R.string.meeting_details_delete_pop_str));
        mutilPopDelect.setText(Utils.setTextSameStyle(mutilPopDelect.getText().toString(), getApplicationContext(), 15f, ColorStateList.valueOf(0xFF45BCE3)));
        mutilPopDelect.setVisibility(View.VISIBLE);

        tip2BottomDivider = view.findViewById(R.id.common_dialog_mutil_tip2_bottom_divider);
        tip2BottomDivider.setVisibility(View.VISIBLE);
        // 判断会议已经结束或者未结束
        if (statusId != 1) {
            mutilPopDelect.setVisibility(View.GONE);
            tip2BottomDivider.setVisibility(View.GONE);
        }

        mutilBtnCancel = (Button) view.findViewById(R.id.common_dialog_mutil_tip_btn_left);
        mutilBtnCancel.setOnClickListener(mOnClickListener);
        mutilBtnSure = (Button) view.findViewById(R.id.common_dialog_mutil_tip_btn_right);
        mutilBtnSure.setOnClickListener(mOnClickListener);
        // Both popups share touchListener and keyListener, so an outside touch, Back or Menu
        // closes whichever is open.
        mutilPop = PopupDialog.getFullPopup(view, touchListener, keyListener);
    }

    /**
     * 初始化会议签到与删除确认弹出框
     */
    private void initPopupDialog() {
        View view = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        // The auto-add switch row starts hidden; the sign-in click shows it and the delete click
        // hides it again, because the same popup serves both.
        switchLinearLayout = (LinearLayout) view.findViewById(R.id.switch_linearlayout);
        switchLinearLayout.setVisibility(View.GONE);
        switchTips = (TextView) view.findViewById(R.id.switch_linearlayout_tip);
        switchTips.setText(getResources().getString(R.string.meeting_details_add_number_tips_str));

        aSwitchButton = (Switch) view.findViewById(R.id.people_switch);
        // isAdd mirrors the switch as 1 or 0 and is sent as the "autoAdd" extra when sign-in is
        // confirmed.
        aSwitchButton.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isAdd = 1;
                } else {
                    isAdd = 0;
                }
            }
        });

        btnCancel = (Button) view.findViewById(R.id.common_dialog_btn_left);
        btnCancel.setOnClickListener(mOnClickListener);
        btnSure = (Button) view.findViewById(R.id.common_dialog_btn_right);
        btnSure.setOnClickListener(mOnClickListener);
        popTip = (TextView) view.findViewById(R.id.common_dialog_tv_tip);
        pop = PopupDialog.getFullPopup(view, touchListener, keyListener);
    }

    /**
     * Same shape as getDetail(): a null reply or an exception gives MESSAGE_DELETE_EXCEPTION, a
     * not-done reply gives MESSAGE_DELETE_ERROR with the response attached, and a done reply gives
     * MESSAGE_DELETE_SUCCESS.
     */
    private Message deleteMeeting() {
        Message message = new Message();
        try {
            BaseResponse response = AppHandler.getInstance().deleteMeeting(meetingId);
            if (response != null) {
                if (response.isDone()) {
                    message.what = MESSAGE_DELETE_SUCCESS;
                } else {
                    message.what = MESSAGE_DELETE_ERROR;
                    message.obj = response;
                }
            } else {
                message.what = MESSAGE_DELETE_EXCEPTION;
            }
        } catch (Exception e) {
            message.what = MESSAGE_DELETE_EXCEPTION;
            e.printStackTrace();
        }
        return message;
    }

    // 打开会议修改与删除弹出框
    private void openMutilDialog(int type, String str) {
        // Nothing happens unless the activity is active and not finishing; calling while the popup
        // is open dismisses it instead, so the method toggles.
        if (getActiveState() && !this.isFinishing()) {
            if (mutilPop.isShowing()) {
                mutilPop.dismiss();
            } else {
                // Only the cancel button is shown, with the single-button background; the confirm
                // button is hidden because the edit and delete rows act on their own.
                mutilBtnCancel.setVisibility(View.VISIBLE);
                mutilBtnCancel.setBackground(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
                mutilBtnCancel.setText(Utils.setBottonTextSameStyle(mutilBtnCancel, getApplicationContext(), 15f, ColorStateList.valueOf(0xFF45BCE3)));
                mutilBtnSure.setVisibility(View.GONE);
                mutilPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    // 打开会议签到与删除确认弹出框
    private void openDialog(String str) {
        if (getActiveState() && !this.isFinishing()) {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                // Both buttons are made visible and restyled on every opening, since the same
                // popup is reused for sign-in and delete.
                setDialogView(str);
                pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    private void setDialogView(String str) {
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setBackground(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackground(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
        popTip.setText(str);
    }

    /**
     * The null check covers calls made before initPopupDialog() has built the popup.
     */
    private void closeDialog() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void closeMutilDialog() {
        if (mutilPop != null && mutilPop.isShowing()) {
            mutilPop.dismiss();
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_first_header_tv_do:                    //修改
                    openMutilDialog(0, null);
                    break;
                case R.id.meeting_details_sign_in:                      //签到
                    // Tag 1 marks the confirm button as sign-in; each path that opens pop sets the
                    // tag first, so the cast in the right-button case finds an int.
                    switchLinearLayout.setVisibility(View.VISIBLE);
                    btnSure.setTag(1);
                    openDialog(getString(R.string.meeting_details_sing_in_tips_str));
                    break;
                case R.id.meeting_details_statistics:                   //签到统计
                    // Passes meetingDetail, which is still null if the details have not loaded
                    // successfully.
                    Intent intent = new Intent();
                    intent.setClass(MeetingDetailsActivity.this, MeetingCountActivity.class);
                    intent.putExtra("meetingId", meetingId);
                    intent.putExtra("meetingDetail", meetingDetail);
                    startActivity(intent);
                    break;
                case R.id.common_dialog_mutil_tip_tv_tip1://修改会议
                    Intent intentEdit = new Intent();
                    intentEdit.putExtra("meetingDetail", meetingDetail);
                    intentEdit.setClass(MeetingDetailsActivity.this, MeetingCreateActivity.class);
                    // Started for a result, so a saved edit can close this screen through
                    // onActivityResult.
                    startActivityForResult(intentEdit, JUMP_REQUEST_CODE);
                    break;
                case R.id.common_dialog_mutil_tip_tv_tip2://删除会议
                    switchLinearLayout.setVisibility(View.GONE);
                    // The edit popup is closed first, so only the confirmation popup remains on
                    // screen.
                    closeMutilDialog();
                    btnCancel.setText(getResources().getString(R.string.common_header_btn_cancel_str));
                    btnCancel.setText(Utils.setBottonTextSameStyle(btnCancel, getApplicationContext(), 17f, ColorStateList.valueOf(0xFF45BCE3)));
                    btnSure.setText(getResources().getString(R.string.common_header_btn_ensure_str));
                    btnSure.setText(Utils.setBottonTextSameStyle(btnSure, getApplicationContext(), 17f, ColorStateList.valueOf(0xFF45BCE3)));
                    btnCancel.setTag(3);
                    // Tag 2 marks the confirm button as delete.
                    btnSure.setTag(2);
                    openDialog(getString(R.string.meeting_details_delete_tips_str));
                    break;
                case R.id.common_dialog_mutil_tip_btn_left:
                    closeMutilDialog();
                    break;
                case R.id.common_dialog_btn_left:
                    closeDialog();
                    break;
                case R.id.common_dialog_btn_right:
                    int number;
                    // The tag decides the action: 1 opens rollcall with the current isAdd,
                    // meetingId and checkTime; 2 shows progress and deletes on a background
                    // thread; any other value does nothing.
                    number = (int) v.getTag();
                    switch (number) {
                        case 1:
                            Intent intentRollcall = new Intent();
                            intentRollcall.setClass(MeetingDetailsActivity.this, MeetingRollcallActivity.class);
                            intentRollcall.putExtra("autoAdd", isAdd);
                            intentRollcall.putExtra("meetingId", meetingId);
                            intentRollcall.putExtra("checkTime", checkTime);
                            startActivity(intentRollcall);
                            break;
                        case 2:
                            // The delete result comes back through mHandler, which closes this
                            // progress dialog in every outcome.
                            openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str2));
                            new Thread() {
                                @Override
                                public void run() {
                                    mHandler.sendMessage(deleteMeeting());
                                }
                            }.start();
                            break;
                    }
                    break;
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_OUTSIDE arrives for touches outside the popup window; both popups are closed
            // and the event is consumed.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeDialog();//showing为true
                closeMutilDialog();
                return true;
            }
            return false;
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Menu or Back is consumed; other keys and key-up events pass
            // through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    closeMutilDialog();
                    return true;
                }
            }
            return false;
        }
    };

    private TextView switchTips;
    private Switch aSwitchButton;
    private LinearLayout switchLinearLayout;
    /**
     * Starts at 0, so auto-add is off until the switch is turned on; the value carries over
     * between openings because the popup view is reused.
     */
    private int isAdd = 0;

    /**
     * 初始化加转条
     */
    private void initProgressDialog() {
        // Back can cancel the progress dialog, but touching outside it cannot.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 打开加载条
     *
     * @param str 显示提示性文字
     */
    private void openProgressDialog(String str) {
        // Updates the message even when the dialog is already showing, so a second call only
        // changes the text.
        if (mDialog != null) {
            mDialog.setMessage(str);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 关闭加载条
     */
    private void closeProgressDialog() {
        // Skipped while finishing, so no dialog call is made on an activity that is going away.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
}
