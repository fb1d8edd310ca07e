/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served here): the hooks of a permission
 * request. Every method has a default, so an interceptor overrides only what it changes (e.g. a
 * dialog that explains the request before calling the default launchPermissionRequest).
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    /** 有未授予的权限时调用；默认直接向系统申请 */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        XXPermissions.launch(activity, allPermissions, this, callback);
    }

    /** 有权限被授予时调用；默认交给 callback.onGranted */
    default void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                                          boolean allGranted, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    /** 有权限被拒绝时调用；默认交给 callback.onDenied */
    default void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                         boolean doNotAskAgain, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }

    /** 申请结束（已全部授予而未向系统申请时 skipRequest 为 true） */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest,
                                         OnPermissionCallback callback) {
    }
}
