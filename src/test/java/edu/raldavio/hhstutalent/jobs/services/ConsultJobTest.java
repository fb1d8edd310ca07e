/*
 * Drives the consultation screens the way a user would. Each flow starts from a web page bridge
 * call or from an intent the test builds, and the test checks both the requests sent to the
 * backend stub and the intents the app starts next. A test opens an activity, waits for its grid
 * request and its rows, then clicks buttons or rows and inspects the resulting intent. The two
 * private helpers unwrap a pull-to-refresh list and count its rows without headers or footers; the
 * waits and row lookups depend on them.
 */
package edu.raldavio.hhstutalent.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.QAActivity;
import edu.raldavio.hhstutalent.activity.QAActivityHistoryActivity;

/** Consultation Q&A from the Consult / studentAsk bridge calls: ask, see mine, handle the pending ones. */
public class ConsultJobTest extends JobTestBase {

    /**
     * Unwraps the PullToRefreshListView with the given id into its inner ListView, because item
     * counts and clicks go through the plain ListView; a view of another type with that id throws
     * ClassCastException.
     */
    private static ListView rows(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * Counts only data rows. For example, a count of 4 with one header and one footer gives 2,
     * which is the number the tests wait for.
     */
    private static int items(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The Consult call passes the role, the category code and the category title. The code must
     * come back as the consultCode of the grid request, the title as the screen heading, and all
     * three must be handed on to the history screen.
     */
    @Test
    public void consultBridgeOpensTheCategoryToAskAndSeeHistory() throws Exception {
        CommonWebBrowseActivity web = open(CommonWebBrowseActivity.class, intent(CommonWebBrowseActivity.class)
                .putExtra("url", "https://consult.example/wap/consult/index"));
        WebBridge.call(web, "Consult", "student", "XSZX", "新生咨询");
        Intent start = nextStarted();
        assertEquals(QAActivity.class.getName(), start.getComponent().getClassName());

        QAActivity qa = open(QAActivity.class, start);
        assertEquals("XSZX", waitForRequest("/app/consult/all/history/grid").param("consultCode"));
        assertEquals("新生咨询", ((TextView) qa.findViewById(R.id.qa_title)).getText().toString());
        ListView list = rows(qa, R.id.qa_listview);
        // Rows come from the stubbed grid response, so the test waits for two data rows before it
        // builds any row view.
        waitFor(() -> items(list) == 2);
        // Adapter positions include any header, so position 2 is the second data row. For that row
        // the test expects the empty-answer layout to be visible.
        View unanswered = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, unanswered.findViewById(R.id.qa_empty_linear_layout).getVisibility());

        qa.findViewById(R.id.qa_initiate_consultation).performClick();
        Intent ask = nextStarted();
        // The expected edit URL carries the category code as bisCode, the same value that was sent
        // as consultCode above.
        assertEquals("https://consult.example/wap/consult/edit?bisCode=XSZX", ask.getStringExtra("url"));
        assertEquals(CommonWebBrowseActivity.class.getName(), ask.getComponent().getClassName());

        // The click passes no view, only position and id 1. It must open the first question's view
        // page by its code.
        list.performItemClick(null, 1, 1);
        assertEquals("https://consult.example/wap/consult/view?code=Q20251216001", nextStarted().getStringExtra("url"));

        qa.findViewById(R.id.qa_history).performClick();
        Intent history = nextStarted();
        assertEquals(QAActivityHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The role given to the bridge call at the start is forwarded as the user extra, together
        // with the code and the title.
        assertEquals("student", history.getStringExtra("user"));
        assertEquals("XSZX", history.getStringExtra("code"));
        assertEquals("新生咨询", history.getStringExtra("type"));
    }

    /**
     * A studentAsk call from the edit page must finish that page and open the history under its
     * own title instead of going back to the web page.
     */
    @Test
    public void studentAskBridgeShowsMyConsultationsByCategory() throws Exception {
        CommonWebBrowseActivity web = open(CommonWebBrowseActivity.class, intent(CommonWebBrowseActivity.class)
                .putExtra("url", "https://consult.example/wap/consult/edit?bisCode=XSZX").putExtra("type", "新生咨询"));
        WebBridge.call(web, "studentAsk", "XSZX", "edit");
        Intent start = nextStarted();
        assertEquals(QAActivityHistoryActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("咨询历史", start.getStringExtra("title"));
        assertTrue(web.isFinishing());

        QAActivityHistoryActivity history = open(QAActivityHistoryActivity.class, start);
        BackendStub.Request mine = waitForRequest("/app/consult/my/history/grid");
        assertEquals("XSZX", mine.param("consultCode"));
        // The student history asks for its own grid three rows at a time, by category code, and
        // keeps qa_button_ly hidden.
        assertEquals("3", mine.param("size"));
        assertEquals(View.GONE, history.findViewById(R.id.qa_button_ly).getVisibility());
        ListView list = rows(history, R.id.qa_history_listview);
        waitFor(() -> items(list) == 1);
        // The types request supplies the picker's category options. Waiting for it keeps the
        // picker from opening empty.
        waitForRequest("/app/consult/types");

        history.findViewById(R.id.qa_history_type).performClick();
        // Picking option 1 must reload the grid with code XJZX and put that option's title on the
        // type label.
        Pickers.pick(1);
        // The wait looks at the latest request to the grid path, so it ends once a reload with the
        // new code has been sent.
        waitFor(() -> "XJZX".equals(backend.last("/app/consult/my/history/grid").param("consultCode")));
        assertEquals("学籍咨询", ((TextView) history.findViewById(R.id.qa_history_type)).getText().toString());
    }

    /**
     * Opened directly with user set to teacher, the history loads the pending grid (processed 0)
     * ten rows at a time rather than the student's own grid.
     */
    @Test
    public void teacherHandlesAPendingConsultation() throws Exception {
        QAActivityHistoryActivity history = open(QAActivityHistoryActivity.class, intent(QAActivityHistoryActivity.class)
                .putExtra("title", "处理历史").putExtra("type", "新生咨询").putExtra("code", "XSZX").putExtra("user", "teacher"));
        BackendStub.Request pending = waitForRequest("/app/consult/op/grid");
        assertEquals("0", pending.param("processed"));
        assertEquals("10", pending.param("size"));
        ListView list = rows(history, R.id.qa_history_listview);
        waitFor(() -> items(list) == 2);

        list.performItemClick(null, 1, 1);
        Intent page = nextStarted();
        assertEquals("https://campus.example/wap/consult/teacher/view?code=Q20251215007", page.getStringExtra("url"));
        CommonWebBrowseActivity web = open(CommonWebBrowseActivity.class, page);
        // A teacherAnswer call with ok leaves RESULT_OK on the web page, which the next line
        // asserts.
        WebBridge.call(web, "teacherAnswer", "ok", "teacher");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The web page's result is handed to the history by hand, with the same intent that
        // started the page. The history must then drop the answered question at once, since no
        // wait follows, leaving one row whose title is the remaining question.
        shadowOf(history).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals(1, items(list));
        assertEquals("转专业的申请时间是什么时候？", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.qa_adapter_title)).getText().toString());

        ((RadioButton) history.findViewById(R.id.qa_history_radio_button2)).setChecked(true);
        // Checking the second radio button must reload the pending grid with processed set to 1.
        waitFor(() -> "1".equals(backend.last("/app/consult/op/grid").param("processed")));
    }
}
