/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served here): a permission request over the
 * platform permission API. Permissions already granted (checkSelfPermission) go straight to
 * onGranted(list, true); otherwise the interceptor's launchPermissionRequest asks the system
 * through the Activity's result registry, and the answer goes to onGranted (those granted) and
 * onDenied (those denied). Callbacks run on the main thread.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        // 网页的 JS 接口在后台线程调用，申请和回调都放到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request(callback);
                }
            });
            return;
        }
        Activity activity = findActivity(context);
        IPermissionInterceptor ic = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        List<String> all = new ArrayList<>(permissions);
        if (notGranted(context, all).isEmpty()) {
            ic.grantedPermissionRequest(activity, all, all, true, callback);
            ic.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        ic.launchPermissionRequest(activity, all, callback);
    }

    /** 向系统申请未授予的权限，结果经拦截器交给 callback */
    static void launch(final Activity activity, final List<String> allPermissions, final IPermissionInterceptor ic,
                       final OnPermissionCallback callback) {
        final List<String> asked = notGranted(activity, allPermissions);
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        // The request goes through the Activity's result registry, so the activity must be a
        // ComponentActivity; XXPermissions itself takes any Activity.
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get().unregister();
                        List<String> granted = new ArrayList<>();
                        List<String> denied = new ArrayList<>();
                        for (String p : allPermissions) {
                            if (!asked.contains(p) || Boolean.TRUE.equals(result.get(p))) {
                                granted.add(p);
                            } else {
                                denied.add(p);
                            }
                        }
                        if (!granted.isEmpty()) {
                            ic.grantedPermissionRequest(activity, allPermissions, granted, denied.isEmpty(), callback);
                        }
                        if (!denied.isEmpty()) {
                            // 系统不再给出申请说明的，视为“不再询问”
                            boolean doNotAskAgain = false;
                            for (String p : denied) {
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                                    doNotAskAgain = true;
                                }
                            }
                            ic.deniedPermissionRequest(activity, allPermissions, denied, doNotAskAgain, callback);
                        }
                        ic.finishPermissionRequest(activity, allPermissions, false, callback);
                    }
                }));
        // Every permission goes to the system dialog through RequestMultiplePermissions; the
        // special permissions for which XXPermissions opens a settings page get no such handling
        // in this stub.
        launcher.get().launch(asked.toArray(new String[0]));
    }

    private static List<String> notGranted(Context context, List<String> permissions) {
        List<String> result = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                result.add(p);
            }
        }
        return result;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
