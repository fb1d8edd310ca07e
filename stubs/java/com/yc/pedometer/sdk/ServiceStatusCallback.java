/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): the state of the SDK's Bluetooth service (39: the service is ready, getBleService gives it).
 */
package com.yc.pedometer.sdk;

public interface ServiceStatusCallback {

    void OnServiceStatuslt(int status);
}
