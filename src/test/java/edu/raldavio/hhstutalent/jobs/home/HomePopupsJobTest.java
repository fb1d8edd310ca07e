/*
 * Checks the two prompts the home screen can show on entry. With remindData unset, opening the
 * main screen fetches /api/reminder and starts RemindActivity, and the header still opens it on
 * demand. Opening it stores today's day of month under remindData. With the new-student flag
 * cleared, /app/oauth/check/bind leads to a popup whose button opens the binding list and
 * dismisses the popup.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BindingListActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.RemindActivity;
import edu.raldavio.hhstutalent.provider.SPUtils;

/** The home pop-ups: the daily reminder and the bind-QQ/WeChat prompt. */
public class HomePopupsJobTest extends HomeJobBase {
    @Test
    public void dailyReminderOpensOncePerDayAndFromTheHeader() throws Exception {
        // openMain is not used here because it marks today's reminder as seen, which would stop
        // the popup under test.
        startUp();
        MainTabActivity main = open(MainTabActivity.class);
        waitForRequest("/api/reminder");
        Intent remind = waitForStarted();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals("李明", remind.getStringExtra("userName"));
        TextView header = main.findViewById(R.id.common_first_header_tv_back);
        assertEquals("提醒", header.getText().toString());

        RemindActivity reminder = open(RemindActivity.class, remind);
        assertEquals("今天有2节课，记得按时签到。", ((TextView) reminder.findViewById(R.id.remind_head_daily_reminder)).getText().toString());
        // The expected count of three is written as one plus the two classes named in the reminder
        // text.
        assertEquals(1 + 2, ((ListView) reminder.findViewById(R.id.remind_listview)).getAdapter().getCount());
        // Only the day of the month is stored, so it is compared with today's Calendar.DATE.
        assertEquals(Calendar.getInstance().get(Calendar.DATE), SPUtils.get(RuntimeEnvironment.getApplication(), "remindData", 0));
        clearStarted();

        main.findViewById(R.id.common_first_header_llyt_back).performClick();
        assertEquals(RemindActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unboundQqBringsTheBindPromptWhichOpensTheBindingList() throws Exception {
        // commit writes synchronously, so the flag is stored before openMain runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("newStudent", Context.MODE_PRIVATE).edit().putBoolean("isNewStudent", false).commit();
        openMain();
        waitForRequest("/app/oauth/check/bind");
        // The popup appears only after the bind check returns, so the latest popup window is
        // polled.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        clearStarted();

        prompt.getContentView().findViewById(R.id.bind_frame_go_btn).performClick();
        assertEquals(BindingListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(prompt.isShowing());
    }
}
