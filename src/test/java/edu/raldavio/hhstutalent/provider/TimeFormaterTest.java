/*
 * Checks TimeFormater's type 1 output against now: a time today gives HH:mm, a time yesterday gets
 * the 昨天 prefix, and a time a year back gives yyyy-MM-dd. The pattern overload formats a given
 * number of seconds.
 */
package edu.raldavio.hhstutalent.provider;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** Message times (type 1) by how long ago they are; server times are in seconds. */
public class TimeFormaterTest {
    private final TimeFormater formater = TimeFormater.getInstance();

    /**
     * Server times are in seconds, so milliseconds are divided by 1000.
     */
    private static long seconds(Calendar c) {
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void messageTimesDependOnTheDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        assertEquals("00:05", formater.getFormatString(seconds(c), 1));
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天 00:05", formater.getFormatString(seconds(c), 1));
        c.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()), formater.getFormatString(seconds(c), 1));
        // 3600 seconds is 01:00 UTC on 1 January 1970, so this date holds in zones at most one
        // hour west of UTC.
        assertEquals("1970/01/01", formater.getFormatString(3600, "yyyy/MM/dd"));
    }
}
