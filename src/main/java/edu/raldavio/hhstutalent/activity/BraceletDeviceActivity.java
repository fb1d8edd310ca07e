/*
 * Shows the MAC address passed in the intent and the firmware version of a BLE band, read through
 * the pedometer SDK. init registers mReceiver before initBle asks the device for its version, and
 * initBle sets sp before sending that request. As a result, the broadcast that follows finds the
 * receiver listening and the preferences ready. On READ_BLE_VERSION_ACTION, the receiver shows the
 * version stored in the SDK settings preferences. The receiver stays registered until onDestroy.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.GlobalVariable;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;

public class BraceletDeviceActivity extends ActivityBase{

    private TextView mMacTv;
    private TextView mVersionTv;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the version action changes the view; other registered actions reach here with
            // no effect. If no version is stored yet, "0" is shown.
            if (intent.getAction().equals(GlobalVariable.READ_BLE_VERSION_ACTION)) {
                mVersionTv.setText(sp.getString("img_local_version_name","0"));
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_bracelet_device_layout);
        super.init();

        setHeader();
        initView();
        mRegisterReceiver();
        initBle();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        // This screen always uses the fixed dark header colour and reads no isSports extra.
        mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));

        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.bracelet_device_title_str);

        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mMacTv = (TextView) findViewById(R.id.bracelet_device_mac_tv);
        mVersionTv = (TextView) findViewById(R.id.bracelet_device_firmware_version_tv);

        // If the caller passes no "mac" extra, the value is null and the field stays empty.
        mMacTv.setText(getIntent().getStringExtra("mac"));
    }

    private void mRegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        filter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        this.registerReceiver(mReceiver,filter);
    }

    private void initBle() {
        WriteCommandToBLE mWriteCommand = WriteCommandToBLE.getInstance(getApplicationContext());
        // Both this feature query and the later version read go through the same shared
        // WriteCommandToBLE instance.
        mWriteCommand.queryDeviceFearture();

        // This is the same preferences file the receiver reads the version from.
        sp = getApplication().getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        editor = sp.edit();

        mWriteCommand.sendToReadBLEVersion();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in mRegisterReceiver during init.
        unregisterReceiver(mReceiver);
    }
}
