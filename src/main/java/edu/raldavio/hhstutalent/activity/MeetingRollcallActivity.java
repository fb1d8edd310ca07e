/*
 * Runs a meeting roll call and shows who has checked in. In normal mode it waits for the first GPS
 * fix, sends a start request with that location, shows the returned code and counts down the
 * check-in window on a circular bar; in statistics mode it skips location and only loads the
 * attendance lists for the id it was given. Each network call runs on a new thread that builds a
 * Message, and mHandler applies the result on the main thread, so all view changes happen there.
 * The isCalling flag is set when a start succeeds and cleared when the call ends, and it decides
 * whether back, refresh, ending and status editing are allowed.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.MeetingRollCallAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GpsModel;
import edu.raldavio.hhstutalent.model.MeetingRollUserModel;
import edu.raldavio.hhstutalent.model.MeetingRollcallModel;
import edu.raldavio.hhstutalent.model.MeetingRollcallUserModel;
import edu.raldavio.hhstutalent.provider.LocationUtils;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircularSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议点名页
 */
public class MeetingRollcallActivity extends ActivityBase {

    // 处理消息逻辑
    private static final int MESSAGE_ROLL_CODE_SUCCESS = 0;
    private static final int MESSAGE_ROLL_CODE_ERROE = 1;
    private static final int MESSAGE_ROLL_CODE_EXCEPTION = 2;
    private static final int MESSAGE_NUMBER_LIST_SUCCESS = 3;
    private static final int MESSAGE_NUMBER_LIST_ERROR = 4;
    private static final int MESSAGE_NUMBER_LIST_EXCEPTION = 5;
    private static final int MESSAGE_END_ROLL_SUCCESS = 6;
    /**
     * Kept apart from the result codes 0 to 6 so a location message can never be taken for a
     * request result in the shared handler.
     */
    private final int WHAT_LOCATION = 60;

    private TextView mRollCodeTips, mRollCode, mRollTime, mRollTips, mRollEndHeaderTips;
    private TextView mRollEndTips, mRollEndTipsTwo;
    private CircularSeekBar mCsbSeekbar;
    private TextView mRollFinish, mRollRefresh;
    private MeetingRollCallAdapter mAdapter;
    private CountDownTimer downTimer;

    private ExpandableListView mListView;
    /**
     * startCallCount starts at 1 so that only the first location fix starts the call; clickGroup
     * and clickPosition remember the tapped row until the picker returns; progress counts elapsed
     * seconds for the seek bar.
     */
    private int startCallCount = 1, clickPosition, clickGroup, progress = 0;
    private Boolean isCalling = false;
    private RelativeLayout mEndLlyt, mStartRlyt;
    private LinearLayout mFooterRlyt;
    private String rollcallId;
    /**
     * Index 0 holds the attended group title and index 1 the absent one; the same strings are the
     * keys into childDatas.
     */
    private String[] parentDatas = new String[2];
    /**
     * Keys are the current group titles, so lookups must go through parentDatas as set by the
     * latest list response, as the picker callback does.
     */
    private Map<String, List<MeetingRollUserModel>> childDatas = new HashMap<>();
    private OptionsPickerView mStateView;
    private LocationUtils locationUtils;

    private ProgressDialog mDialog;
    private int autoAdd, meetingId;
    private String checkTime;

