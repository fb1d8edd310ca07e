/*
 * Drives 校园指南 from the home menu through its three levels. The first screen loads a banner slider
 * and the level-1 categories; a category tap starts the level-2 list, an entry there starts the
 * level-3 list, and an article tap starts the web page. Each level's request carries the pid of
 * the item tapped on the level above. A second test reaches the article search from the header
 * button and opens a result. A third test checks that an empty keyword gives a toast and no search
 * request.
 */
package edu.raldavio.hhstutalent.jobs.campus;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.SchoolGuideActivity;
import edu.raldavio.hhstutalent.activity.SchoolGuideListLeve2Activity;
import edu.raldavio.hhstutalent.activity.SchoolGuideListLeve3Activity;
import edu.raldavio.hhstutalent.activity.SchoolGuideSearchActivity;

/** 校园指南: level 1 categories, level 2 list, level 3 articles (web), and the article search. */
public class SchoolGuideJobTest extends JobTestBase {

    @Test
    public void browseTheThreeLevelsToAnArticle() throws Exception {
        SchoolGuideActivity guide = open(SchoolGuideActivity.class, menu(null, "校园指南", SchoolGuideActivity.class));
        waitForRequest("/app/xiaoyuanzhinan/index/slider");
        waitForRequest("/app/xiaoyuanzhinan/level/1");
        waitFor(() -> findText(guide, "生活") != null);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.news_header_view_banner).getVisibility());

        // The tap goes to the grid cell that holds the label, found by climbing up from the
        // label's text.
        up(findText(guide, "生活"), R.id.gridview_image_item_ll).performClick();
        Intent level2 = nextStarted();
        assertEquals(SchoolGuideListLeve2Activity.class.getName(), level2.getComponent().getClassName());

        SchoolGuideListLeve2Activity second = open(SchoolGuideListLeve2Activity.class, level2);
        // The level-2 screen's header shows the name of the tapped category.
        assertEquals("生活", ((android.widget.TextView) second.findViewById(R.id.common_first_header_tv_title)).getText().toString());
        // pid 2 is the 生活 category that was tapped; level 2 asks for 15 rows from index 0.
        BackendStubAsserts.params(waitForRequest("/app/xiaoyuanzhinan/level/2"), "pid", "2", "index", "0", "count", "15");
        waitFor(() -> findText(second, "图书馆") != null);

        Thread.sleep(600); // the rows ignore a second tap within 500 ms
        up(findText(second, "图书馆"), R.id.school_guide_list_item_rlyt_content).performClick();
        Intent level3 = nextStarted();
        assertEquals(SchoolGuideListLeve3Activity.class.getName(), level3.getComponent().getClassName());

        SchoolGuideListLeve3Activity third = open(SchoolGuideListLeve3Activity.class, level3);
        // pid 21 is the 图书馆 entry tapped on the level-2 list.
        assertEquals("21", waitForRequest("/app/xiaoyuanzhinan/level/3").param("pid"));
        waitFor(() -> findText(third, "借书与续借") != null);

        // Same pause as before the level-2 row tap, this time ahead of a tap on a level-3 row.
        Thread.sleep(600);
        up(findText(third, "借书与续借"), R.id.school_guide_list_item_rlyt_content).performClick();
        Intent article = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://api.campus-portal.example/app/xiaoyuanzhinan/article/g-302", article.getStringExtra("url"));
        assertEquals("借书与续借", article.getStringExtra("title"));
    }

    @Test
    public void searchByKeywordAndOpenAResult() throws Exception {
        SchoolGuideActivity guide = open(SchoolGuideActivity.class, menu(null, "校园指南", SchoolGuideActivity.class));
        // The header's action view on the guide screen is what starts the search screen.
        guide.findViewById(R.id.common_first_header_tv_do).performClick();
        Intent searchIntent = nextStarted();
        assertEquals(SchoolGuideSearchActivity.class.getName(), searchIntent.getComponent().getClassName());

        SchoolGuideSearchActivity search = open(SchoolGuideSearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.school_guide_search_edt)).setText("图书馆");
        search.findViewById(R.id.school_guide_search_commit_tv).performClick();
        // The search asks for 20 results from index 0 with the typed keyword.
        BackendStubAsserts.params(waitForRequest("/app/xiaoyuanzhinan/query/article"), "keyword", "图书馆", "index", "0", "count", "20");
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.school_guide_search_list)).getRefreshableView();
        waitFor(() -> findText(list, "图书馆座位预约") != null);

        // Position 2 is the 图书馆座位预约 result, as the asserted title shows.
        list.performItemClick(null, 2, 2);
        Intent article = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("图书馆座位预约", article.getStringExtra("title"));
        assertEquals("https://api.campus-portal.example/app/xiaoyuanzhinan/article/g-305", article.getStringExtra("url"));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        // The search screen is opened by class alone, and its submit is tapped with the keyword
        // box left empty.
        SchoolGuideSearchActivity search = open(SchoolGuideSearchActivity.class);
        search.findViewById(R.id.school_guide_search_commit_tv).performClick();
        assertEquals("请输入搜索关键字", toast());
        // The 300 ms sleep gives any request time to reach the stub before the null check.
        Thread.sleep(300);
        assertNull(backend.last("/app/xiaoyuanzhinan/query/article"));
    }
}
