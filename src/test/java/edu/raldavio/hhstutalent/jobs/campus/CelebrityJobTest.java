/*
 * Walks the 杰出校友 path with no user. The home menu entry must start the alumni list, and that
 * list's first request asks for 10 rows from index 0. One alumnus row's position and employer are
 * read. A tap on that row must then start the web page screen, with the alumnus' page URL as the
 * url extra and the name as the title.
 */
package edu.raldavio.hhstutalent.jobs.campus;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.up;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CelebrityActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;

/** 杰出校友: the alumni list and one alumnus' page. */
public class CelebrityJobTest extends JobTestBase {

    @Test
    public void alumniListThenOnesPage() throws Exception {
        CelebrityActivity celebrity = open(CelebrityActivity.class, menu(null, "杰出校友", CelebrityActivity.class));
        BackendStubAsserts.params(waitForRequest("/app/xiaoyou/xiaoyouList"), "index", "0", "count", "10");
        waitFor(() -> findText(celebrity, "刘芳") != null);
        // up climbs from the name's TextView to its row container, so both fields are read from
        // that one row and not from anywhere else on the screen.
        View row = up(findText(celebrity, "刘芳"), R.id.celebrity_item_rlyt_content);
        assertEquals("副院长", ((TextView) row.findViewById(R.id.celebrity_item_tv_position)).getText().toString());
        assertEquals("市第一人民医院", ((TextView) row.findViewById(R.id.celebrity_item_tv_workcompany)).getText().toString());

        Thread.sleep(600); // the rows ignore a second tap within 500 ms
        row.performClick();
        // The web page screen is never opened here; only the started Intent's target class and
        // extras are checked.
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://bsm.campus.example/app/xiaoyou/view/xy-002", page.getStringExtra("url"));
        assertEquals("刘芳", page.getStringExtra("title"));
    }
}
