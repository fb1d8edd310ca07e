/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): third-party sign-in.
 * Signing in needs the QQ or WeChat app and its SDK, and neither exists here. getPlatformInfo answers
 * with what the setting "umeng.platformInfo.<PLATFORM>" (a system property, e.g.
 * umeng.platformInfo.QQ=openid=o1&name=n) gives: onStart, then onComplete with those fields. Without
 * the setting it reports onStart and then onError (on the main thread), with the reason: the
 * platform has no app key, its app is not installed, or there is no platform SDK to ask.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** 获取用户资料 */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> info = settingInfo(platform);
        final Throwable error = info == null ? platformError(activity, platform) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (info != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, info);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, error);
                }
            }
        });
    }

    /** 设置 umeng.platformInfo.<平台> 给出的用户资料（k=v&k=v），没有设置时为 null */
    static Map<String, String> settingInfo(SHARE_MEDIA platform) {
        String setting = System.getProperty("umeng.platformInfo." + platform.name());
        if (setting == null) {
            return null;
        }
        Map<String, String> info = new HashMap<>();
        for (String pair : setting.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                info.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return info;
    }

    /** 平台 app 授权后回到这里；这里没有平台 app，也就没有进行中的授权要收尾 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 平台不可用的原因 */
    static Throwable platformError(Context context, SHARE_MEDIA platform) {
        if (!PlatformConfig.isConfigured(platform)) {
            return new IllegalStateException(platform.getShowWord() + " 没有配置 app key");
        }
        try {
            context.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new IllegalStateException("没有安装" + platform.getShowWord() + "客户端");
        }
        return new UnsupportedOperationException("没有" + platform.getShowWord() + "的 SDK");
    }
}
