/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): the commands written to the connected bracelet. A command reaches a bracelet only
 * while BLEServiceOperate is connected to one; its answers come from the bracelet setting (see
 * BLEServiceOperate) and go to the service's ICallback:
 * - syncAllStepData: the bracelet's days ("days") are stored in the SDK database (UTESQLOperate)
 *   and 2 is reported; after a start-time command (universalInterface "F6FF" + yyyy MM dd HH mm in
 *   hex) it sends its five-minute step data ("fiveMinuteData", hex) through OnDataResult instead.
 * - universalInterface "F6FF...": the start time is taken, 6 is reported.
 * - sendStepLenAndWeightToBLE: the step parameters are taken, 8 is reported.
 * - sendToReadBLEVersion: the firmware version ("version") is stored as "img_local_version_name"
 *   in the SettingSP preferences and READ_BLE_VERSION_ACTION is broadcast.
 * hexString2Bytes converts hex text to bytes.
 */
package com.yc.pedometer.sdk;

import android.content.Context;
import android.content.Intent;

import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.GlobalVariable;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteCommandToBLE {

    /** 同步计步数据完成 */
    private static final int SYNC_STEP_OK = 2;
    /** 设置时间完成 */
    private static final int SYNC_TIME_OK = 6;
    /** 设置计步参数完成 */
    private static final int SET_STEP_OK = 8;

    private static WriteCommandToBLE sInstance;

    private final Context context;
    /** 收到五分钟数据的起始时间后，下一次同步发送五分钟数据 */
    private boolean fiveMinuteStartSet;

    private WriteCommandToBLE(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new WriteCommandToBLE(context);
        }
        return sInstance;
    }

    /** "F6FF07E8" -> {0xF6, 0xFF, 0x07, 0xE8}；两个十六进制字符一个字节 */
    public static byte[] hexString2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private BLEServiceOperate connection() {
        BLEServiceOperate operate = BLEServiceOperate.getInstance(context);
        return operate.isConnected() ? operate : null;
    }

    /** 同步全部计步数据 */
    public void syncAllStepData() {
        BLEServiceOperate operate = connection();
        if (operate == null) {
            return;
        }
        JSONObject setting = BLEServiceOperate.setting();
        if (fiveMinuteStartSet) {
            fiveMinuteStartSet = false;
            String hex = setting.optString("fiveMinuteData");
            operate.reportData(!hex.isEmpty(), 0, hexString2Bytes(hex));
            return;
        }
        JSONArray days = setting.optJSONArray("days");
        UTESQLOperate sql = UTESQLOperate.getInstance(context);
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            StepOneDayAllInfo info = new StepOneDayAllInfo();
            info.setCalendar(day.optString("calendar"));
            info.setDistance((float) day.optDouble("distance", 0));
            info.setRunDistance((float) day.optDouble("runDistance", 0));
            info.setWalkDistance((float) day.optDouble("walkDistance", 0));
            sql.saveRunWalkInfo(info);
        }
        operate.report(true, SYNC_STEP_OK);
    }

    /** 设置手环语言 */
    public void syncBandLanguage(int language) {
    }

    /** 写入一条原始命令 */
    public void universalInterface(byte[] command, int type) {
        BLEServiceOperate operate = connection();
        if (operate == null) {
            return;
        }
        if (command.length >= 2 && command[0] == (byte) 0xF6 && command[1] == (byte) 0xFF) {
            fiveMinuteStartSet = true;
            operate.report(true, SYNC_TIME_OK);
        }
    }

    /** 查询手环支持的功能 */
    public void queryDeviceFearture() {
    }

    /** 读取固件版本（结果以 READ_BLE_VERSION_ACTION 广播） */
    public void sendToReadBLEVersion() {
        if (connection() == null) {
            return;
        }
        String version = BLEServiceOperate.setting().optString("version");
        if (version.isEmpty()) {
            return;
        }
        context.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE).edit()
                .putString("img_local_version_name", version).commit();
        context.sendBroadcast(new Intent(GlobalVariable.READ_BLE_VERSION_ACTION));
    }

    /** 身高、体重、目标步数等计步参数 */
    public void sendStepLenAndWeightToBLE(int height, int weight, int offScreenTime, int stepTask,
                                          boolean isHighestRateOpen, boolean isHighestRateOpen2, int highestRate,
                                          boolean isMale, int age, boolean bandLostOpen, boolean isAutoHeart,
                                          int lowestRate, int lowestRateOpen, boolean isCustomized) {
        BLEServiceOperate operate = connection();
        if (operate != null) {
            operate.report(true, SET_STEP_OK);
        }
    }
}
