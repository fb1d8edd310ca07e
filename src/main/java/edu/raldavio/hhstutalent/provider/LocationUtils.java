/*
 * Wraps LocationManager in one shared instance bound to the application context.
 * startLocationUpdates checks permission and picks GPS, or else the network provider. It delivers
 * the last known fix at once and then registers a listener on the main looper, unless a one-shot
 * request was already served by that fix. Each fix is geocoded on its own new thread and handed to
 * the current callback. mContinuous, set by the latest start call, decides whether the listener
 * unregisters after its first fix.
 */
package edu.raldavio.hhstutalent.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import edu.raldavio.hhstutalent.model.GpsModel;

import java.util.List;
import java.util.Locale;

/**
 * 系统定位：startLocationUpdates 开始定位，每得到一个位置就经 LocationCallBack 交出 GpsModel
 * （经纬度和地址，地址查不到时为 ""）；无定位权限或没有可用的定位方式时交出 null。
 * 回调可能在后台线程，调用方需自行切回主线程。
 */
public class LocationUtils {

    /** 连续定位时两次更新的最小间隔（毫秒） */
    private static final long MIN_TIME = 5 * 1000;

    private static LocationUtils sInstance;

    public static LocationUtils getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the long-lived instance holds no activity;
            // the context passed on later calls is ignored once the instance exists.
            sInstance = new LocationUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public interface LocationCallBack {
        void locationListener(GpsModel model);
    }

    private final Context mContext;
    private final LocationManager mLocationManager;
    private LocationCallBack mCallBack;
    private boolean mContinuous;

    private LocationUtils(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationCallBack(LocationCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * @param continuous true 持续定位直到 removeLocation；false 只取一次位置
     */
    public void startLocationUpdates(Activity activity, boolean continuous) {
        mContinuous = continuous;
        // Either fine or coarse permission is enough; with neither, the callback gets null at once
        // on the calling thread.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            notifyLocation(null);
            return;
        }
        String provider = getProvider();
        if (provider == null) {
            notifyLocation(null);
            return;
        }
        // Clears any earlier request for this listener, so the chosen provider and mode start
        // fresh.
        mLocationManager.removeUpdates(mLocationListener);
        Location last = mLocationManager.getLastKnownLocation(provider);
        if (last != null) {
            onNewLocation(last);
            // A one-shot request served by the cached fix stops here with no listener registered;
            // with no cached fix, even a one-shot request waits for a live one.
            if (!continuous) return;
        }
        // minTime is 5 seconds and minDistance is 0, so distance never holds back an update;
        // listener calls run on the main looper.
        mLocationManager.requestLocationUpdates(provider, MIN_TIME, 0, mLocationListener, Looper.getMainLooper());
    }

    /**
     * 停止定位并去掉回调
     */
    public void removeLocation() {
        // Also clears the callback, so a geocoding thread that finishes afterwards delivers
        // nothing.
        mLocationManager.removeUpdates(mLocationListener);
        mCallBack = null;
    }

    private String getProvider() {
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // In one-shot mode the listener removes itself on the first fix, so only that fix is
            // delivered.
            if (!mContinuous) {
                mLocationManager.removeUpdates(this);
            }
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 地址查询会访问网络，放在后台线程
     */
    private void onNewLocation(final Location location) {
        // Each fix starts its own thread, so when several fixes are in flight their callbacks may
        // arrive out of order.
        new Thread() {
            @Override
            public void run() {
                GpsModel model = new GpsModel();
                model.setLat(location.getLatitude());
                model.setLong(location.getLongitude());
                model.setAddress(getAddress(location));
                notifyLocation(model);
            }
        }.start();
    }

    private String getAddress(Location location) {
        if (!Geocoder.isPresent()) return "";
        try {
            // Locale.CHINA asks for addresses in Chinese, and only the top result is read.
            Geocoder geocoder = new Geocoder(mContext, Locale.CHINA);
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) return "";
            Address address = list.get(0);
            StringBuilder builder = new StringBuilder();
            // Address lines from index 0 through getMaxAddressLineIndex are joined with no
            // separator; a maximum index of -1 adds no lines.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                builder.append(address.getAddressLine(i));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void notifyLocation(GpsModel model) {
        // The field is read once into a local, so a removeLocation on another thread cannot null
        // it between the check and the call.
        LocationCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.locationListener(model);
        }
    }
}
