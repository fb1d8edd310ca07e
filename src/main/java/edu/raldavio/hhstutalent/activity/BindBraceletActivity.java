/*
 * Lets the user pick a nearby Bluetooth LE bracelet, enter age, height and weight, register the
 * binding with the server, and then push those body settings to the device and connect to it. Scan
 * results arrive through LeScanCallback, move to the UI thread, and are filtered into mDatas, the
 * list the adapter shows. Tapping a row stops the scan, remembers its address and name, and opens
 * a full-screen popup. Confirming validates the input, then runs startBind on a worker thread, and
 * its Message goes to mHandler on the main thread. A successful bind writes the settings,
 * registers an SDK callback and connects. Result code 20 from that callback shows the success
 * panel, whose button returns RESULT_OK to the caller.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.GlobalVariable;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.BindBraceletAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BleDevices;
import edu.raldavio.hhstutalent.model.SportsStaticModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 说明：绑定手环
 *
 */

public class BindBraceletActivity extends ActivityBase implements DeviceScanInterfacer {
    /**
     * What codes for mHandler. Worker threads and SDK callbacks post these, and mHandler's switch
     * maps each one to a popup panel or a toast.
     */
    private static final int MESSAGE_BIND_SUCCESS = 0;
    private static final int MESSAGE_BIND_ERROE = 1;
    private static final int MESSAGE_BIND_EXCEPTION = 2;
    private static final int MESSAGE_STOP_SCAN = 3;
    private static final int MESSAGE_CONNECTED_SUCCESS = 4;

    /**
     * Serializable extra read in setHeader; may be null if the caller did not pass it, in which
     * case the popup fields start empty.
     */
    private SportsStaticModel.SportsUser.UserInfoVo userInfo;

    private static final int REQUEST_ENABLE_BT = 100;

    /**
     * Scan length in milliseconds, used as the postDelayed delay in scanLeDevide.
     */
    private static final long SCAN_PERIOD = 8000;

    /**
     * True while a scan started by this screen is running. The row click reads it to decide
     * whether the scan must be stopped before the popup opens.
     */
    private boolean mScanning;
    /**
     * The same list instance is handed to the adapter, so mutating it and then calling
     * notifyDataSetChanged is how the visible list is updated.
     */
    private List<BleDevices> mDatas = new ArrayList<>();
    private BLEServiceOperate mBLEServiceOperate;

    /**
     * Views
     */
    private ListView mListView;
    private BindBraceletAdapter mAdapter;
    private TextView mAgainSearchTv;

    private PopupWindow mPopupWindow;
    private LinearLayout mInputLlyt;
    private RadioGroup mRadioGroup;
    private RadioButton mBoyRbt, mGirlRbt;
    private EditText mAgeEdt, mHeightEdt, mWeightEdt;
    private TextView mSuerTv;
    private LinearLayout mBluetoothStateLlyt;
    private ImageView mBleConnectionIv;
    private LinearLayout mBindSuccessLlyt;
    private TextView mBindSuccessTv;
    private LinearLayout mBindErrorLlyt;
    private TextView mBindErrorTipsTv;
    private TextView mBindErrorTv;

    private WriteCommandToBLE mWriteCommand;

    private BluetoothLeService mBluetoothLeService;
    private Handler scanHancler;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Address and name of the last tapped row. startBind sends them to the server and the success
     * branch connects to mMacId.
     */
    private String mMacId;
    private String mDeviceName;


