/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): the name of the settings preferences and the broadcasts the SDK sends when a bracelet
 * reports its battery level or firmware version.
 */
package com.yc.pedometer.utils;

public class GlobalVariable {

    public static final String SettingSP = "SettingSP";
    public static final String READ_BATTERY_ACTION = "com.yc.pedometer.READ_BATTERY";
    public static final String READ_BLE_VERSION_ACTION = "com.yc.pedometer.READ_BLE_VERSION";
}