    // 是否为统计模式
    private boolean isStatistics;
    /**
     * Read from the extra "id" and used as the roll-call id for every list request in statistics
     * mode.
     */
    private int id_2;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super keeps the activity open while a call is running.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCalling) {
            showToast(R.string.rollcall_back_press_tip_str);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_meeting_rollcall_layout);
        super.init();
        // setHeader also reads the intent extras, so it must run before the isStatistics branch
        // below and before anything uses checkTime or the ids.
        setHeader();
        initView();
        initProgressDialog();
        initStatesView();

        if (!isStatistics) {
            // 启动GPS
            initLocation();
        } else {
            mStartRlyt.setVisibility(View.GONE);
            mEndLlyt.setVisibility(View.VISIBLE);
            mFooterRlyt.setVisibility(View.GONE);
            mRollEndTips.setText(getTipStr());
            mRollEndTipsTwo.setText(R.string.meeting_rollcall_end_tips_six_str);
            // Empty remark and record id make this a plain fetch of the lists, which then shows
            // the end layout because isCalling is false.
            initNumber(String.valueOf(id_2),"","");
        }
    }

    /**
     * 设置页面Header
     */
    private void setHeader() {
        // checkTime is later passed to Integer.parseInt as whole minutes, so a missing or
        // non-numeric extra throws when the start response arrives.
        autoAdd = getIntent().getIntExtra("autoAdd", 0);
        meetingId = getIntent().getIntExtra("meetingId", 0);
        checkTime = getIntent().getStringExtra("checkTime");

        isStatistics = getIntent().getBooleanExtra("isStatistics",false);
        id_2 = getIntent().getIntExtra("id",0);

        // 显示Header根布局
        mFirstHeader.setVisibility(View.VISIBLE);
        // 显示Header的Title
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.meeting_rollcall_title_str);
        // 显示Header的Back
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // 绑定点击事件
        mFirstLlytBack.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        mListView = (ExpandableListView) findViewById(R.id.meeting_roll_listview);
        mStartRlyt = (RelativeLayout) findViewById(R.id.rollcall_header_view_rlyt_layout);
        mFooterRlyt = (LinearLayout) findViewById(R.id.rollcall_footer_llyt_view);
        // 列表头部View
        View headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.meeting_rollcall_header_layout, null);

        // Added as non-selectable so the header, which holds the end-of-call tips hidden until the
        // call ends, cannot be clicked as a list item.
        mListView.addHeaderView(headerView, null, false);
        mRollEndTips = (TextView) headerView.findViewById(R.id.rollcall_end_tv_tip_one);
        mRollEndTipsTwo = (TextView) headerView.findViewById(R.id.rollcall_end_tv_tip_two);
        mEndLlyt = (RelativeLayout) headerView.findViewById(R.id.rollcall_end_header_view_rlyt_layout);
        mEndLlyt.setVisibility(View.GONE);
        mRollCodeTips = (TextView) findViewById(R.id.rollcall_tv_tpis);
        mRollCodeTips.setText(R.string.meeting_rollcall_command_tips_str);

        mRollCode = (TextView) findViewById(R.id.rollcall_tv_command);
        mRollTime = (TextView) findViewById(R.id.rollcall_tv_time);
        mRollTips = (TextView) findViewById(R.id.rollcall_tips_tv_content);
        mRollTips.setText(R.string.meeting_rollcall_tips_get_command_str);
        mRollEndHeaderTips = (TextView) findViewById(R.id.rollcall_end_tips);
        mRollEndHeaderTips.setText(R.string.meeting_rollcall_end_header_str);

        mCsbSeekbar = (CircularSeekBar) findViewById(R.id.rollcall_csb_timer);
        // 点名完成
        mRollFinish = (TextView) findViewById(R.id.rollcall_footer_tv_finish);
        mRollFinish.setText(R.string.meeting_rollcall_end_str);
        // 刷新
        mRollRefresh = (TextView) findViewById(R.id.rollcall_footer_tv_refresh);

        mRollFinish.setOnClickListener(mOnClickListener);
        mRollRefresh.setOnClickListener(mOnClickListener);

        // The adapter holds the same array and map objects that the handler fills, so
        // notifyDataSetChanged is enough to show new data.
        mAdapter = new MeetingRollCallAdapter(getApplicationContext(), parentDatas, childDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
                if (mStateView != null) {
                    // Status editing is only offered when no call is running, that is after the
                    // call ended or in statistics mode.
                    if (!isCalling) {
                        mStateView.show();
                        // The child index is shifted down by one before it indexes the group's
                        // user list, e.g. tapping child 3 selects list entry 2; returning true
                        // consumes the click.
                        clickPosition = i2 - 1;
                        clickGroup = i;
                    }
                }
                return true;
            }
        });
    }

    private void initStatesView() {
        // The chosen state string itself is sent as the remark, so the picker index maps straight
        // to this array's text.
        final String[] states = getResources().getStringArray(R.array.data_picker_meeting_state_arr);
        final List<String> li = new ArrayList<>(Arrays.asList(states));

        mStateView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Sends the chosen state and the tapped user's id; the response reloads both
                // lists, and the roll-call id comes from id_2 in statistics mode and from
                // rollcallId otherwise.
                if (isStatistics){
                    initNumber(String.valueOf(id_2), li.get(options1),
                            String.valueOf(childDatas.get(parentDatas[clickGroup]).get(clickPosition).getId()));
                } else {
                    initNumber(rollcallId, li.get(options1),
                            String.valueOf(childDatas.get(parentDatas[clickGroup]).get(clickPosition).getId()));
                }
            }
        }).build();
        mStateView.setPicker(li);
    }

    /**
     * 按键监听事件记录
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                // 点击页面左上角的导航键
                case R.id.common_first_header_llyt_back:
                    //正在点名禁止返回
                    if (isCalling) {
                        showToast(R.string.rollcall_back_press_tip_str);
                    } else {
                        onBackPressed();
                    }

                    break;
                // 点名完成
                case R.id.rollcall_footer_tv_finish:
                    // endRollCall itself shows a tip and does nothing when no call is running.
                    endRollCall();
                    break;
                // 刷新
                case R.id.rollcall_footer_tv_refresh:
                    // Refresh is only allowed while a call is running.
                    if (!isCalling) {
                        showToast(R.string.rollcall_no_call_code_tip_str);
                    } else {
                        //更新界面中的列表内容
                        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
                        initNumber(rollcallId, "", "");
                    }
                    break;
            }
        }
    };

    /**
     * Created as a field of the activity, so it is bound to the main thread's Looper and every
     * background result is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOCATION:
                    // 更新GPS
                    updateLocation((GpsModel) msg.obj);
                    // Each fix updates the stored location, but only the first one starts the
                    // call; startCallCount is cleared afterwards even if startCall returned early.
                    if (startCallCount == 1) {
                        startCall((GpsModel) msg.obj);
                        startCallCount = 0;
                    }
                    break;
                case MESSAGE_ROLL_CODE_SUCCESS:
                    // The progress dialog stays open here and is closed by the list response that
                    // follows.
                    isCalling = true;
                    final MeetingRollcallModel mSuccessData = (MeetingRollcallModel) msg.obj;
                    mRollCode.setText(mSuccessData.getData().getCodeX());
                    mRollTips.setText(String.format(getResources().getString(R.string.meeting_rollcall_tips_str), checkTime));
                    // The bar's maximum is the window in seconds, e.g. checkTime "5" gives 300,
                    // and the timer below runs 300000 ms with a tick each second, adding one to
                    // progress per tick.
                    mCsbSeekbar.setMax(Integer.parseInt(checkTime) * 60);
                    // 定时器
                    downTimer = new CountDownTimer(Integer.parseInt(checkTime) * 60 * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            mCsbSeekbar.setProgress(progress++);
                            // l is the milliseconds still remaining, narrowed to int for
                            // Utils.ms1HMS.
                            mRollTime.setText(Utils.ms1HMS((int) l));
                        }

                        @Override
                        public void onFinish() {
                            // Expiry takes the same path as the finish button.
                            endRollCall();
                        }
                    }.start();

                    // 马上请求获取点名的状态
                    rollcallId = mSuccessData.getData().getRollcallId();
                    initNumber(rollcallId, "", "");

                    break;
                case MESSAGE_ROLL_CODE_ERROE:
                    closeProgressDialog();
                    BaseResponse mReponse = (BaseResponse) msg.obj;
                    showToastMessage(mReponse.getDesc());
                    break;
                case MESSAGE_ROLL_CODE_EXCEPTION:
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    break;
                case MESSAGE_END_ROLL_SUCCESS:
                    // 点名结束之后重新获取点名列表
                    initNumber(rollcallId, "", "");
                    break;
                case MESSAGE_NUMBER_LIST_SUCCESS:
                    closeProgressDialog();
                    // 不在点名中时显示结束界面
                    if (!isCalling) {
                        mStartRlyt.setVisibility(View.GONE);
                        mEndLlyt.setVisibility(View.VISIBLE);
                        mFooterRlyt.setVisibility(View.GONE);
                        mRollEndTips.setText(getTipStr());
                        mRollEndTipsTwo.setText(R.string.meeting_rollcall_end_tips_six_str);
                    }

                    MeetingRollcallUserModel mNumberData = (MeetingRollcallUserModel) msg.obj;
                    // Example: 12 checked and 3 unchecked give a total of 15, so the titles are
                    // formatted with (12, 15) and (3, 15).
                    int mCheckCount = mNumberData.getData().getCheckedRecord().size();
                    int mUnCheckCount = mNumberData.getData().getUncheckedRecord().size();
                    int mTotalCount = mCheckCount + mUnCheckCount;
                    parentDatas[0] = String.format(getResources().getString(R.string.meeting_rollcall_eb_attend_str), mCheckCount, mTotalCount);
                    parentDatas[1] = String.format(getResources().getString(R.string.meeting_rollcall_eb_absent_str), mUnCheckCount, mTotalCount);

                    // 设置已签到的名单
                    childDatas.put(parentDatas[0], mNumberData.getData().getCheckedRecord());
                    // 设置未签到的名单
                    childDatas.put(parentDatas[1], mNumberData.getData().getUncheckedRecord());
                    mAdapter.notifyDataSetChanged();
                    // Both groups are expanded after every load so that both lists stay open after
                    // a refresh.
                    mListView.expandGroup(0);
                    mListView.expandGroup(1);
                    break;
                // Also reached when ending the call fails, since requestEndRollCall reuses the
                // list error codes.
                case MESSAGE_NUMBER_LIST_ERROR:
                    closeProgressDialog();
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    break;
                case MESSAGE_NUMBER_LIST_EXCEPTION:
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    break;

            }
        }
    };

    private void endRollCall() {
        if (!isCalling) {
            showToast(R.string.rollcall_no_call_code_tip_str);
        } else {
            // Cleared before the request so a second tap or the timer's onFinish cannot send a
            // second end request, and cancelling the timer stops its onFinish from firing later.
            isCalling = false;
            if (downTimer != null) {
                downTimer.cancel();
                downTimer = null;
            }

            openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
            new Thread() {
                @Override
                public void run() {
                    mHandler.sendMessage(requestEndRollCall());
                }
            }.start();
        }
    }

    /**
     * 结束点名
     */
    private Message requestEndRollCall() {
        // Success carries no obj; failures reuse the list error and exception codes so the handler
        // shows the same toast or description for them.
        Message mSuccess = new Message();
        try {
            BaseResponse mReponse = AppHandler.getInstance().endRollCall(rollcallId);
            if (mReponse != null) {
                if (mReponse.isDone()) {
                    mSuccess.what = MESSAGE_END_ROLL_SUCCESS;
                } else {
                    mSuccess.what = MESSAGE_NUMBER_LIST_ERROR;
                    mSuccess.obj = mReponse;
                }
            } else {
                mSuccess.what = MESSAGE_NUMBER_LIST_EXCEPTION;
            }
        } catch (Exception e) {
            mSuccess.what = MESSAGE_NUMBER_LIST_EXCEPTION;
            e.printStackTrace();
        }
        return mSuccess;
    }

    /**
     * 开启定位服务，且获取位置信息
     */
    private void initLocation() {
        locationUtils = LocationUtils.getInstance(this);
        // Each fix is posted to mHandler as WHAT_LOCATION, so it is handled on the main thread
        // whichever thread delivers the callback.
        locationUtils.setLocationCallBack(new LocationUtils.LocationCallBack() {
            @Override
            public void locationListener(GpsModel gps) {
                Message mGps = new Message();
                mGps.what = WHAT_LOCATION;
                mGps.obj = gps;
                mHandler.sendMessage(mGps);
            }
        });
        locationUtils.startLocationUpdates(this, true);
    }

    /**
     * 获取点名列表
     *
     * @param rollcallId
     */
    private void initNumber(final String rollcallId, final String remark, final String recordId) {
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(alreadyNumber(rollcallId, remark, recordId));
            }
        }.start();
    }

    private Message alreadyNumber(String rollcallId, String remark, String recordId) {
        Message mSuccess = new Message();
        try {
            // A null response maps to the exception code, while a not-done response maps to the
            // error code carrying the response for its description.
            MeetingRollcallUserModel mReponse = AppHandler.getInstance().getMeetingSign(rollcallId, remark, recordId);
            if (mReponse != null) {
                if (mReponse.isDone()) {
                    mSuccess.what = MESSAGE_NUMBER_LIST_SUCCESS;
                    mSuccess.obj = mReponse;
                } else {
                    mSuccess.what = MESSAGE_NUMBER_LIST_ERROR;
                    mSuccess.obj = mReponse;
                }
            } else {
                mSuccess.what = MESSAGE_NUMBER_LIST_EXCEPTION;
            }
        } catch (Exception e) {
            mSuccess.what = MESSAGE_NUMBER_LIST_EXCEPTION;
            e.printStackTrace();
        }
        return mSuccess;

    }

    /**
     * 开始点名
     *
     * @param gps
     */
    private void startCall(final GpsModel gps) {
        // Returning here sends no request, and because the handler has already used up
        // startCallCount, later fixes do not start the call either.
        if (!checkNetwork()) {
            return;
        }

        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(sendRollCall(gps));
            }
        }.start();
    }

    /**
     * 发起点名
     */
    private Message sendRollCall(GpsModel gps) {
        // Builds the start request from the intent values autoAdd and meetingId plus the given
        // fix, and maps the reply to the three roll-code messages.
        Message mSuccess = new Message();
        MeetingRollcallModel mPost = new MeetingRollcallModel();
        MeetingRollcallModel.MeetingRollCode mData = new MeetingRollcallModel.MeetingRollCode();

        mData.setAutoAdd(autoAdd);
        mData.setGps(gps);
        mData.setMeetingId(meetingId);

        mPost.setData(mData);

        try {
            MeetingRollcallModel mResponse = AppHandler.getInstance().sendMeetingRollCall(mPost);
            if (mResponse != null) {
                if (mResponse.isDone()) {
                    mSuccess.what = MESSAGE_ROLL_CODE_SUCCESS;
                    mSuccess.obj = mResponse;
                } else {
                    mSuccess.what = MESSAGE_ROLL_CODE_ERROE;
                    mSuccess.obj = mResponse;
                }
            } else {
                mSuccess.what = MESSAGE_ROLL_CODE_EXCEPTION;
            }
        } catch (Exception e) {
            mSuccess.what = MESSAGE_ROLL_CODE_EXCEPTION;
            e.printStackTrace();
        }
        return mSuccess;
    }

    /**
     * 点名结束后的提示语
     */
    private SpannableStringBuilder getTipStr() {
        // Joins five resource strings at 15 dip, alternating the common font color and the footer
        // selected color from the first string on.
        SpannableStringBuilder mTipStr = new SpannableStringBuilder();

        SpannableString mStrOne = getSpannableStr(getResources().getString(R.string.meeting_rollcall_end_tips_one_str), 15,
                R.color.common_font_color);
        SpannableString mStrTwo = getSpannableStr(getResources().getString(R.string.meeting_rollcall_end_tips_two_str), 15,
                R.color.common_footer_selected_color);
        SpannableString mStrThree = getSpannableStr(getResources().getString(R.string.meeting_rollcall_end_tips_three_str), 15,
                R.color.common_font_color);
        SpannableString mStrFour = getSpannableStr(getResources().getString(R.string.meeting_rollcall_end_tips_four_str), 15,
                R.color.common_footer_selected_color);
        SpannableString mStrFive = getSpannableStr(getResources().getString(R.string.meeting_rollcall_end_tips_five_str), 15,
                R.color.common_font_color);


        mTipStr.append(mStrOne).append(mStrTwo).append(mStrThree).append(mStrFour).append(mStrFive);
        return mTipStr;

    }

    /**
     * 更改提示语的样式：大小和颜色
     */
    private SpannableString getSpannableStr(String tipStr, final int size, final int color) {
        SpannableString spanStr = new SpannableString(tipStr);
        // The true flag makes the size dip rather than pixels; both spans cover the whole string.
        AbsoluteSizeSpan mSizeSpan = new AbsoluteSizeSpan(size, true);
        spanStr.setSpan(mSizeSpan, 0, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, spanStr
                .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }


    /**
     * 更新经纬度
     *
     * @param locationModel
     */
    private void updateLocation(GpsModel locationModel) {
        if (locationModel != null) {
            GpsModel mLastGps = AppHandler.getInstance().getLocation();
            // The shared location is written only when there is none yet or when latitude or
            // longitude differs from it under !=.
            if (mLastGps == null || locationModel.getLat() != mLastGps.getLat() || locationModel.getLong() != mLastGps.getLong()) {
                AppHandler.getInstance().setLocation(locationModel);
            }
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);// 可以用后退键取消
        mDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
    }

    private void openProgressDialog(String message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
            // A dialog is not shown on a finishing activity, since its window may already be going
            // away.
            if (!isFinishing()) {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        }
    }

    private void closeProgressDialog() {
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationUtils != null) {
            locationUtils.removeLocation();
        }
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

}
