/*
 * Logs in as the freshman user, so /app/user/check/isNewStudent leads the home screen to start
 * HomePopActivity with isNewStudent set to 1. Tapping the popup's image then opens the notice page
 * in the web browser.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.HomePopActivity;

/** The new-student notice pops up on the home page and opens its page. */
public class NewStudentPopJobTest extends HomeJobBase {
    @Override
    protected String user() {
        return "freshman";
    }

    @Test
    public void newStudentNoticeOpensItsPage() throws Exception {
        openMain();
        waitForRequest("/app/user/check/isNewStudent");
        // The popup follows the check's response, so its intent is awaited rather than read at
        // once.
        Intent pop = waitForStarted();
        assertEquals(HomePopActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals(1, pop.getIntExtra("isNewStudent", 0));

        HomePopActivity notice = open(HomePopActivity.class, pop);
        notice.findViewById(R.id.home_pop_image).performClick();
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://bsm.campus.example/wap/stunew/notice?year=2025", page.getStringExtra("url"));
    }
}
