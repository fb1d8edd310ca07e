/*
 * Runs the sports home screen. It loads the user's profile, goals and teams from the server, then
 * today's calories, steps, weekly tasks and school ranking, and lets the user bind, connect and
 * sync a bracelet through the pedometer SDK. Network calls run on short-lived worker threads that
 * each post one Message to mHandler, which belongs to the thread that built the activity, so every
 * view change happens in its handleMessage branches. Static data has to arrive first:
 * staticResponse supplies the bind state, MAC address, goals and last sync date that the dynamic
 * view, the sync flow and most click handlers read, and those do nothing while it is null. A
 * bracelet sync chains SDK callbacks (connect, send user parameters, set the date, read step data)
 * into an upload and a reload of the dynamic data, all under a 60-second timer. The connection
 * flag lives in the SDK's settings SharedPreferences under "ble_connected", and connectedState
 * draws the bracelet badge from it.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.GlobalVariable;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SportsRankingAdapter;
import edu.raldavio.hhstutalent.adapter.SportsTeamAdapter;
import edu.raldavio.hhstutalent.adapter.SportsWeekTaskAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CommonDialogBtnTag;
import edu.raldavio.hhstutalent.model.ResponseCheckVersion;
import edu.raldavio.hhstutalent.model.SportsDynamicModel;
import edu.raldavio.hhstutalent.model.SportsStaticModel;
import edu.raldavio.hhstutalent.model.SportsTeamModel;
import edu.raldavio.hhstutalent.model.StepFiveMinuteData;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.PermissionInterceptor;
import edu.raldavio.hhstutalent.provider.PopupWindowUtil;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleBarView;
import edu.raldavio.hhstutalent.view.CircleImageView;
import edu.raldavio.hhstutalent.view.MyGridView;
import edu.raldavio.hhstutalent.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Extends ActivityBase. It overrides init() and uses the inherited header views (mFirstHeader,
 * mFirstTvTitle, mFirstLlytBack, mFirstTvBack), which setHeader configures.
 */
public class SportsHomeActivity extends ActivityBase {
    /**
     * Request codes matched in onActivityResult, which acts on them only when the result is
     * RESULT_OK: the web and bind codes reload static data, and the Bluetooth settings code
     * reconnects the bracelet.
     */
    private static final int JUMP_WEB_RESULT_CODE = 100;
    private static final int JUMP_BIND_RESULT_CODE = 101;
    private static final int JUMP_BLUETOOTH_SEETING_CODE = 102;
    /**
     * Message.what values posted to mHandler by worker threads and SDK callbacks. Together with
     * the codes 18 to 20 and 1000 declared further down, they must stay distinct, because
     * handleMessage runs only the first branch whose value matches.
     */
    private static final int MESSAGE_SPORTS_STATIC_SUCCESS = 0;
    private static final int MESSAGE_SPORTS_STATIC_ERROE = 1;
    private static final int MESSAGE_SPORTS_EXCEPTION = 2;
    private static final int MESSAGE_SPORTS_DYNAMIC_SUCCESS = 3;
    private static final int MESSAGE_SPORTS_DYNAMIC_ERROE = 4;
    private static final int MESSAGE_TEAM_SUCCESS = 5;
    private static final int MESSAGE_TEAM_ERROR = 6;
    private static final int MESSAGE_SYNC_DATA_SUCCESS = 7;
    private static final int MESSAGE_SYNC_DATA_ERROR = 8;
    private static final int MESSAGE_SYNC_DATA_EXCEPTION = 9;
    private static final int MESSAGE_CONNECTED_SUCCESS = 10;
    private static final int MESSAGE_CONNECTED_ERROR = 11;
    private static final int MESSAGE_SYNC_OK = 12;
    private static final int MESSAGE_SYNC_TIME_OUT = 13;
    private static final int MESSAGE_SYNC_FIVE_MINUTE_DATA_OK = 14;
    private static final int MESSAGE_SYNC_FIVE_MINUTE_DATA_ERROR = 15;
    private static final int MESSAGE_SET_STEP_OK = 16;
    private static final int MESSAGE_SYNC_TIME_OK = 17;
    private ImageView mBStateIv;
    private CircleImageView mUserImg, mRedImg;
    private LinearLayout mBStateLlyt, mCalorieAndStpesLlyt, mCreateTeam;
    private TextView mUserName, mBStateTv, mSyncData, mTargetTips, mCalorie, mSteps, mRankingAll, mWeekTaskRateTv, mTargetCalorie, mTargetSteps;
    private CircleBarView mCalorieView, mStepsView;
    private MyListView mTeamListView;
    private MyGridView mWeekTaskGridView, mRankingGridView;
    /**
     * Refreshed in every onResume and used only for its avatar URL. The static data handler also
     * sets the avatar, so whichever load finishes last decides the picture.
     */
    private UserModel user;
    /**
     * Backing lists handed to the three adapters in initView. They are refilled in place and
     * followed by notifyDataSetChanged, so each adapter keeps holding the same list object.
     */
    private List<SportsDynamicModel.SportsDetails.WeekTask> mWeekTaskDatas = new ArrayList<>();
    private List<SportsDynamicModel.SportsDetails.SportsRanking> mRankingDatas = new ArrayList<>();
    private List<SportsStaticModel.SportsUser.TeamDtos> mTeamDatas = new ArrayList<>();
    private SportsWeekTaskAdapter mWeekTaskAdapter;
    private SportsRankingAdapter mRankingAdapter;
    private SportsTeamAdapter mTeamAdapter;
    private ProgressBar mProgressBar;
    private PopupWindow mTeamCreatePop, mTeamInputPop, mTargetTipsPop;
    private View mTeamPopView, mTeamInputView, mTargetPopView;
    private TextView mInputTipsTv;
    private EditText mInputCodeEdt;
    private ProgressDialog mDialog;
    /**
     * mIsExit is true for two seconds after a first back press and is reset by WHAT_EXIT.
     * sport_user_school comes from AppHandler in setHeader; when true, the back button is hidden,
     * the version check runs and the back key goes through exit().
     */
    private boolean mIsExit, sport_user_school;
    /**
     * Dim overlay shown behind the team menu popup and hidden again by that popup's dismiss
     * listener.
     */
    private RelativeLayout mMongoliaRlyt;
    private ImageView mCreateTeamIv;
    /**
     * Non-cancelable loading dialog shown while a bracelet sync runs. It is separate from mDialog,
     * the ProgressDialog used for plain network loads, and the two are closed by different
     * helpers.
     */
    private Dialog dialog;
    private BLEServiceOperate mBLEServiceOperate;
    private WriteCommandToBLE mWriteCommand;
    /**
     * Latest successful server responses, null until the first load succeeds. Click handlers check
     * them before reading URLs or user fields from them.
     */
    private SportsDynamicModel dynamicResponse;
    private SportsStaticModel staticResponse;
    /**
     * Watchdog for one bracelet sync. Only one is kept at a time, because initTimer cancels the
     * previous one before starting a new one.
     */
    private CountDownTimer mTimer;
    /**
     * Holds the last online version check result. downloadUrl is set from it and cleared when the
     * check fails or no update applies.
     */
    private ResponseCheckVersion appVersionData;
    private String downloadUrl, appVersion;
    /**
     * Further handler codes, declared as instance fields rather than static but compared the same
     * way in handleMessage.
     */
    private final int WHAT_CHECK_VERSION_SUCCESS = 18;
    private final int WHAT_CHECK_VERSION_FAILED = 19;
    private final int MESSAGE_DISCONNECTED = 20;
    private final int WHAT_EXIT = 1000;

    /**
     * isClickTeamPop is set when a team page opens after a join or create; it makes onResume
     * reload static data and makes the static handler skip the dynamic reload. isJoinTeam picks
     * join or create for the input popup. isSyncData is set when the bracelet reports a finished
     * sync.
     */
    private boolean isClickTeamPop = false, isJoinTeam = false, isSyncData = false;
    /**
     * Set by showVersionDialog when the installed version appears in the server's deprecated list.
     * While it is true, showUpdateDialog shows nothing.
     */
    private boolean isDeprecated;
    private UTESQLOperate mSQLOperate;
    private BluetoothLeService mBluetoothLeService;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Records which dialog this screen last opened and is passed to CommonDialogActivity as the
     * activityTag extra.
     */
    private CommonDialogBtnTag mainTag = CommonDialogBtnTag.DoNothingTag;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a school sports user, the back key goes through the double-press exit and returns
        // without calling super, so the default back handling never finishes this screen. Other
        // users get the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sport_user_school) {
                exit();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume so a changed avatar shows. Glide falls back to the portrait
        // icon when loading fails or the URL is missing.
        user = AppHandler.getInstance().getUserInfo();
        if (user != null) {
            Glide.with(getApplicationContext())
                    .load(user.getUrl())
                    .error(R.drawable.sports_home_portrait_icon)
                    .into(mUserImg);
        }

