/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): a bracelet found by a scan.
 */
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothDevice;

public interface DeviceScanInterfacer {

    void LeScanCallback(BluetoothDevice device, int rssi);
}
