/*
 * Shows that the 我的 tab's message icon is hidden, then opens the message list directly. It checks
 * the first request (start 0, type page), the two items shown, and that tapping a system message
 * starts NewsDetailActivity with its summary, whose screen loads the article JSON and shows its
 * title and body. The second test makes a refresh end without an answer, restarts the backend, and
 * expects load-more to ask from start 10.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

import backend.BackendStub;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.MessagesActivity;
import edu.raldavio.hhstutalent.activity.NewsDetailActivity;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.view.WaterfallListView;

/**
 * Personal messages. The 我的 tab hides the message icon (the code never shows it), so the
 * screen opens through its Intent; a system message opens its article.
 */
public class MessagesJobTest extends HomeJobBase {
    @Test
    public void messagesListAndASystemMessageOpensItsArticle() throws Exception {
        MainTabActivity main = openMain();
        View my = openMyTab(main);
        // openMyTab returns the tab's own page, so this reads that page's header icon and not the
        // home page's.
        assertEquals(View.GONE, my.findViewById(R.id.common_first_header_iv_do).getVisibility());

        MessagesActivity messages = open(MessagesActivity.class);
        backend.BackendStub.Request request = waitForRequest("/user/self/message");
        assertEquals("0", request.param("start"));
        assertEquals("page", request.param("type"));
        WaterfallListView list = messages.findViewById(R.id.messages_waterfall_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("期末考试安排已发布", ((TextView) list.findViewById(R.id.message_item_tv_title)).getText().toString());
        clearStarted();

        list.findViewById(R.id.message_item_llyt_layout).performClick();
        Intent toDetail = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The summary extra is Serializable and carries the message id 701, which also names the
        // article JSON the detail screen requests.
        assertEquals(701, ((NewsSummaryModel) toDetail.getSerializableExtra("summary")).getId());

        NewsDetailActivity detail = open(NewsDetailActivity.class, toDetail);
        waitForRequest("/art/v1/1/701.json");
        TextView content = detail.findViewById(R.id.news_detail_header_tv_content);
        waitFor(() -> content.getText().toString().startsWith("各学院、各位同学"));
        assertEquals("2025-2026学年第一学期期末考试安排", ((TextView) detail.findViewById(R.id.news_detail_header_tv_title)).getText().toString());
    }

    @Test
    public void afterARefreshThatFailsLoadingMoreAsksForTheNextPage() throws Exception {
        MessagesActivity messages = open(MessagesActivity.class);
        waitForRequest("/user/self/message");
        WaterfallListView list = messages.findViewById(R.id.messages_waterfall_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // answerNothing is called before the refresh, and the refresh then ends in a toast, which
        // is polled here.
        answerNothing();
        list.startRefresh();
        waitFor(() -> toast() != null);
        // A fresh backend on the shared data folder is started so the load-more request is
        // answered and logged; the field is replaced for waitForRequest.
        backend.stop();
        backend = new BackendStub(new File("stubs/server/data")).start();
        list.startLoadMore();
        // The offset 10 is one page past the first load at start 0, so the failed refresh left the
        // paging offset past the first page.
        assertEquals("10", waitForRequest("/user/self/message").param("start"));
    }
}
