/*
 * Reads and writes long and int values in one private SharedPreferences file, opening it through
 * getSp on every call. Writes use apply, so they reach disk in the background while later reads in
 * the same process already see them.
 */
package edu.raldavio.hhstutalent.provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录失败次数与时间的存取（文件 login_limit），没有存过时为 0
 */
public class SPUtil {

    private static final String FILE_NAME = "login_limit";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLong(Context context, String key, long value) {
        // Save and get must use the same type for a key: reading a key stored as an int through
        // getLong throws ClassCastException.
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }
}
