/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): sign-in settings.
 */
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    /** 获取用户资料前是否每次都重新授权 */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
    }
}
