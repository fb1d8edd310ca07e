/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the platforms the app
 * uses, with the name the share board shows and the package of the platform's app.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ", "com.tencent.mobileqq"),
    WEIXIN("微信", "com.tencent.mm");

    private final String showWord;
    private final String appPackage;

    SHARE_MEDIA(String showWord, String appPackage) {
        this.showWord = showWord;
        this.appPackage = appPackage;
    }

    public String getShowWord() {
        return showWord;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
