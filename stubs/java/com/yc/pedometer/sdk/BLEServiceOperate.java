/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): the bracelet's Bluetooth connection. There is no bracelet here: the BLE support and
 * Bluetooth state come from the platform (PackageManager, BluetoothAdapter); the service becomes
 * ready right after getInstance (reported as 39 to the ServiceStatusCallback).
 *
 * What the bracelet reports comes from a setting: the system property "hhstutalent.bracelet" names
 * a JSON file, e.g.
 *   {"devices": [{"mac": "C4:7C:8D:6A:3B:21", "rssi": -58}],
 *    "version": "V1.2.6",
 *    "days": [{"calendar": "20261216", "distance": 3.2, "runDistance": 1.1, "walkDistance": 2.1}],
 *    "fiveMinuteData": "0C1E00F4..."}
 * devices: the bracelets in reach: a scan reports each (LeScanCallback with the platform's
 * BluetoothDevice of that address, whose name the platform gives, and the rssi), and connect()
 * to one of them succeeds (20 to the service's ICallback); to any other address it fails (19).
 * version, days, fiveMinuteData: what a connected bracelet answers to WriteCommandToBLE.
 * Without the setting no bracelet is in reach.
 */
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BLEServiceOperate {

    /** 给出手环数据的设置（系统属性，值为 JSON 文件路径） */
    public static final String BRACELET_PROPERTY = "hhstutalent.bracelet";

    /** 服务就绪 */
    private static final int SERVICE_READY = 39;
    /** 连接断开 */
    private static final int DISCONNECTED = 19;
    /** 已连接 */
    private static final int CONNECTED = 20;

    private static BLEServiceOperate sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothLeService bleService;
    private ServiceStatusCallback serviceStatusCallback;
    private DeviceScanInterfacer deviceScanListener;
    /** 已连接手环的地址，未连接为 null */
    private String connectedMac;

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
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** 开始扫描：设置中的每台手环各回调一次 LeScanCallback */
    public void startLeScan() {
        final JSONArray devices = devices();
        final BluetoothAdapter adapter = adapter();
        if (devices.length() == 0 || adapter == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject device = devices.optJSONObject(i);
                    if (deviceScanListener != null && device != null) {
                        deviceScanListener.LeScanCallback(adapter.getRemoteDevice(device.optString("mac")), device.optInt("rssi"));
                    }
                }
            }
        });
    }

    public void stopLeScan() {
    }

    /** 连接 mac 对应的手环：在设置中的手环连接成功（20），否则失败，回报断开（19） */
    public void connect(String mac) {
        boolean inReach = false;
        JSONArray devices = devices();
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device != null && device.optString("mac").equalsIgnoreCase(mac)) {
                inReach = true;
            }
        }
        connectedMac = inReach ? mac : null;
        report(inReach, inReach ? CONNECTED : DISCONNECTED);
    }

    /** 断开连接：已连接时回报断开（19） */
    public void disConnect() {
        if (connectedMac != null) {
            connectedMac = null;
            report(false, DISCONNECTED);
        }
    }

    boolean isConnected() {
        return connectedMac != null;
    }

    Context getContext() {
        return context;
    }

    /** 把结果交给服务的回调（像手环的回报一样稍后到达） */
    void report(final boolean isSuccess, final int resultCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bleService != null) {
                    bleService.reportResult(isSuccess, resultCode);
                }
            }
        });
    }

    void reportData(final boolean isSuccess, final int resultCode, final byte[] data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bleService != null) {
                    bleService.reportData(isSuccess, resultCode, data);
                }
            }
        });
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    private static JSONArray devices() {
        JSONArray devices = setting().optJSONArray("devices");
        return devices != null ? devices : new JSONArray();
    }

    /** 设置给出的手环数据；没有设置时为空 */
    static JSONObject setting() {
        String path = System.getProperty(BRACELET_PROPERTY);
        if (path == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("bracelet setting " + path + ": " + e.getMessage(), e);
        }
    }
}