    @Override
    protected void onResume() {
        super.onResume();

        // Asks the system to turn Bluetooth on when it is off. A cancelled answer is handled in
        // onActivityResult by closing the screen.
        if (!mBLEServiceOperate.isBleEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        // Every call to scanLeDevide(true) cancels the pending stop and schedules a new one.
        // Repeated resumes therefore just restart the 8000 ms window.
        scanLeDevide(true);
    }

    @Override
    protected void init() {
        // The layout is set before super.init(), and setHeader then uses header fields such as
        // mFirstHeader that this class never assigns. setHeader must also run before
        // initPopWindow, because it loads userInfo, which the popup prefill reads.
        setContentView(R.layout.activity_bind_bracelet_layout);
        super.init();
        setHeader();
        initView();
        initBle();
        initPopWindow();
        initPopState();
    }

    private void setHeader() {
        // Returns null when the extra is absent; initPopWindow checks for that before prefilling.
        userInfo = (SportsStaticModel.SportsUser.UserInfoVo) getIntent().getSerializableExtra("userInfo");

        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.bind_bracelet_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }


    private void initView() {
        mListView = (ListView) findViewById(R.id.bind_bracelet_list);
        mAgainSearchTv = (TextView) findViewById(R.id.bind_bracelet_again_search_tv);

        // Adapter and click handler share mDatas, so the click position indexes the same list the
        // row was drawn from.
        mAdapter = new BindBraceletAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BleDevices bleDevices = mDatas.get(position);
                if (bleDevices == null) return;
                mMacId = mDatas.get(position).getAddress();
                mDeviceName = mDatas.get(position).getName();

                // Stops the scan so new results do not reshuffle the list while the popup is open.
                if (mScanning) {
                    mBLEServiceOperate.stopLeScan();
                    mScanning = false;
                }

                showPop();
            }
        });

        mAgainSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the current scan and empties the list before restarting. The restarted
                // scan gets a fresh full period and only new results.
                mBLEServiceOperate.stopLeScan();
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                scanLeDevide(true);
            }
        });
    }

    private void initBle() {
        scanHancler = new Handler();
        mBLEServiceOperate = BLEServiceOperate.getInstance(getApplicationContext());
        // finish() only schedules the close, so the rest of this method still runs on a device
        // without BLE 4.0 support.
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            showToastMessage(getResources().getString(R.string.bind_bracelet_not_support_ble_str));
            finish();
        }

        // Registers this activity as DeviceScanInterfacer, so found devices arrive in
        // LeScanCallback. onDestroy clears the listener.
        mBLEServiceOperate.setDeviceScanListener(this);       //蓝牙搜索监听

        sp = getApplication().getSharedPreferences(GlobalVariable.SettingSP,
                Context.MODE_PRIVATE);
        editor = sp.edit();

        mWriteCommand = WriteCommandToBLE.getInstance(getApplicationContext());

        scanLeDevide(true);
    }

    private void initPopWindow() {
        /*全屏弹窗*/
        View mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bind_bracelet_pop_layout, null);
        mInputLlyt = (LinearLayout) mView.findViewById(R.id.bind_bracelet_pop_input_llyt);
        mInputLlyt.setVisibility(View.VISIBLE);

        mRadioGroup = (RadioGroup) mView.findViewById(R.id.bind_bracelet_pop_radiogroup);
        mBoyRbt = (RadioButton) mView.findViewById(R.id.bind_bracelet_pop_boy_rbt);
        mGirlRbt = (RadioButton) mView.findViewById(R.id.bind_bracelet_pop_girl_rbt);

        mAgeEdt = (EditText) mView.findViewById(R.id.bind_bracelet_pop_age_edt);
        mHeightEdt = (EditText) mView.findViewById(R.id.bind_bracelet_pop_height_edt);
        mWeightEdt = (EditText) mView.findViewById(R.id.bind_bracelet_pop_weight_edt);

        mSuerTv = (TextView) mView.findViewById(R.id.bind_bracelet_pop_surt_tv);
        mBluetoothStateLlyt = (LinearLayout) mView.findViewById(R.id.bind_bracelet_pop_bluetooth_connection_state_llyt);
        mBleConnectionIv = (ImageView) mView.findViewById(R.id.bind_bracelet_pop_bluetooth_connection_iv);
        // Loads the drawable as an animated GIF. DiskCacheStrategy.DATA caches the source data
        // rather than decoded frames.
        Glide.with(getApplicationContext()).asGif()
                .load(R.drawable.bluetooth_connection_icon)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(mBleConnectionIv);

        mBindSuccessLlyt = (LinearLayout) mView.findViewById(R.id.bind_bracelet_pop_success_llyt);
        mBindSuccessTv = (TextView) mView.findViewById(R.id.bind_bracelet_success_btn);
        mBindSuccessTv.setOnClickListener(mOnClickListener);

        mBindErrorLlyt = (LinearLayout) mView.findViewById(R.id.bind_bracelet_pop_error_llyt);
        mBindErrorTipsTv = (TextView) mView.findViewById(R.id.bind_bracelet_error_tips_tv);
        mBindErrorTv = (TextView) mView.findViewById(R.id.bind_bracelet_error_btn);
        mBindErrorTv.setOnClickListener(mOnClickListener);

        // Full-screen popup. Focusable lets its EditTexts take keyboard input, and the transparent
        // ColorDrawable(0) background keeps the activity visible behind it.
        mPopupWindow = new PopupWindow(mView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Prefills the form from the caller's user info. A sex value equal to the literal checks
        // the boy button; any other value, including null, checks the girl button.
        if (userInfo != null) {
            if ("男".equals(userInfo.getSex()))
                mBoyRbt.setChecked(true);
            else mGirlRbt.setChecked(true);

            mAgeEdt.setText(String.valueOf(userInfo.getAge()));
            mHeightEdt.setText(String.valueOf(userInfo.getHeight()));
            mWeightEdt.setText(String.valueOf(userInfo.getWeight()));
        }


        // Clearing a field when it gains focus lets the user type over the prefilled numbers
        // without deleting them first.
        mAgeEdt.setOnFocusChangeListener(mOnFocusChangeListener);
        mHeightEdt.setOnFocusChangeListener(mOnFocusChangeListener);
        mWeightEdt.setOnFocusChangeListener(mOnFocusChangeListener);

        mSuerTv.setOnClickListener(mOnClickListener);

    }

    /**
     * Shows only the input panel. It runs once at setup and again from closePop, so every reopened
     * popup starts at the form.
     */
    private void initPopState() {
        mInputLlyt.setVisibility(View.VISIBLE);
        mBluetoothStateLlyt.setVisibility(View.GONE);
        mBindSuccessLlyt.setVisibility(View.GONE);
        mBindErrorLlyt.setVisibility(View.GONE);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Confirm button. Once the form is valid, the form is swapped for the connecting
                // animation and the server call runs off the main thread. Its result Message goes
                // to mHandler.
                case R.id.bind_bracelet_pop_surt_tv:
                    if (checkCommit()) {
                        mInputLlyt.setVisibility(View.GONE);
                        mBluetoothStateLlyt.setVisibility(View.VISIBLE);

                        /*提交后台数据*/
                        new Thread() {
                            @Override
                            public void run() {
                                mHandler.sendMessage(startBind());
                            }
                        }.start();
                    }
                    break;

                // Returns RESULT_OK with an empty Intent and closes the screen.
                case R.id.bind_bracelet_success_btn:
                    closePop();

                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;

                // The error button only closes the popup, which also resets it to the form panel.
                case R.id.bind_bracelet_error_btn:
                    closePop();
                    break;

            }
        }
    };

    View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only when focus is gained; losing focus leaves the text as typed.
            if (hasFocus) {
                switch (v.getId()) {
                    case R.id.bind_bracelet_pop_age_edt:
                        mAgeEdt.getText().clear();
                        break;

                    case R.id.bind_bracelet_pop_height_edt:
                        mHeightEdt.getText().clear();
                        break;

                    case R.id.bind_bracelet_pop_weight_edt:
                        mWeightEdt.getText().clear();
                        break;
                }
            }

        }
    };

    /**
     * Created with the no-argument constructor during construction on the main thread, so it is
     * bound to the main looper and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_BIND_SUCCESS:
                    // Writes the settings taken from the edited height, weight and age fields. The
                    // two calls differ only in the boolean after 150, which is true when
                    // userInfo's sex matches the boy literal; the radio buttons are not read here.
                    // checkCommit has already parsed these fields, so they hold whole numbers.
                    if ("男".equals(userInfo.getSex()))
                        mWriteCommand.sendStepLenAndWeightToBLE(Integer.valueOf(mHeightEdt.getText().toString()), Integer.valueOf(mWeightEdt.getText().toString()), 5, 10000, true, true, 150, true, Integer.valueOf(mAgeEdt.getText().toString()), false, true, 50, 0, true);
                    else
                        mWriteCommand.sendStepLenAndWeightToBLE(Integer.valueOf(mHeightEdt.getText().toString()), Integer.valueOf(mWeightEdt.getText().toString()), 5, 10000, true, true, 150, false, Integer.valueOf(mAgeEdt.getText().toString()), false, true, 50, 0, true);

                    // The callback is registered before connect is called, so it is in place when
                    // the connection starts. The service may be null, and then no callback is set
                    // but connect still runs.
                    mBluetoothLeService = mBLEServiceOperate.getBleService();
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.setICallback(new ICallback() {
                            @Override
                            public void OnResult(boolean isCallbackSuccess, int resultCode) {
                                Message message = new Message();
                                // Only result code 20 is acted on. It is posted as a message, so
                                // the view change happens on the main thread whatever thread the
                                // SDK calls back on.
                                switch (resultCode) {
                                    case 20:
                                        message.what = MESSAGE_CONNECTED_SUCCESS;
                                        mHandler.sendMessage(message);
                                        break;

                                }
                            }

                            @Override
                            public void OnDataResult(boolean isCallbackSuccess, int resultCode, byte[] data) {
                            }

                            @Override
                            public void onCharacteristicWriteCallback(int resultCode) {

                            }

                            @Override
                            public void onControlDialCallback(boolean isCallbackSuccess, int resultCode, int workMode) {
                            }

                            @Override
                            public void onQueryDialModeCallback(boolean isCallbackSuccess, int reslutCode, int reslutCode2, int workMode) {
                            }

                            @Override
                            public void OnResultSportsModes(boolean isCallbackSuccess, int resultCode, boolean isRealTime, int type, SportsModesInfo sportsModesInfo) {
                            }

                            @Override
                            public void onIbeaconWriteCallback(boolean isCallbackSuccess, int iBeanResultCode, int resultCode, String message) {
                            }

                            @Override
                            public void onSportsTimeCallback(boolean isCallbackSuccess, String hour, int minte, int seconds) {
                            }

                        });

                    }

                    // Connects to the address taken from the tapped row.
                    mBLEServiceOperate.connect(mMacId);

                    break;

                case MESSAGE_BIND_ERROE:
                    // msg.obj is the unsuccessful BaseResponse that startBind attached; its
                    // description becomes the error text.
                    mBindErrorTipsTv.setText(((BaseResponse)msg.obj).getDesc());
                    mBindErrorLlyt.setVisibility(View.VISIBLE);
                    break;

                // Sent when the server returned null or the call threw. The popup is closed and a
                // generic error toast is shown.
                case MESSAGE_BIND_EXCEPTION:
                    closePop();
                    showToast(R.string.common_exception_error_tip);
                    break;

                case MESSAGE_STOP_SCAN:
                    mScanning = false;
                    mBLEServiceOperate.stopLeScan();
                    mAdapter.notifyDataSetChanged();
                    break;

                case MESSAGE_CONNECTED_SUCCESS:
                    // The connecting panel is not hidden here, so the success panel appears
                    // alongside it until closePop resets the popup.
                    mBindSuccessLlyt.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    /**
     * Checks run in order and stop at the first failure with its own toast. First each field must
     * be non-blank after removing spaces. Then the inclusive ranges apply: age 3–100, height
     * 67–240, weight 10–300. For example, age 2 fails the age range, and height 170 passes while
     * 250 fails.
     */
    private boolean checkCommit() {
        if (Utils.isNull(mAgeEdt) || Utils.isBlank(mAgeEdt.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.bind_bracelet_pop_age_hint_str);
            return false;
        }

        if (Utils.isNull(mHeightEdt) || Utils.isBlank(mHeightEdt.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.bind_bracelet_pop_height_hint_str);
            return false;
        }

        if (Utils.isNull(mWeightEdt) || Utils.isBlank(mWeightEdt.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.bind_bracelet_pop_weight_hint_str);
            return false;
        }
        if (Integer.valueOf(mAgeEdt.getText().toString()) < 3 || Integer.valueOf(mAgeEdt.getText().toString()) > 100) {
            showToast(R.string.bind_bracelet_pop_age_tips_str);
            return false;
        }
        if (Integer.valueOf(mHeightEdt.getText().toString()) < 67 || Integer.valueOf(mHeightEdt.getText().toString()) > 240) {
            showToast(R.string.bind_bracelet_pop_height_tips_str);
            return false;
        }
        if (Integer.valueOf(mWeightEdt.getText().toString()) < 10 || Integer.valueOf(mWeightEdt.getText().toString()) > 300) {
            showToast(R.string.bind_bracelet_pop_weight_tips_str);
            return false;
        }
        return true;
    }

    /**
     * Runs on the worker thread and only builds the result Message; mHandler acts on it. Sex comes
     * from userInfo, not from the radio buttons. The other values are the field texts as typed
     * plus the tapped device.
     */
    private Message startBind() {
        Message message = new Message();

        Map<String, String> bindParams = new HashMap<>();
        bindParams.put("sex", userInfo.getSex());
        bindParams.put("age", mAgeEdt.getText().toString());
        bindParams.put("height", mHeightEdt.getText().toString());
        bindParams.put("weight", mWeightEdt.getText().toString());
        bindParams.put("mac", mMacId);
        bindParams.put("deviceName", mDeviceName);

        try {
            BaseResponse bindResponse = AppHandler.getInstance().startBindBracelet(bindParams);
            // Three outcomes: isDone gives BIND_SUCCESS; a response that is not done gives
            // BIND_ERROE with the response attached; a null response or any exception gives
            // BIND_EXCEPTION.
            if (bindResponse != null) {
                if (bindResponse.isDone()) {
                    message.what = MESSAGE_BIND_SUCCESS;
                } else {
                    message.what = MESSAGE_BIND_ERROE;
                    message.obj = bindResponse;
                }
            } else {
                message.what = MESSAGE_BIND_EXCEPTION;
            }
        } catch (Exception e) {
            message.what = MESSAGE_BIND_EXCEPTION;
            e.printStackTrace();
        }

        return message;
    }

    @Override
    public void LeScanCallback(final BluetoothDevice bluetoothDevice, final int rssi) {
        // mDatas and the adapter are touched only on the UI thread, so each scan result is moved
        // there before it is added. Null devices are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bluetoothDevice != null) {
                    BleDevices bleDevices = new BleDevices(bluetoothDevice.getName(), bluetoothDevice.getAddress(), rssi);
                    addDevice(bleDevices);
                }
            }
        });
    }


    /**
     * Each start removes any pending stop and posts its own stop 8000 ms later, so a restarted
     * scan always runs for the full period.
     */
    private void scanLeDevide(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            scanHancler.removeCallbacksAndMessages(null);
            scanHancler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBLEServiceOperate.stopLeScan();
                }
            }, SCAN_PERIOD);

            // The flag is set before the scan starts, so a row tap in between still stops the
            // scan.
            mScanning = true;
            mBLEServiceOperate.startLeScan();
        } else {
            mScanning = false;
            mBLEServiceOperate.stopLeScan();
        }

    }

    /**
     * Keeps only devices whose name is non-empty and starts with "B". For example, "B57" is added,
     * while an unnamed device or "Mi Band" is dropped. Duplicates are skipped through
     * List.contains, which relies on BleDevices.equals, and the list is refreshed only when
     * something is actually added.
     */
    private void addDevice(BleDevices bleDevices) {
        /* 过滤设备蓝牙名字 */
        if (StringUtils.isNotEmpty(bleDevices.getName()) && bleDevices.getName().startsWith("B")) {
            if (!mDatas.contains(bleDevices)) {
                mDatas.add(bleDevices);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void closePop() {
        // The guard makes this a no-op when the popup is not showing or the activity is finishing.
        // The panels are reset before dismissing so the next showPop starts at the form.
        if (!isFinishing() && mPopupWindow.isShowing()) {
            initPopState();
            mPopupWindow.dismiss();
        }
    }

    private void showPop() {
        // Anchored to the decor view and centred; skipped while finishing so no window is added to
        // a closing activity.
        if (!isFinishing() && mPopupWindow != null)
            mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scan and detaches the scan listener and service callback, so the SDK objects
        // stop calling into this activity after it is destroyed.
        mBLEServiceOperate.stopLeScan();
        mBLEServiceOperate.setDeviceScanListener(null);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setICallback(null);
        }
    }
}
