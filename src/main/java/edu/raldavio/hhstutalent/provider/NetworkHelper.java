/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Both
 * public checks go through getActiveNetworkInfo and treat a missing service or no active network
 * as disconnected.
 */
package edu.raldavio.hhstutalent.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkHelper {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean checkConnection(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的网络是否是 WiFi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Connection is checked before type, so a WiFi network that is still connecting reports
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns null when the system service is unavailable or no network is active, so callers must
     * null-check the result, as both public methods do.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return null;
        return manager.getActiveNetworkInfo();
    }
}
