/*
 * Holds the third-party SDK keys and secrets as public static final strings, which the compiler
 * inlines into every class that reads them.
 */
package edu.raldavio.hhstutalent.handler;

/**
 * 第三方 SDK 的 key（友盟统计、微信、QQ）。
 * 第一次提交中没有给出这些值，这里留空字符串；正式使用时填入各平台申请到的 key。
 */
public class Constants {
    public static final String UM_APPKEY = "";
    public static final String WECHAT_APPKEY = "";
    public static final String WECHAT_SCREET = "";
    public static final String QQ_APPKEY = "";
    public static final String QQ_SCREET = "";
}
