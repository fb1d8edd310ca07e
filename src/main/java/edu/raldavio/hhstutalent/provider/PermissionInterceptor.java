/*
 * Plugs into the permission library's request flow. Before the default request is launched, it
 * shows a banner with the given description across the top of the activity window, and when the
 * request finishes it dismisses that banner. The PopupWindow is kept in mPopupWindow between the
 * two callbacks, so the banner is only removed if the launch callback ran first on the same
 * interceptor.
 */
package edu.raldavio.hhstutalent.provider;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 申请权限时在页面顶部显示申请的用途说明，申请结束后收起
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    private final String mDescription;
    private PopupWindow mPopupWindow;

    public PermissionInterceptor(String description) {
        mDescription = description;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        // The banner goes up before delegating to the interface's default launch, so it is already
        // on screen while the request runs.
        showDescription(activity);
        IPermissionInterceptor.super.launchPermissionRequest(activity, allPermissions, callback);
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest,
                                        OnPermissionCallback callback) {
        // skipRequest is ignored, so the banner is removed whether or not a request actually took
        // place.
        dismissDescription();
    }

    private void showDescription(Activity activity) {
        // A null or finishing activity, or a null description, gets no banner;
        // finishPermissionRequest then has nothing to dismiss.
        if (activity == null || activity.isFinishing() || mDescription == null) return;
        View decorView = activity.getWindow().getDecorView();
        // A decor view without a window token is not attached to a window yet, so there is nothing
        // to anchor the popup to and the banner is skipped.
        if (decorView.getWindowToken() == null) return;
        int padding = Utils.dip2px(activity, 12);
        TextView textView = new TextView(activity);
        textView.setText(mDescription);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC333333);
        textView.setPadding(padding, padding, padding, padding);
        mPopupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not touchable, so touches on the banner area pass through to the activity underneath.
        mPopupWindow.setTouchable(false);
        mPopupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);
    }

    private void dismissDescription() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Cleared even when the popup was not showing, so a second finish without a new launch
        // does nothing.
        mPopupWindow = null;
    }
}