        // goToTeamWeb sets this flag before opening a team page, so coming back reloads the team
        // list. The list is cleared first because the static success branch appends to mTeamDatas
        // rather than replacing it.
        if (isClickTeamPop) {
            mTeamDatas.clear();
            initStaticData();
        }
    }

    @Override
    protected void init() {
        // requestWindowFeature must run before setContentView, and super.init() runs once the
        // layout exists. The steps after it need the views, BLE objects, dialogs and popups in
        // this order, and initStaticData comes last because its result touches all of them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sports_home_layout);
        super.init();

        setHeader();
        initBle();
        initView();
        initProgressDialog();
        initPop();
        initStaticData();
    }

    /**
     * 设置header布局信息
     */
    private void setHeader() {
        // 设置显示标题栏
        mFirstHeader.setVisibility(View.VISIBLE);
        // 设置标题栏背景色
        mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));
        // 设置显示标题
        mFirstTvTitle.setVisibility(View.VISIBLE);
        // 设置标题内容
        mFirstTvTitle.setText(R.string.sports_home_title_str);

        // Read once at setup. The same flag later decides back key handling and is passed to the
        // avatar page as isShowRight.
        sport_user_school = AppHandler.getInstance().getSportState();
        // 显示返回按钮
        if (!sport_user_school) {
            mFirstLlytBack.setVisibility(View.VISIBLE);
            mFirstTvBack.setText("");
        } else {
            // Only school sports users get a version check. appVersion is the installed
            // versionName, or empty when it can't be read; in that case the online check returns
            // without doing anything.
            appVersion = getVersion();
            versionComparison();
        }
    }

    /**
     * 初始化蓝牙数据
     */
    private void initBle() {
        //获取类对象
        mBLEServiceOperate = BLEServiceOperate.getInstance(getApplicationContext());
        //设置蓝牙连接回调
        mBLEServiceOperate.setServiceStatusCallback(mServiceStatusCallback);
        //获取服务类对象
        mBluetoothLeService = mBLEServiceOperate.getBleService();

        //获取偏好设置类对象
        sp = getApplication().getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        // sp is the SDK's own settings file (GlobalVariable.SettingSP), so the ble_connected flag
        // written through this editor sits in that shared file. connectedState and goToConnection
        // read it back from there.
        editor = sp.edit();
        //获取数据库操作类对象
        mSQLOperate = UTESQLOperate.getInstance(getApplicationContext());
        //获取写入命令操作类对象
        mWriteCommand = WriteCommandToBLE.getInstance(getApplicationContext());

        // The receiver registered here is removed in onDestroy. mBluetoothLeService may still be
        // null at this point; if so, mServiceStatusCallback fetches it and attaches mICallback
        // once the service reports ready.
        registerBoradcastReceiver();
    }

    /**
     * Reacts to Bluetooth adapter state changes only after static data has loaded and says a
     * bracelet is bound; otherwise every broadcast is ignored.
     */
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (staticResponse != null) {
                if (staticResponse.getData().getUserInfoVo().isBindState()) {
                    int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                    // 10 is the value of BluetoothAdapter.STATE_OFF, read from the adapter's
                    // EXTRA_STATE extra. A missing extra reads as 0 and does nothing. When
                    // Bluetooth turns off, the bracelet is disconnected, marked as not connected,
                    // the badge shows unconnected, and any sync loading dialog closes.
                    if (state == 10) {
                        mBLEServiceOperate.disConnect();
                        editor.putBoolean("ble_connected", false);
                        editor.commit();
                        mBStateIv.setImageResource(R.drawable.bracelet_unconnected_icon);
                        mBStateTv.setText(getResources().getString(R.string.sports_home_bracelet_unconnected_str));
                        closeDialog();
                    }
                }
            }
        }
    };

    /**
     * 注册广播接收者(监听蓝牙状态广播)
     */
    private void registerBoradcastReceiver() {
        // ACTION_STATE_CHANGED carries the new state in EXTRA_STATE, which is the only thing the
        // receiver inspects. On Android S and newer, the registerReceiver overload with an
        // explicit export flag is used.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(stateChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(stateChangeReceiver, intentFilter);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Each cast must match the view type in activity_sports_home_layout. All clickable views
        // below share mOnClickListener, which dispatches on the view id.
        mUserName = (TextView) findViewById(R.id.sports_home_user_name_tv);
        mUserImg = (CircleImageView) findViewById(R.id.sports_home_img);
        mRedImg = (CircleImageView) findViewById(R.id.sports_home_red_img);
        mBStateLlyt = (LinearLayout) findViewById(R.id.sports_home_bracelet_state_llyt);
        mBStateIv = (ImageView) findViewById(R.id.sports_home_bracelet_state_iv);
        mBStateTv = (TextView) findViewById(R.id.sports_home_bracelet_state_tv);

        mSyncData = (TextView) findViewById(R.id.sports_sync_data_tv);
        mTargetTips = (TextView) findViewById(R.id.sports_today_target_tv);

        mCalorieView = (CircleBarView) findViewById(R.id.sports_calorie_view);
        mStepsView = (CircleBarView) findViewById(R.id.sports_steps_view);
        mCalorie = (TextView) findViewById(R.id.sports_calorie_tv);
        mSteps = (TextView) findViewById(R.id.sports_step_tv);
        mTargetCalorie = (TextView) findViewById(R.id.sports_calorie_target_tv);
        mTargetSteps = (TextView) findViewById(R.id.sports_steps_target_tv);
        mCalorieAndStpesLlyt = (LinearLayout) findViewById(R.id.sports_calorie_steps_llyt);

        mProgressBar = (ProgressBar) findViewById(R.id.sports_week_task_progress);
        mWeekTaskRateTv = (TextView) findViewById(R.id.sports_week_task_rate_tv);
        mWeekTaskGridView = (MyGridView) findViewById(R.id.sports_week_task_gridview);
        mRankingAll = (TextView) findViewById(R.id.sports_home_ranking_all_tv);
        mRankingGridView = (MyGridView) findViewById(R.id.sports_ranking_list_gridview);
        mTeamListView = (MyListView) findViewById(R.id.sports_team_list_listview);
        mCreateTeam = (LinearLayout) findViewById(R.id.sports_home_create_team_llyt);
        mCreateTeamIv = (ImageView) findViewById(R.id.sports_home_create_team_iv);
        mMongoliaRlyt = (RelativeLayout) findViewById(R.id.sports_home_pop_mongolia_rlyt);

        // 添加view监听事件
        mUserImg.setOnClickListener(mOnClickListener);
        mBStateLlyt.setOnClickListener(mOnClickListener);
        mSyncData.setOnClickListener(mOnClickListener);
        mTargetTips.setOnClickListener(mOnClickListener);
        mCalorieAndStpesLlyt.setOnClickListener(mOnClickListener);
        mRankingAll.setOnClickListener(mOnClickListener);
        mCreateTeam.setOnClickListener(mOnClickListener);
        mMongoliaRlyt.setOnClickListener(mOnClickListener);

        // 设置运动任务空布局
        TextView m1 = new TextView(getApplicationContext());
        // Each of the three lists gets a TextView built in code, added to the list's parent and
        // set as its empty view, so the message shows whenever that adapter has no items. The
        // three blocks differ only in the text resource.
        ViewGroup.LayoutParams m1Param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        m1.setLayoutParams(m1Param);
        m1.setPadding(0, 0, 0, 20);
        m1.setGravity(Gravity.CENTER);
        m1.setTextColor(getResources().getColor(R.color.common_light_font_color));
        m1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        m1.setText(R.string.sports_home_week_task_empty_str);
        ((ViewGroup) mWeekTaskGridView.getParent()).addView(m1);
        mWeekTaskGridView.setEmptyView(m1);

        // 设置排行榜空布局
        TextView m2 = new TextView(getApplicationContext());
        ViewGroup.LayoutParams m2Param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        m2.setLayoutParams(m2Param);
        m2.setPadding(0, 0, 0, 20);
        m2.setGravity(Gravity.CENTER);
        m2.setTextColor(getResources().getColor(R.color.common_light_font_color));
        m2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        m2.setText(R.string.sports_home_ranking_empty_str);
        ((ViewGroup) mRankingGridView.getParent()).addView(m2);
        mRankingGridView.setEmptyView(m2);

        // 设置小组空布局
        TextView m3 = new TextView(getApplicationContext());
        ViewGroup.LayoutParams m3Param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        m3.setLayoutParams(m3Param);
        m3.setPadding(0, 0, 0, 20);
        m3.setGravity(Gravity.CENTER);
        m3.setTextColor(getResources().getColor(R.color.common_light_font_color));
        m3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        m3.setText(R.string.sports_home_team_empty_str);
        ((ViewGroup) mTeamListView.getParent()).addView(m3);
        mTeamListView.setEmptyView(m3);

        // Adapters take the backing lists directly. The handler later mutates those lists, and
        // notifyDataSetChanged makes the views reflect the change.
        mWeekTaskAdapter = new SportsWeekTaskAdapter(getApplicationContext(), mWeekTaskDatas);
        mWeekTaskGridView.setAdapter(mWeekTaskAdapter);

        mRankingAdapter = new SportsRankingAdapter(getApplicationContext(), mRankingDatas);
        mRankingGridView.setAdapter(mRankingAdapter);

        mTeamAdapter = new SportsTeamAdapter(getApplicationContext(), mTeamDatas);
        mTeamListView.setAdapter(mTeamAdapter);

        // Built once with this activity as its context. goToConnection shows this same instance,
        // and closeDialog hides it.
        dialog = createLoadingDialog(this);

        // 添加每周任务列表监听事件
        mWeekTaskGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is ignored: every task cell opens the same weekly task
                // detail page. Nothing happens until dynamic data has loaded.
                if (dynamicResponse != null) {
                    Intent intent = new Intent();
                    intent.setClass(SportsHomeActivity.this, SportsWebViewActivity.class);
                    intent.putExtra("url", dynamicResponse.getData().getWeeklyTaskDetailUrl());
                    intent.putExtra("title", "我的数据");
                    startActivity(intent);
                }
            }
        });

        // 添加排行榜列表监听事件
        mRankingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Like the task grid, any ranking cell opens the whole school ranking page, and
                // only after dynamic data exists.
                if (dynamicResponse != null) {
                    Intent intent = new Intent();
                    intent.setClass(SportsHomeActivity.this, SportsWebViewActivity.class);
                    intent.putExtra("title", "排行榜");
                    intent.putExtra("url", dynamicResponse.getData().getSchoolRankingUrl());
                    startActivity(intent);
                }
            }
        });

        // 小组列表监听事件
        mTeamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mTeamDatas directly, because the adapter holds the
                // same list. The page is opened for a result, and a RESULT_OK return reloads
                // static data through onActivityResult.
                if (staticResponse != null) {
                    Intent intent = new Intent();
                    intent.setClass(SportsHomeActivity.this, SportsWebViewActivity.class);
                    intent.putExtra("url", mTeamDatas.get(position).getTeamDetailUrl());
                    startActivityForResult(intent, JUMP_WEB_RESULT_CODE);
                }
            }
        });
    }

    /**
     * 初始化弹窗数据
     */
    private void initPop() {
        // 创建小组弹窗
        mTeamPopView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sports_team_create_pop_layout, null);
        // Both entries of the team menu go to mOnClickListener. Each sets isJoinTeam and the
        // length filter, then opens the input popup.
        mTeamPopView.findViewById(R.id.sports_team_pop_add_tv).setOnClickListener(mOnClickListener);
        mTeamPopView.findViewById(R.id.sports_team_pop_create_tv).setOnClickListener(mOnClickListener);

        // Focusable, outside-touchable and given a transparent background drawable, so an outside
        // tap or back dismisses it. Its dismiss listener also hides the dim overlay, whatever
        // caused the dismissal.
        mTeamCreatePop = new PopupWindow(mTeamPopView);
        mTeamCreatePop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTeamCreatePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTeamCreatePop.setFocusable(true);
        mTeamCreatePop.setOutsideTouchable(true);
        mTeamCreatePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTeamCreatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMongoliaRlyt.setVisibility(View.GONE);
            }
        });

        // 加入或创建小组弹窗
        mTeamInputView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sports_home_team_add_pop_layout, null);
        mInputTipsTv = (TextView) mTeamInputView.findViewById(R.id.team_pop_input_tips_tv);
        mInputCodeEdt = (EditText) mTeamInputView.findViewById(R.id.team_pop_input_code_edt);
        mTeamInputView.findViewById(R.id.team_pop_input_cacel_tv).setOnClickListener(mOnClickListener);
        mTeamInputView.findViewById(R.id.team_pop_input_sure_tv).setOnClickListener(mOnClickListener);

        // Full-screen so the input form can be shown centred over the window. The code field and
        // both buttons are looked up once here and reused each time it opens.
        mTeamInputPop = new PopupWindow(mTeamInputView);
        mTeamInputPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mTeamInputPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mTeamInputPop.setFocusable(true);
        mTeamInputPop.setOutsideTouchable(true);
        mTeamInputPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 提示框弹窗
        mTargetPopView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sports_home_target_tips_pop_layout, null);

        // Tip popup sized to its content and shown next to the target label by the click handler.
        // It has no listeners of its own and closes on an outside touch.
        mTargetTipsPop = new PopupWindow(mTargetPopView);
        mTargetTipsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTargetTipsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTargetTipsPop.setFocusable(true);
        mTargetTipsPop.setOutsideTouchable(true);
        mTargetTipsPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * 初始化静态数据
     */
    private void initStaticData() {
        // The progress dialog opened here is closed by the handler: on a static error or
        // exception, after the dynamic load, or directly when isClickTeamPop skips the dynamic
        // load.
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                // 向异步任务发送消息
                mHandler.sendMessage(getSportsStatic());
            }
        }.start();
    }

    /**
     * 同步手环数据
     */
    private void syncBleData() {
        // Does nothing before static data has loaded. The checks run in order: bound, BLE 4.0
        // support, Bluetooth enabled. Only after all three pass is the callback attached, the
        // connection started, the 60-second watchdog armed and the step sync requested; the flow
        // then continues through mICallback and mHandler.
        if (staticResponse != null) {
            if (staticResponse.getData().getUserInfoVo().isBindState()) {
                // 判断设备是否是蓝牙4.0
                if (!mBLEServiceOperate.isSupportBle4_0()) {
                    showToastMessage(getResources().getString(R.string.bind_bracelet_not_support_ble_str));
                    return;
                }

                // 检查蓝牙是否打开
                if (!mBLEServiceOperate.isBleEnabled()) {
                    // 请打开蓝牙
                    showToast(R.string.sports_home_please_open_bluetooth_str);
                } else {
                    // The service can still be missing if the SDK hasn't reported ready.
                    // mServiceStatusCallback attaches the same callback once it does.
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.setICallback(mICallback);
                    }
                    goToConnection();
                    initTimer();
                    // 同步所有步数数据
                    mWriteCommand.syncAllStepData();
                }


            } else {
                // 请绑定手环
                showToast(R.string.sports_home_please_bind_str);
            }
        }
    }

    /**
     * 初始化定时器控制同步时长，目前设置是60s
     */
    private void initTimer() {
        // Cancelling first keeps a retry from leaving two timers running. onTick is empty, so only
        // expiry matters. The timer is cancelled when step data arrives, when no data comes back,
        // when the SDK reports a time-out, and in onDestroy.
        cancelTimer();
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On expiry the sync counts as failed: the loading dialog closes, the bracelet is
                // disconnected and marked so, and the badge is redrawn. A dialog that ignores
                // outside taps then offers a retry, which reruns syncBleData from its first check.
                closeDialog();
                mBLEServiceOperate.disConnect();
                editor.putBoolean("ble_connected", false);
                editor.commit();
                connectedState();
                AlertDialog.Builder timeoutBuilder = new AlertDialog.Builder(SportsHomeActivity.this);
                timeoutBuilder.setMessage(R.string.sports_syna_bracelete_time_out_str);
                timeoutBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                timeoutBuilder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        syncBleData();
                    }
                });
                AlertDialog timeoutDialog = timeoutBuilder.create();
                timeoutDialog.setCanceledOnTouchOutside(false);
                timeoutDialog.show();
            }
        }.start();
    }

    /**
     * 连接设置的手环
     */
    private void goToConnection() {
        // Connects to the MAC from static data only when ble_connected is false, so a sync on an
        // already connected bracelet goes straight on to the step command. The loading dialog
        // shows either way unless the activity is finishing.
        if (staticResponse != null) {
            if (!sp.getBoolean("ble_connected", false)) {
                mBLEServiceOperate.connect(staticResponse.getData().getUserInfoVo().getMac());
            }

            if (dialog != null) {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * 同步手环数据
     *
     * @param params：json数据
     */
    private Message startSynaData(String params) {
        // Runs on a worker thread and only builds a Message. A done response gives
        // MESSAGE_SYNC_DATA_SUCCESS; a response that isn't done rides along so the handler can
        // show its desc; a null response or any exception gives MESSAGE_SYNC_DATA_EXCEPTION.
        Message msg = new Message();
        try {
            BaseResponse response = AppHandler.getInstance().synaBraceletData(params);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = MESSAGE_SYNC_DATA_SUCCESS;
                } else {
                    msg.what = MESSAGE_SYNC_DATA_ERROR;
                    msg.obj = response;
                }
            } else {
                msg.what = MESSAGE_SYNC_DATA_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = MESSAGE_SYNC_DATA_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns the installed versionName, or an empty string when the package info can't be read.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * With a network, the server is asked in the background. Without one, the last
     * ResponseCheckVersion saved by showVersionDialog is read back, and its saved deprecated flag
     * decides between the deprecated dialog and the update comparison. Offline with nothing saved,
     * nothing happens.
     */
    private void versionComparison() {
        boolean canUse = checkNetwork();
        if (canUse) {
            checkVersion(appVersion);
        } else {
            ResponseCheckVersion checkVersion = AppHandler.getInstance().getVersion(false);
            if (checkVersion != null) {
                if (checkVersion.isDepreceted()) {
                    showDeprecatedDialog();
                } else {
                    showUpdateDialog(checkVersion);
                }
            }
        }
    }

    /**
     * Both guards return silently, so an empty installed version or no network means no check.
     * verCode is passed along, but requestCheckVersion doesn't read it.
     */
    private void checkVersion(final String verCode) {
        if (verCode == null || verCode.equals("")) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // 向异步任务发送消息
                mHandler.sendMessage(requestCheckVersion(verCode));
            }
        }.start();
    }

    /**
     * 请求版本更新相关信息
     */
    private Message requestCheckVersion(String verCode) {
        // A response missing either its URL or its version counts as a failure. Error,
        // AppException and any other Exception all map to WHAT_CHECK_VERSION_FAILED, so this
        // method only ever produces the two version codes.
        Message msg = new Message();
        try {
            ResponseCheckVersion checkVersion = AppHandler.getInstance().checkUpdateVersion();
            if (checkVersion != null) {
                if (checkVersion.getUrl() == null || checkVersion.getUrl().equals("")) {
                    msg.what = WHAT_CHECK_VERSION_FAILED;
                } else if (checkVersion.getVersion() == null || checkVersion.getVersion().equals("")) {
                    msg.what = WHAT_CHECK_VERSION_FAILED;
                } else {
                    msg.what = WHAT_CHECK_VERSION_SUCCESS;
                    msg.obj = checkVersion;
                }
            } else {
                msg.what = WHAT_CHECK_VERSION_FAILED;
            }
        } catch (Error e) {
            e.printStackTrace();
            msg.what = WHAT_CHECK_VERSION_FAILED;
        } catch (AppException e) {
            e.printStackTrace();
            msg.what = WHAT_CHECK_VERSION_FAILED;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = WHAT_CHECK_VERSION_FAILED;
        }
        return msg;
    }

    /**
     * Records Main_Deprecated_Tag in mainTag before opening CommonDialogActivity with view type 1
     * and the deprecated text. No download URL is passed.
     */
    private void showDeprecatedDialog() {
        mainTag = CommonDialogBtnTag.Main_Deprecated_Tag;
        Intent intent = new Intent(SportsHomeActivity.this, CommonDialogActivity.class);
        intent.putExtra("popTipStr", getResources().getString(R.string.common_dialog_apk_download_tip_str2));
        intent.putExtra("dialogViewType", 1);
        intent.putExtra("activityTag", mainTag);
        startActivity(intent);
    }

    /**
     * Shows nothing while isDeprecated is set. Opens the view type 2 dialog with the server's
     * download URL only when Utils.compareVersion(server version, appVersion) returns a positive
     * value; otherwise downloadUrl is cleared.
     */
    private void showUpdateDialog(ResponseCheckVersion checkVersion) {
        if (!isDeprecated) {
            if (Utils.compareVersion(checkVersion.getVersion(), appVersion) > 0) {
                mainTag = CommonDialogBtnTag.Main_Update_Tag;
                Intent intent = new Intent(SportsHomeActivity.this, CommonDialogActivity.class);
                intent.putExtra("popTipStr", getResources().getString(R.string.common_dialog_apk_download_tip_str));
                intent.putExtra("dialogViewType", 2);
                intent.putExtra("isKeyBackDisappear", true);
                intent.putExtra("downloadUrl", checkVersion.getUrl());
                intent.putExtra("activityTag", mainTag);
                startActivity(intent);
            } else {
                downloadUrl = "";
            }
        }
    }

    /**
     * Saves the server response first so the offline path in versionComparison has something to
     * read, then looks for the installed version in the server's deprecated list.
     */
    private void showVersionDialog() {
        AppHandler.getInstance().saveVersion(appVersionData);
        if (appVersionData.getDeprecated() != null && appVersionData.getDeprecated().size() > 0) {
            boolean isEqual = false;
            // A match sets the flag, saves the response again with it, opens the deprecated dialog
            // and leaves the loop. Each non-matching entry resets the flag to false, so a full
            // scan without a match ends with isDeprecated false and the update check runs. For
            // example, with list [a, b] and installed b, a sets false, then b sets true and
            // breaks.
            for (int i = 0, length = appVersionData.getDeprecated().size(); i < length; i++) {
                if (appVersion.equals(appVersionData.getDeprecated().get(i))) {
                    appVersionData.setDepreceted(true);
                    isDeprecated = true;
                    isEqual = true;
                    AppHandler.getInstance().saveVersion(appVersionData);
                    showDeprecatedDialog();
                    break;
                } else {
                    appVersionData.setDepreceted(false);
                    isDeprecated = false;
                }
            }
            if (isEqual) {
                return;
            }
            showUpdateDialog(appVersionData);
        } else {
            showUpdateDialog(appVersionData);
        }
    }

    /**
     * 检查信息是否完成填写完整
     */
    private boolean checkCommit() {
        // A code made only of spaces counts as empty once the spaces are removed. The toast
        // wording follows isJoinTeam, set by the menu click; the length limit comes from the input
        // filter, not from here.
        if (Utils.isNull(mInputCodeEdt) || Utils.isBlank(mInputCodeEdt.getText().toString().replaceAll(" ", ""))) {
            if (isJoinTeam) {
                showToast(R.string.sports_home_team_pop_add_tips2_str);
            } else {
                showToast(R.string.sports_home_team_pop_create_tips1_str);
            }
            return false;
        }
        return true;
    }

    /**
     * 加入或创建小组
     *
     * @param isJoin：true：加入，false：创建
     */
    private void joinOrCreateTeam(final boolean isJoin) {
        // The progress dialog opened here is closed in goToTeamWeb on success, or by the
        // MESSAGE_TEAM_ERROR or MESSAGE_SPORTS_EXCEPTION branch.
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str2));
        new Thread() {
            @Override
            public void run() {
                // 向异步任务发送消息
                mHandler.sendMessage(startJoinOrCreateTeam(isJoin));
            }
        }.start();
    }

    /**
     * Sends the field's text as typed, under the key "code", and isJoin tells AppHandler whether
     * to join or create. A done response carries the link that goToTeamWeb opens; a null response
     * or a thrown exception maps to the shared MESSAGE_SPORTS_EXCEPTION.
     */
    private Message startJoinOrCreateTeam(boolean isJoin) {
        Message msg = new Message();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("code", mInputCodeEdt.getText().toString());
            SportsTeamModel response = AppHandler.getInstance().startJoinOrCreateTeam(params, isJoin);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = MESSAGE_TEAM_SUCCESS;
                    msg.obj = response;
                } else {
                    msg.what = MESSAGE_TEAM_ERROR;
                    msg.obj = response;
                }
            } else {
                msg.what = MESSAGE_SPORTS_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = MESSAGE_SPORTS_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * handler异步通信
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the activity, so every view update happens here. Each
        // branch casts msg.obj to the type its sender stored, so a sender and its branch must
        // agree on that type.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MESSAGE_SPORTS_STATIC_SUCCESS) {
                // Keeps the response for the rest of the screen, then fills the name, the avatar
                // and the goal labels. Teams are appended, not replaced, which is why every reload
                // clears mTeamDatas before calling initStaticData.
                staticResponse = (SportsStaticModel) msg.obj;
                mUserName.setText(staticResponse.getData().getUserInfoVo().getName());
                Glide.with(getApplicationContext())
                        .load(staticResponse.getData().getUserInfoVo().getUserAvatar())
                        .error(R.drawable.sports_home_portrait_icon)
                        .into(mUserImg);
                mTargetCalorie.setText(String.valueOf(staticResponse.getData().getGoalCalories() + "kcal"));
                mTargetSteps.setText(String.valueOf(staticResponse.getData().getGoalSteps()));

                // Unbound users see the bind badge, whose text the bracelet click handler matches
                // as its bind case. Bound users get the connected or unconnected badge, depending
                // on ble_connected.
                if (!staticResponse.getData().getUserInfoVo().isBindState()) {
                    // 绑定手环操作
                    mBStateIv.setImageResource(R.drawable.bracelet_bind_icon);
                    mBStateTv.setText(getResources().getString(R.string.sports_home_bracelet_bind_str));

                } else {
                    connectedState();
                }

                if (staticResponse.getData().getMyTeamDtos().size() > 0) {
                    mTeamDatas.addAll(staticResponse.getData().getMyTeamDtos());
                }
                mTeamAdapter.notifyDataSetChanged();

                // The red dot on the avatar follows the server's new-report flag, and opening the
                // report page hides it again.
                if (staticResponse.getData().getUserInfoVo().isNewReport()) {
                    mRedImg.setVisibility(View.VISIBLE);
                } else {
                    mRedImg.setVisibility(View.GONE);
                }

                // On a first load, the dynamic data follows and its branch closes the progress
                // dialog. After a return from a team page, that step is skipped and the flag is
                // cleared.
                if (!isClickTeamPop) {
                    initWeekTaskRanking();
                } else {
                    isClickTeamPop = false;
                    closeProgressDialog();
                }

            } else if (msg.what == MESSAGE_SPORTS_STATIC_ERROE) {
                closeProgressDialog();
                SportsStaticModel errorResponse = (SportsStaticModel) msg.obj;
                showToastMessage(errorResponse.getDesc());

            } else if (msg.what == MESSAGE_SPORTS_DYNAMIC_SUCCESS) {
                // Both dialogs close because this branch is also the last step of a bracelet sync.
                // staticResponse is read without a null check; both callers of initWeekTaskRanking
                // run only after it has been set.
                closeDialog();
                closeProgressDialog();
                dynamicResponse = (SportsDynamicModel) msg.obj;

                // A goal of zero, or an amount at or above the goal, fills the ring to 100. Only
                // when the amount is below the goal is the ratio, times 100, passed on. The step
                // ring follows the same rule.
                if (staticResponse.getData().getGoalCalories() == 0) {
                    mCalorieView.setProgressNum(100, 3000);
                } else {
                    if (dynamicResponse.getData().getCalories() >= staticResponse.getData().getGoalCalories()) {
                        mCalorieView.setProgressNum(100, 3000);
                    } else {
                        float c = (dynamicResponse.getData().getCalories() / staticResponse.getData().getGoalCalories());
                        mCalorieView.setProgressNum(c * 100, 3000);
                    }
                }

                if (staticResponse.getData().getGoalSteps() == 0) {
                    mStepsView.setProgressNum(100, 3000);
                } else {
                    if (dynamicResponse.getData().getSteps() >= staticResponse.getData().getGoalSteps()) {
                        mStepsView.setProgressNum(100, 3000);
                    } else {
                        float s = (dynamicResponse.getData().getSteps() / staticResponse.getData().getGoalSteps());
                        mStepsView.setProgressNum(s * 100, 3000);
                    }
                }

                mCalorie.setText(String.valueOf(dynamicResponse.getData().getCalories()));
                mSteps.setText(String.valueOf((int) dynamicResponse.getData().getSteps()));

                // The label shows achieved days over goal days. The bar uses float division, so 3
                // of 5 days gives 60. A zero goal sets the bar to 0 instead of dividing.
                mWeekTaskRateTv.setText(String.valueOf(dynamicResponse.getData().getWeeklySchoolTaskAchieveDays() + "/" + dynamicResponse.getData().getSchoolTaskWeeklyGoalDays()));
                if (dynamicResponse.getData().getSchoolTaskWeeklyGoalDays() == 0) {
                    mProgressBar.setProgress(0);
                } else {
                    float f = (dynamicResponse.getData().getWeeklySchoolTaskAchieveDays() / (float) dynamicResponse.getData().getSchoolTaskWeeklyGoalDays()) * 100.0f;
                    mProgressBar.setProgress(((int) f));
                }

                // Both lists are cleared and refilled in place, so their adapters redraw through
                // notifyDataSetChanged. An empty server list leaves the empty-view text showing.
                mWeekTaskDatas.clear();
                if (dynamicResponse.getData().getWeeklyAchieveDtos().size() > 0) {
                    mWeekTaskDatas.addAll(dynamicResponse.getData().getWeeklyAchieveDtos());
                }
                mWeekTaskAdapter.notifyDataSetChanged();

                mRankingDatas.clear();
                if (dynamicResponse.getData().getSchoolRankingDtos().size() > 0) {
                    mRankingDatas.addAll(dynamicResponse.getData().getSchoolRankingDtos());
                }
                mRankingAdapter.notifyDataSetChanged();

            } else if (msg.what == MESSAGE_SPORTS_DYNAMIC_ERROE) {
                closeDialog();
                closeProgressDialog();
                SportsDynamicModel errorResponse = (SportsDynamicModel) msg.obj;
                showToastMessage(errorResponse.getDesc());

            } else if (msg.what == MESSAGE_SPORTS_EXCEPTION) {
                closeDialog();
                closeProgressDialog();
                showToast(R.string.common_exception_error_tip);

            } else if (msg.what == MESSAGE_SYNC_DATA_SUCCESS) {
                // 手环数据同步成功，重新获取运动动态数据
                initWeekTaskRanking();

            } else if (msg.what == MESSAGE_SYNC_DATA_ERROR) {
                // A rejected upload closes both dialogs and shows the server's desc from the
                // BaseResponse that startSynaData attached.
                closeDialog();
                closeProgressDialog();
                BaseResponse baseResponse = (BaseResponse) msg.obj;
                showToastMessage(baseResponse.getDesc());

            } else if (msg.what == MESSAGE_SYNC_DATA_EXCEPTION) {
                // An upload that threw, or got no response, closes the loading dialog and shows
                // the generic error toast.
                closeDialog();
                showToast(R.string.common_exception_error_tip);

            } else if (msg.what == MESSAGE_TEAM_SUCCESS) {
                // goToTeamWeb closes the progress dialog and opens the link returned for the new
                // or joined team.
                SportsTeamModel response = (SportsTeamModel) msg.obj;
                goToTeamWeb(response.getData().getLinkUrl());

            } else if (msg.what == MESSAGE_TEAM_ERROR) {
                // A rejected join or create keeps the input popup open, so the user can correct
                // the code after reading the server's message.
                closeProgressDialog();
                SportsTeamModel response = (SportsTeamModel) msg.obj;
                showToastMessage(response.getDesc());

            } else if (msg.what == R.id.sports_home_pop_mongolia_rlyt) {
                mMongoliaRlyt.setVisibility(View.GONE);

            } else if (msg.what == MESSAGE_CONNECTED_ERROR) {
                closeDialog();
                showToast(R.string.sports_home_bracelet_connect_error_str);

            } else if (msg.what == MESSAGE_CONNECTED_SUCCESS) {
                // Marks the bracelet connected and redraws the badge, then writes the profile's
                // height, weight, step goal and age to the bracelet, followed by a language
                // setting. The two calls differ only in the boolean right after 150, which is true
                // when the profile sex is "男".
                editor.putBoolean("ble_connected", true);
                editor.commit();
                connectedState();

                if (staticResponse != null) {
                    SportsStaticModel.SportsUser.UserInfoVo userInfoVo = staticResponse.getData().getUserInfoVo();
                    // 发送数据到手环
                    if ("男".equals(userInfoVo.getSex())) {
                        //发送运动步数计算参数到手环，true:男性
                        mWriteCommand.sendStepLenAndWeightToBLE(staticResponse.getData().getUserInfoVo().getHeight(), staticResponse.getData().getUserInfoVo().getWeight(), 5, staticResponse.getData().getGoalSteps(), true, true, 150, true, userInfoVo.getAge(), false, true, 50, 0, true);
                    } else {
                        //发送运动步数计算参数到手环
                        mWriteCommand.sendStepLenAndWeightToBLE(staticResponse.getData().getUserInfoVo().getHeight(), staticResponse.getData().getUserInfoVo().getWeight(), 5, staticResponse.getData().getGoalSteps(), true, true, 150, false, userInfoVo.getAge(), false, true, 50, 0, true);
                    }
                    mWriteCommand.syncBandLanguage(0);
                }

            } else if (msg.what == MESSAGE_SYNC_OK) {
                // The date command is built from the server's last sync date. DateTime.parse of
                // that date plus "T00:05:00Z" keeps the UTC offset, so with a date-only value the
                // hour and minute are 0 and 5. The year is written as four upper-case hex digits
                // and the other fields as two each after the fixed F6FF prefix; a month of 12
                // becomes "0C", and the string ends in "0005".
                isSyncData = true;

                if (staticResponse != null) {
                    DateTime lastDateTime = DateTime.parse(staticResponse.getData().getLastSynchronizeTime() + "T00:05:00Z");
                    // 按最后同步时间设置手环日期
                    @SuppressLint("DefaultLocale") String setDate = ("F6FF" +
                            String.format("%04x", lastDateTime.getYear()).toUpperCase() +
                            String.format("%02x", lastDateTime.getMonthOfYear()).toUpperCase() +
                            String.format("%02x", lastDateTime.getDayOfMonth()).toUpperCase() +
                            String.format("%02x", lastDateTime.getHourOfDay()).toUpperCase() +
                            String.format("%02x", lastDateTime.getMinuteOfHour()).toUpperCase());
                    mWriteCommand.universalInterface(WriteCommandToBLE.hexString2Bytes(setDate), 1);
                }

            } else if (msg.what == MESSAGE_SYNC_TIME_OUT) {
                // The SDK's own time-out ends the sync early: the dialog closes, the message
                // shows, and the watchdog is cancelled so no retry dialog follows.
                closeDialog();
                showToastMessage(getResources().getString(R.string.sports_syna_bracelete_time_out_str));
                cancelTimer();

            } else if (msg.what == MESSAGE_SYNC_FIVE_MINUTE_DATA_OK) {
                // 获取5分钟步数成功
                // 同步5分钟步数数据到服务器
                if (staticResponse != null) {
                    // 获取最后同步时间
                    DateTime lastSynaTime = DateTime.parse(staticResponse.getData().getLastSynchronizeTime(), DateTimeFormat.forPattern("yyyy-MM-dd"));
                    // 创建数据实体集合类
                    List<StepOneDayAllInfo> dayAllInfos = new ArrayList<>();
                    // Collects one StepOneDayAllInfo per day from the SDK database, from the last
                    // server sync date up to now, skipping days with no record. The do-while runs
                    // at least once, even when that date isn't before now; starting at midnight
                    // three days ago, it reads four days, the last being today. Each distance is
                    // multiplied by 1000 before upload.
                    DateTime endTime = DateTime.now();
                    DateTime startTime = lastSynaTime;
                    do {
                        StepOneDayAllInfo info = mSQLOperate.queryRunWalkInfo(startTime.toString("yyyyMMdd"));
                        if (info != null) {
                            info.setDistance(info.getDistance() * 1000);
                            info.setRunDistance(info.getRunDistance() * 1000);
                            info.setWalkDistance(info.getWalkDistance() * 1000);
                            dayAllInfos.add(info);
                        }
                        startTime = startTime.plusDays(1);
                    } while (startTime.isBefore(endTime));
                    // The payload pairs the hex step string from OnDataResult with the day list.
                    // The watchdog is cancelled before the upload because the bracelet part is
                    // finished, and the server's answer comes back as one of the MESSAGE_SYNC_DATA
                    // codes.
                    String bData = JSON.toJSONString(new StepFiveMinuteData(msg.obj.toString(), dayAllInfos));
                    cancelTimer();
                    new Thread() {
                        @Override
                        public void run() {
                            // 向异步任务发送消息
                            mHandler.sendMessage(startSynaData(bData));
                        }
                    }.start();
                }

            } else if (msg.what == MESSAGE_SYNC_FIVE_MINUTE_DATA_ERROR) {
                // No step data from the bracelet ends the sync: the loading dialog closes, the
                // time-out text is shown, and the watchdog is cancelled.
                closeDialog();
                // 没有运动步数数据
                showToastMessage(getResources().getString(R.string.sports_syna_bracelete_time_out_str));
                cancelTimer();

            } else if (msg.what == MESSAGE_SET_STEP_OK) {

            } else if (msg.what == MESSAGE_SYNC_TIME_OK) {
                // After this result the full step sync is requested again. The step data that
                // arrives then feeds the five-minute branch and the upload.
                mWriteCommand.syncAllStepData();

            } else if (msg.what == WHAT_EXIT) {
                // Ends the two-second window that exit() opened, so the next back press starts
                // over with the toast.
                mIsExit = false;
            } else if (msg.what == WHAT_CHECK_VERSION_SUCCESS) {
                // Stores the response and its download URL, then lets showVersionDialog choose
                // between the deprecated dialog and the update dialog.
                appVersionData = (ResponseCheckVersion) msg.obj;
                downloadUrl = appVersionData.getUrl();
                showVersionDialog();
            } else if (msg.what == WHAT_CHECK_VERSION_FAILED) {
                downloadUrl = "";
            } else if (msg.what == MESSAGE_DISCONNECTED) {
                // A disconnect reported by the SDK clears the flag and redraws the badge as
                // unconnected; no sync dialog or timer is touched here.
                editor.putBoolean("ble_connected", false);
                editor.commit();
                connectedState();
            }
        }
    };

    /**
     * 获取首页静态数据
     */
    private Message getSportsStatic() {
        // Same pattern as the other request helpers. A done response gives success and carries the
        // response; a response that isn't done gives the error code and carries the response for
        // its desc; a null response or any exception gives MESSAGE_SPORTS_EXCEPTION.
        Message msg = new Message();
        try {
            SportsStaticModel response = AppHandler.getInstance().getSportsStatic();
            if (response != null) {
                if (response.isDone()) {
                    msg.what = MESSAGE_SPORTS_STATIC_SUCCESS;
                    msg.obj = response;
                } else {
                    msg.what = MESSAGE_SPORTS_STATIC_ERROE;
                    msg.obj = response;
                }
            } else {
                msg.what = MESSAGE_SPORTS_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = MESSAGE_SPORTS_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 跳转到小组WEB，如果提交成功
     */
    private void goToTeamWeb(String teamUrl) {
        // The page opens only while the input popup is still showing, so a response that arrives
        // after the user cancelled just closes the progress dialog. Setting isClickTeamPop makes
        // the next onResume reload static data. A joined team gets an empty title, and a created
        // one gets a fixed title.
        closeProgressDialog();
        if (!isFinishing()) {
            if (mTeamInputPop.isShowing()) {
                mTeamInputPop.dismiss();
                hideSoftKeyBoard();

                isClickTeamPop = true;

                Intent intent = new Intent();
                intent.setClass(SportsHomeActivity.this, SportsWebViewActivity.class);
                if (isJoinTeam) {
                    intent.putExtra("title", "");
                } else {
                    intent.putExtra("title", "创建小组");
                }
                intent.putExtra("url", teamUrl);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化每周任务、排行榜 信息
     */
    private void initWeekTaskRanking() {
        // Opens no dialog of its own. Whatever dialogs are open from the static load or the sync
        // are closed by the dynamic success, error and exception branches.
        new Thread() {
            @Override
            public void run() {
                // 向异步任务发送消息
                mHandler.sendMessage(getSportsDynamic());
            }
        }.start();
    }

    /**
     * 获取首页动态数据
     */
    private Message getSportsDynamic() {
        // A null response and an AppException both map to MESSAGE_SPORTS_EXCEPTION. A done or
        // not-done response is passed through for its own branch.
        Message msg = new Message();
        try {
            SportsDynamicModel response = AppHandler.getInstance().getSportsDynamic();
            if (response != null) {
                if (response.isDone()) {
                    msg.what = MESSAGE_SPORTS_DYNAMIC_SUCCESS;
                    msg.obj = response;
                } else {
                    msg.what = MESSAGE_SPORTS_DYNAMIC_ERROE;
                    msg.obj = response;
                }
            } else {
                msg.what = MESSAGE_SPORTS_EXCEPTION;
            }
        } catch (AppException e) {
            msg.what = MESSAGE_SPORTS_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }


    /**
     * 显示输入弹窗
     */
    private void showInputPop() {
        // Acts only while the team menu is showing. It swaps the menu for the centred input popup
        // and clears the field. Posting with zero delay defers the focus and keyboard request
        // until after the popup has been shown.
        if (!isFinishing()) {
            if (mTeamCreatePop.isShowing()) {
                mTeamCreatePop.dismiss();
                mTeamInputPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                mInputCodeEdt.getText().clear();

                mInputCodeEdt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInputCodeEdt.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.showSoftInput(mInputCodeEdt, 0);
                        }
                    }
                }, 0);
            }
        }
    }

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow(final View anchorView) {
        // The overlay is shown first. The x offset from PopupWindowUtil is moved 40 pixels left
        // (the -= also changes the array) before the popup is shown. The arrow is placed on the
        // first global layout, once the popup has screen coordinates, and the listener then
        // removes itself so this runs once per show.
        mMongoliaRlyt.setVisibility(View.VISIBLE);
        int[] xOffsetAndYOffset = PopupWindowUtil.calculatePopWindowPos(anchorView, mTeamPopView);
        int xOffset = xOffsetAndYOffset[0] -= 40;
        mTeamCreatePop.showAtLocation(anchorView, Gravity.START | Gravity.TOP, xOffset, xOffsetAndYOffset[1]);
        mTeamPopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isAbove = PopupWindowUtil.isAbove(anchorView, mTeamPopView);
                autoAdjustArrowPos(mTeamPopView, anchorView, isAbove);
                mTeamPopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 调节指定弹出layout的箭头
     * 自动调整箭头到相应的位置
     *
     * @param popView    弹出布局
     * @param anchorView 锚点view
     */
    private void autoAdjustArrowPos(final View popView, final View anchorView, boolean isAbove) {

        // The shared leftMargin puts the arrow's centre under the anchor's centre. With the popup
        // at x 100, an anchor at x 300 that is 60 wide, and a 20-wide arrow: 330 − 100 − 10 = 220.
        // Only the arrow facing the anchor is visible, the down arrow when the popup sits above;
        // the up arrow's width is used for both.
        final View upArrow = popView.findViewById(R.id.up_arrow);
        final View downArrow = popView.findViewById(R.id.down_arrow);

        // 计算箭头相对弹出布局的左边距，使其对准锚点view中心
        int[] location = new int[2];
        popView.getLocationOnScreen(location);
        final int popLeftX = location[0];
        anchorView.getLocationOnScreen(location);
        final int anchorCenterX = location[0] + anchorView.getWidth() / 2;

        int leftMargin = anchorCenterX - popLeftX - upArrow.getWidth() / 2;

        upArrow.setVisibility(isAbove ? View.INVISIBLE : View.VISIBLE);
        downArrow.setVisibility(isAbove ? View.VISIBLE : View.INVISIBLE);

        ((RelativeLayout.LayoutParams) upArrow.getLayoutParams()).leftMargin = leftMargin;
        ((RelativeLayout.LayoutParams) downArrow.getLayoutParams()).leftMargin = leftMargin;
    }

    /**
     * 初始化进度对话框
     */
    private void initProgressDialog() {
        // Back cancels it but an outside tap doesn't. The message text is set on each use by
        // openProgressDialog.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);//设置进度条是否可以按退回建取消
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 打开对话框
     */
    private void openProgressDialog(String progressMsg) {
        // Updates the message even when the dialog is already showing, so a second load only
        // relabels the open dialog.
        if (mDialog != null) {
            mDialog.setMessage(progressMsg);

            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 关闭对话框
     */
    private void closeProgressDialog() {
        // Skipped while the activity is finishing, so a late handler message doesn't touch the
        // dialog of a closing screen.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        if (!isFinishing()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * 创建dialog
     */
    private static Dialog createLoadingDialog(Context context) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.sports_home_sync_data_loading_layout, null);
        // 获取加载动画控件
        ImageView mLoading = (ImageView) view.findViewById(R.id.sports_home_sync_data_loading_iv);
        //加载gif动画
        Glide.with(context).asGif().load(R.drawable.sports_sync_data_loading_icon).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mLoading);
        // 创建自定义样式dialog
        Dialog dialog = new Dialog(context, R.style.sports_sync_data_loading_dialog);
        // 不可以用“返回键”取消
        dialog.setCancelable(false);
        // Neither back nor an outside tap closes it; only closeDialog does, on the sync result,
        // error, time-out and Bluetooth-off paths. The content fills the dialog, and its look
        // comes from the sports_sync_data_loading_dialog style.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * 点击事件回调
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles clicks from the main screen's views and from the views inside both team
            // popups, all routed here by id.
            int id = v.getId();
            if (id == R.id.sports_home_img) {
                // 头像
                if (staticResponse != null) {
                    // Opening the report hides the new-report dot. isShowRight passes the
                    // school-user flag on to the web page.
                    mRedImg.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setClass(SportsHomeActivity.this, SportsWebViewActivity.class);
                    intent.putExtra("title", "我的");
                    intent.putExtra("isShowRight", sport_user_school);
                    intent.putExtra("url", staticResponse.getData().getUserInfoVo().getReportH5Url());
                    startActivity(intent);
                }
            } else if (id == R.id.sports_home_bracelet_state_llyt) {
                // 绑定手环
                XXPermissions.with(SportsHomeActivity.this)
                        .permission("android.permission.BLUETOOTH_SCAN")
                        .permission("android.permission.BLUETOOTH_CONNECT")
                        .interceptor(new PermissionInterceptor("获取蓝牙权限，以便发现周围手环设备以及连接设备"))
                        .request(new OnPermissionCallback() {
                            // The action follows the badge text, so the case labels must equal the
                            // bind, unconnected and connected strings that the handler and
                            // connectedState set from resources. Any other text, or a null
                            // staticResponse, does nothing. Bind opens BindBraceletActivity for a
                            // result that reloads static data; connected opens the device screen
                            // for the bound MAC.
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (staticResponse != null) {
                                    switch (mBStateTv.getText().toString()) {
                                        case "绑定手环":
                                            Intent intent = new Intent();
                                            intent.setClass(SportsHomeActivity.this, BindBraceletActivity.class);
                                            intent.putExtra("userInfo", staticResponse.getData().getUserInfoVo());
                                            startActivityForResult(intent, JUMP_BIND_RESULT_CODE);
                                            break;
                                        case "未连接":
                                            showToast(R.string.sports_home_connected_tips_str);
                                            break;
                                        case "已连接":
                                            intent = new Intent();
                                            intent.setClass(SportsHomeActivity.this, BraceletDeviceActivity.class);
                                            intent.putExtra("mac", staticResponse.getData().getUserInfoVo().getMac());
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            }
                        });
            } else if (id == R.id.sports_sync_data_tv) {
                // 同步手环数据
                syncBleData();

            } else if (id == R.id.sports_today_target_tv) {
                // 目标提示
                if (!isFinishing()) {
                    // Shows the tip 20 pixels to the right of the label, raised by half its
                    // height, in screen coordinates.
                    if (mTargetTipsPop != null) {
                        int[] location = new int[2];
                        mTargetTips.getLocationOnScreen(location);
                        mTargetTipsPop.showAtLocation(mTargetTips, Gravity.NO_GRAVITY, location[0] + mTargetTips.getWidth() + 20, location[1] - (mTargetTips.getHeight() / 2));
                    }
                }
            } else if (id == R.id.sports_calorie_steps_llyt) {
                if (staticResponse != null) {
                    Intent intent = new Intent();
                    intent.setClass(SportsHomeActivity.this, SportsWebViewActivity.class);
                    intent.putExtra("url", staticResponse.getData().getMySportInfoUrl());
                    intent.putExtra("title", "我的数据");
                    startActivity(intent);
                }
            } else if (id == R.id.sports_home_ranking_all_tv) {
                // 排行榜全部
                if (dynamicResponse != null) {
                    Intent intent = new Intent();
                    intent.setClass(SportsHomeActivity.this, SportsWebViewActivity.class);
                    intent.putExtra("title", "排行榜");
                    intent.putExtra("url", dynamicResponse.getData().getSchoolRankingUrl());
                    startActivity(intent);
                }
            } else if (id == R.id.sports_home_create_team_llyt) {
                // 创建小组
                showPopupWindow(mCreateTeamIv);
            } else if (id == R.id.sports_team_pop_add_tv) {
                // 加入小组并弹出输入框
                isJoinTeam = true;
                // Join codes are limited to 6 characters. The filter array replaces any previous
                // one, so switching between join and create resets the limit.
                mInputTipsTv.setText(R.string.sports_home_team_pop_add_tips2_str);
                mInputCodeEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                showInputPop();
            } else if (id == R.id.sports_team_pop_create_tv) {
                // 创建小组并弹出输入框
                isJoinTeam = false;
                mInputTipsTv.setText(R.string.sports_home_team_pop_create_tips1_str);
                // Create input is limited to 4 characters, with the create wording set before the
                // popup opens.
                mInputCodeEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                showInputPop();
            } else if (id == R.id.team_pop_input_cacel_tv) {
                // Cancel closes the input popup and the keyboard without touching the team menu,
                // which showInputPop already dismissed.
                if (!isFinishing()) {
                    if (mTeamInputPop.isShowing()) {
                        mTeamInputPop.dismiss();
                        hideSoftKeyBoard();
                    }
                }
            } else if (id == R.id.team_pop_input_sure_tv) {
                // 检查信息是否填写完整
                if (checkCommit()) {
                    // Only a non-blank code is submitted. The keyboard is hidden before the
                    // request starts, while the popup stays open until the result arrives.
                    hideSoftKeyBoard();
                    joinOrCreateTeam(isJoinTeam);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns change nothing. Both reload cases clear the team list first,
        // because the static success branch appends to it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case JUMP_WEB_RESULT_CODE:
                    mTeamDatas.clear();
                    initStaticData();
                    break;

                case JUMP_BIND_RESULT_CODE:
                    mTeamDatas.clear();
                    initStaticData();
                    break;

                // Reconnects the bracelet when the settings screen returns OK, using the same
                // rule: connect only if ble_connected is false.
                case JUMP_BLUETOOTH_SEETING_CODE:
                    // 连接手环
                    goToConnection();
                    break;
            }
        }
    }

    /**
     * 关闭输入法
     */
    private void hideSoftKeyBoard() {
        // With no focused view, requireNonNull throws and the exception is swallowed, so the call
        // does nothing in that case.
        try {
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手环状态：已连接、未连接
     */
    private void connectedState() {
        // Draws the badge purely from the stored ble_connected flag, so every place that changes
        // the connection writes that flag before calling this.
        if (sp.getBoolean("ble_connected", false)) {
            mBStateIv.setImageResource(R.drawable.bracelet_connected_icon);
            mBStateTv.setText(getResources().getString(R.string.sports_home_bracelet_connected_str));
        } else {
            mBStateIv.setImageResource(R.drawable.bracelet_unconnected_icon);
            mBStateTv.setText(getResources().getString(R.string.sports_home_bracelet_unconnected_str));
        }
    }

    //配置连接状态、接收数据等的回调
    private ICallback mICallback = new ICallback() {
        @Override
        public void OnResult(boolean isSuccess, int error) {
            // 返回命令执行结果，按结果码转发给handler
            Message msg;
            // Result codes are forwarded as handler messages so the view work runs in mHandler.
            // isSuccess is ignored, and any code not listed below is dropped.
            switch (error) {
                case 8:
                    msg = new Message();
                    msg.what = MESSAGE_SET_STEP_OK;
                    mHandler.sendMessage(msg);
                    break;
                case 2:
                    msg = new Message();
                    msg.what = MESSAGE_SYNC_OK;
                    mHandler.sendMessage(msg);
                    break;
                case 6:
                    msg = new Message();
                    msg.what = MESSAGE_SYNC_TIME_OK;
                    mHandler.sendMessage(msg);
                    break;
                case 20:
                    msg = new Message();
                    msg.what = MESSAGE_CONNECTED_SUCCESS;
                    mHandler.sendMessage(msg);
                    break;
                case 19:
                    msg = new Message();
                    msg.what = MESSAGE_DISCONNECTED;
                    mHandler.sendMessage(msg);
                    break;
                case 92:
                    msg = new Message();
                    msg.what = MESSAGE_SYNC_TIME_OUT;
                    mHandler.sendMessage(msg);
                    break;

            }
        }

        // This and the other empty ICallback methods are required by the interface and do nothing
        // on this screen.
        @Override
        public void onControlDialCallback(boolean b, int i, int i1) {

        }

        //同步5分钟计步数据返回
        @Override
        public void OnDataResult(boolean isSuccess, int error, byte[] data) {
            Message msg;
            // Each byte becomes two upper-case hex digits, negative bytes included, so {10, -1}
            // gives "0AFF". Null or empty data is reported as the no-data case. isSuccess and
            // error are not consulted.
            if (data != null && data.length > 0) {
                StringBuilder sb = new StringBuilder(data.length);
                for (byte byteChar : data)
                    sb.append(String.format("%02X", byteChar));

                msg = new Message();
                msg.what = MESSAGE_SYNC_FIVE_MINUTE_DATA_OK;
                msg.obj = sb.toString();
            } else {
                msg = new Message();
                msg.what = MESSAGE_SYNC_FIVE_MINUTE_DATA_ERROR;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSportsTimeCallback(boolean b, String s, int i, int i1) {

        }

        @Override
        public void OnResultSportsModes(boolean b, int i, boolean b1, int i1, SportsModesInfo sportsModesInfo) {

        }

        @Override
        public void onIbeaconWriteCallback(boolean b, int i, int i1, String s) {

        }

        @Override
        public void onQueryDialModeCallback(boolean b, int i, int i1, int i2) {

        }

        @Override
        public void onCharacteristicWriteCallback(int i) {

        }
    };

    private ServiceStatusCallback mServiceStatusCallback = new ServiceStatusCallback() {
        // 服务就绪后获取服务对象并设置回调
        @Override
        public void OnServiceStatuslt(int what) {
            // Waits for status 39. The service and mICallback are fetched only when initBle found
            // no service, so an existing service isn't wired again here.
            if (what == 39) {
                if (mBluetoothLeService == null) {
                    mBluetoothLeService = mBLEServiceOperate.getBleService();
                    mBluetoothLeService.setICallback(mICallback);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes initBle's receiver registration and the bracelet connection, records the bracelet
        // as disconnected in the shared settings, and cancels the watchdog so it can't fire on a
        // destroyed activity.
        super.onDestroy();
        unregisterReceiver(stateChangeReceiver);
        mBLEServiceOperate.disConnect();
        editor.putBoolean("ble_connected", false);
        editor.commit();
        cancelTimer();
    }

    private void cancelTimer() {
        // Nulling the field makes repeated calls harmless and lets initTimer always start from a
        // clean state.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 退出应用程序
     */
    private void exit() {
        // The first press shows a toast and arms a two-second WHAT_EXIT that clears mIsExit. A
        // second press inside that window sends the user to the home screen, notifies AppHandler,
        // and ends the process with System.exit(0).
        if (!mIsExit) {
            Toast.makeText(getApplicationContext(), R.string.main_tab_exist_str, Toast.LENGTH_SHORT).show();
            mIsExit = true;

            // 发送消息延时2秒执行
            Message msg = new Message();
            msg.what = WHAT_EXIT;
            mHandler.sendMessageDelayed(msg, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            AppHandler.getInstance().finishUmengAnalytic();
            System.exit(0);
        }
    }

}
