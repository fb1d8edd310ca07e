/*
 * Switches to the news tab and checks the list request (index 0, count 10) and the carousel
 * request, and that three items and the carousel show. It then checks that loading more asks from
 * index 3 with the same count while the list stays at three. Tapping the first item opens the
 * article in the web browser with share enabled and activity id 3.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.view.ImageCycleView;
import edu.raldavio.hhstutalent.view.WaterfallListView;

/** Read campus news on the 资讯 tab (carousel and list, paging) and open one. */
public class NewsJobTest extends HomeJobBase {
    @Test
    public void newsTabShowsCarouselAndListPagesOnAndOpensAnArticle() throws Exception {
        MainTabActivity main = openMain();
        main.findViewById(R.id.main_tab_news_llyt).performClick();
        // The index is an item offset, not a page number: after the three items shown, the next
        // request starts at 3.
        assertEquals("0", waitForRequest("/app/zixun/list").param("index"));
        assertEquals("10", backend.last("/app/zixun/list").param("count"));
        waitForRequest("/app/zixun/lunbo");
        WaterfallListView list = main.findViewById(R.id.news_list_view);
        ImageCycleView carousel = main.findViewById(R.id.news_header_view_banner);
        // The list and the carousel fill from separate responses, so both are polled together.
        waitFor(() -> list.getAdapter().getCount() == 3 && carousel.getVisibility() == View.VISIBLE);
        TextView firstTitle = list.findViewById(R.id.waterfall_news_item_tv_title);
        assertEquals("关于2026年元旦放假安排的通知", firstTitle.getText().toString());

        list.startLoadMore();
        waitFor(() -> "3".equals(backend.last("/app/zixun/list").param("index")));
        assertEquals("10", backend.last("/app/zixun/list").param("count"));
        // The count stays at three, so the load-more answer added no items.
        assertEquals(3, list.getAdapter().getCount());
        clearStarted();

        // findViewById on the list returns the first matching row, so this clicks the first
        // article.
        list.findViewById(R.id.waterfall_news_item_rlyt_content).performClick();
        Intent article = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("关于2026年元旦放假安排的通知", article.getStringExtra("title"));
        assertEquals("https://bsm.campus.example/wap/zixun/view?id=601", article.getStringExtra("url"));
        assertEquals(3, article.getIntExtra("activityid", 0));
        assertTrue(article.getBooleanExtra("share", false));
    }
}
