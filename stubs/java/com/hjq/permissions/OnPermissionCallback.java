/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served here): the result of a permission
 * request. onGranted gets the granted permissions and whether all asked ones are granted;
 * onDenied gets the denied ones and whether the system will no longer ask for them.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
