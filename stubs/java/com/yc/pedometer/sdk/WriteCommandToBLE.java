/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): the commands written to the connected bracelet. No bracelet can be connected here (connect
 * always fails), so each command has no device to go to and nothing comes back; hexString2Bytes
 * converts as usual.
 */
package com.yc.pedometer.sdk;

import android.content.Context;

public class WriteCommandToBLE {

    private static WriteCommandToBLE sInstance;

    private WriteCommandToBLE() {
    }

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WriteCommandToBLE();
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

    /** 同步全部计步数据 */
    public void syncAllStepData() {
    }

    /** 设置手环语言 */
    public void syncBandLanguage(int language) {
    }

    /** 写入一条原始命令 */
    public void universalInterface(byte[] command, int type) {
    }

    /** 查询手环支持的功能 */
    public void queryDeviceFearture() {
    }

    /** 读取固件版本（结果以 READ_BLE_VERSION_ACTION 广播） */
    public void sendToReadBLEVersion() {
    }

    /** 身高、体重、目标步数等计步参数 */
    public void sendStepLenAndWeightToBLE(int height, int weight, int offScreenTime, int stepTask,
                                          boolean isHighestRateOpen, boolean isHighestRateOpen2, int highestRate,
                                          boolean isMale, int age, boolean bandLostOpen, boolean isAutoHeart,
                                          int lowestRate, int lowestRateOpen, boolean isCustomized) {
    }
}
