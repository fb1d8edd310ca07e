/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): the SDK's Bluetooth service; what the bracelet reports goes to the ICallback set here.
 */
package com.yc.pedometer.sdk;

public class BluetoothLeService {

    private ICallback callback;

    BluetoothLeService() {
    }

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    /** 把命令结果或连接状态交给回调 */
    void reportResult(boolean isSuccess, int resultCode) {
        if (callback != null) {
            callback.OnResult(isSuccess, resultCode);
        }
    }

    /** 把手环传来的数据交给回调 */
    void reportData(boolean isSuccess, int resultCode, byte[] data) {
        if (callback != null) {
            callback.OnDataResult(isSuccess, resultCode, data);
        }
    }
}
