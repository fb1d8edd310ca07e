/*
 * Builds the query-string prefix that carries the installed app's version name in request URLs.
 */
package edu.raldavio.hhstutalent.handler;

import android.content.Context;

/**
 * 请求地址中的版本参数
 */
public class APPVersionCodeUtils {

    /**
     * 以 "?app_version=" 开头的版本参数，如 "?app_version=2.1.0"，调用方在其后接 "&..." 参数。
     * 取不到版本名时版本值为空。
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any lookup exception leaves verName empty and a null versionName also becomes empty, so
        // the result always starts with the parameter name.
        return "?app_version=" + (verName == null ? "" : verName);
    }
}
