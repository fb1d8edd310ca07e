/*
 * Formats server timestamps given in seconds, multiplying by 1000 before building a Date or
 * Calendar. getInstance lazily creates one shared instance. The type-based overload picks a
 * pattern by comparing against the start of today in the default time zone. The two static helpers
 * work in milliseconds instead.
 */
package edu.raldavio.hhstutalent.provider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示。服务器给出的时间（create_time、update_time 等）以秒为单位。
 */
public class TimeFormater {

    private static TimeFormater sInstance;

    public static TimeFormater getInstance() {
        if (sInstance == null) {
            sInstance = new TimeFormater();
        }
        return sInstance;
    }

    /**
     * 按给定格式显示，如 "yyyy/MM/dd HH:mm"
     *
     * @param time 秒
     */
    public String getFormatString(long time, String format) {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe; it
        // formats in the device's default time zone.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time * 1000));
    }

    /**
     * 按类型显示
     * 1：消息时间，今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"
     * 2：日期 "yyyy-MM-dd"
     *
     * @param time 秒
     */
    public String getFormatString(long time, int type) {
        if (type == 1) {
            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(time * 1000);
            Calendar today = Calendar.getInstance();
            // Zeroing the time fields turns today into local midnight, the boundary between today
            // and yesterday.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long dayStart = today.getTimeInMillis();
            long millis = target.getTimeInMillis();
            if (millis >= dayStart) {
                return getFormatString(time, "HH:mm");
            } else if (millis >= dayStart - 24L * 3600 * 1000) {
                return "昨天 " + getFormatString(time, "HH:mm");
            } else if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                return getFormatString(time, "MM-dd HH:mm");
            }
            return getFormatString(time, "yyyy-MM-dd");
        }
        // Every type other than 1 falls back to the plain date.
        return getFormatString(time, "yyyy-MM-dd");
    }

    /**
     * 当前时间（毫秒）
     */
    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    /**
     * 两个毫秒时间之间相隔的整秒数
     */
    public static long getIntervalTime(long startTime, long endTime) {
        // Integer division truncates toward zero, e.g. 2999 ms gives 2 and -1500 ms gives -1.
        return (endTime - startTime) / 1000;
    }
}
