/*
 * Tests a teacher's alumni list against the backend stub. The first page of ten uses the saved
 * degree filter 博士研究生. The drawer then picks the 副教授 title and a reversed range of working years,
 * which is saved to the cache and sent in order on the next list request. A row opens the card
 * pager at that row's card. A second test closes the screen while the save fails and expects no
 * toast.
 */
package edu.raldavio.hhstutalent.jobs.meeting;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.PocketPerListActivity;
import edu.raldavio.hhstutalent.activity.PocketPerListPopActivity;
import edu.raldavio.hhstutalent.jobs.campus.BackendStubAsserts;

/** 口袋校友 (a teacher): the list with the saved filter, a new filter from the drawer, the detail cards. */
public class PocketPerJobTest extends JobTestBase {

    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void filterAndOpenTheCards() throws Exception {
        PocketPerListActivity people = open(PocketPerListActivity.class, menu(null, "口袋校友", PocketPerListActivity.class));
        waitForRequest("/app/get/teachers/getSelectInfo");
        BackendStubAsserts.params(waitForRequest("/app/get/teachers/list"), "xl", "博士研究生", "page", "0", "size", "10");
        ListView list = ((PullToRefreshListView) people.findViewById(R.id.pocket_per_list)).getRefreshableView();
        waitFor(() -> findText(list, "郑丽") != null);

        // 抽屉：工作年限 10 到 5（确定后前后对调），职称选“副教授”
        people.findViewById(R.id.common_first_header_tv_do).performClick();
        // The title tags come from the select info, so 副教授 is awaited before its parent view is
        // clicked.
        waitFor(() -> findText(people, "副教授") != null);
        ((View) findText(people, "副教授").getParent()).performClick();
        ((EditText) people.findViewById(R.id.pocket_per_drawer_adapter_search_start_year)).setText("10");
        ((EditText) people.findViewById(R.id.pocket_per_drawer_adapter_search_end_year)).setText("5");
        // With 10 and 5 entered, the list request below carries ggnxF 5 and ggnxT 10, the smaller
        // bound first.
        people.findViewById(R.id.fragment_pocket_per_commit).performClick();
        // The cache save is checked only for title and degree. The year bounds are checked on the
        // list request.
        BackendStubAsserts.params(waitForRequest("/app/save/teachers/cache"), "zc", "副教授", "xl", "博士研究生");
        // The reloaded list is recognised by its new title value, and it starts again from page 0.
        waitFor(() -> "副教授".equals(backend.last("/app/get/teachers/list").param("zc")));
        BackendStubAsserts.params(backend.last("/app/get/teachers/list"), "ggnxF", "5", "ggnxT", "10", "page", "0");
        // One more list request is awaited before the row is tapped.
        waitForRequest("/app/get/teachers/list");

        // List position 2 becomes card index 1, one lower, and the pager must open on that card.
        list.performItemClick(null, 2, 2);
        Intent cardsIntent = nextStarted();
        assertEquals(PocketPerListPopActivity.class.getName(), cardsIntent.getComponent().getClassName());
        assertEquals(1, cardsIntent.getIntExtra("position", -1));
        PocketPerListPopActivity cards = open(PocketPerListPopActivity.class, cardsIntent);
        assertEquals(1, ((ViewPager) cards.findViewById(R.id.pocket_per_list_pop_viewpager)).getCurrentItem());
        waitFor(() -> findText(cards, "工号：T0921") != null);
        // The second card's text is checked once its staff number is shown.
        assertNotNull(findText(cards, "主讲大学英语与英美文学。"));
    }

    @Test
    public void aSaveThatFailsAfterTheScreenIsGoneShowsNothing() throws Exception {
        // setup brings the screen to resumed, and the controller is kept so it can be closed
        // during the failing save.
        ActivityController<PocketPerListActivity> screen = Robolectric.buildActivity(PocketPerListActivity.class, menu(null, "口袋校友", PocketPerListActivity.class)).setup();
        waitForRequest("/app/get/teachers/list");
        // The save is made to fail after the screen has gone, and the toast check requires the
        // failure to show nothing.
        closeWhileRequestFails(screen, R.id.fragment_pocket_per_commit, "/app/save/teachers/cache");
        assertNull(toast());
    }
}
