/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): the bracelet's Bluetooth connection. There is no bracelet here: the BLE support and
 * Bluetooth state come from the platform (PackageManager, BluetoothAdapter); the service becomes
 * ready right after getInstance (reported as 39 to the ServiceStatusCallback); a scan finds no
 * device; connect() fails and reports 19 (disconnected) through the service's ICallback.
 */
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class BLEServiceOperate {

    /** 服务就绪 */
    private static final int SERVICE_READY = 39;
    /** 连接断开 */
    private static final int DISCONNECTED = 19;

    private static BLEServiceOperate sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothLeService bleService;
    private ServiceStatusCallback serviceStatusCallback;
    private DeviceScanInterfacer deviceScanListener;

    private BLEServiceOperate(Context context) {
        this.context = context.getApplicationContext();
        // 服务像绑定系统服务一样稍后就绪，就绪后才能取得
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                bleService = new BluetoothLeService();
                if (serviceStatusCallback != null) {
                    serviceStatusCallback.OnServiceStatuslt(SERVICE_READY);
                }
            }
        });
    }

    /** 每个应用一个实例 */
    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new BLEServiceOperate(context);
        }
        return sInstance;
    }

    /** 服务未就绪时为 null */
    public BluetoothLeService getBleService() {
        return bleService;
    }

    public void setServiceStatusCallback(ServiceStatusCallback callback) {
        this.serviceStatusCallback = callback;
    }

    public void setDeviceScanListener(DeviceScanInterfacer listener) {
        this.deviceScanListener = listener;
    }

    public boolean isSupportBle4_0() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnabled() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    /** 开始扫描：这里没有手环，扫描不到设备，不会回调 LeScanCallback */
    public void startLeScan() {
    }

    public void stopLeScan() {
    }

    /** 连接 mac 对应的手环：这里没有这台设备，连接失败，回报断开 */
    public void connect(String mac) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bleService != null) {
                    bleService.reportResult(false, DISCONNECTED);
                }
            }
        });
    }

    /** 断开连接：没有已连接的手环，无需断开 */
    public void disConnect() {
    }
}
