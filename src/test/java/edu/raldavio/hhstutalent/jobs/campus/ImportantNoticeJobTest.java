/*
 * Opens 重要通知 from the home menu and checks the first page request, which asks for page 0 and size
 * 20. It then reads each notice's 未读 or 已读 label from that notice's row. Tapping the unread notice
 * must start the web page with the notice id in the URL. After that the screen must send a read
 * report with the same id, and the row's label must turn to 已读.
 */
package edu.raldavio.hhstutalent.jobs.campus;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.ImportantNoticeActivity;

/** 重要通知: the notice list with read state; opening an unread notice marks it read. */
public class ImportantNoticeJobTest extends JobTestBase {

    /**
     * Climbs from the title's TextView until the parent is the ListView itself, so row ends up as
     * the list's own item view. The title must be shown: if findText returns null, the call to
     * getParent throws.
     */
    private static String stateOf(ListView list, String title) {
        View row = findText(list, title);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.important_notice_adapter_state_tv)).getText().toString();
    }

    @Test
    public void openAnUnreadNoticeAndItIsMarkedRead() throws Exception {
        ImportantNoticeActivity notices = open(ImportantNoticeActivity.class, menu(null, "重要通知", ImportantNoticeActivity.class));
        BackendStubAsserts.params(waitForRequest("/app/notice/page"), "page", "0", "size", "20");
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.important_notice_list)).getRefreshableView();
        String title = "关于2026-2027学年第一学期期末考试安排的通知";
        waitFor(() -> findText(list, title) != null);
        assertEquals("未读", stateOf(list, title));
        assertEquals("已读", stateOf(list, "寒假离校安全须知"));

        // Position 1 is the row of the unread title checked above, as the following asserts on its
        // URL and title show.
        list.performItemClick(null, 1, 1);
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/app/notice/view/9001", page.getStringExtra("url"));
        assertEquals(title, page.getStringExtra("title"));
        // The read report carries messageId 9001, the same id that ends the opened URL. The label
        // is polled because it changes only after that report.
        assertEquals("9001", waitForRequest("/app/notice/read").param("messageId"));
        waitFor(() -> "已读".equals(stateOf(list, title)));
    }
}
