/*
 * Checks the declaration screens against the backend stub. The home tile leads to a screen whose
 * red dot, reportable list and to-do list are filled from workflow requests, and each row opens
 * its web page. On the history screen, the matter picker and the own-only switch each trigger a
 * reload with changed filter parameters. One test sets answerNothing before opening the history
 * and expects a network error toast with no dialog left showing.
 */
package edu.raldavio.hhstutalent.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.DeclareActivity;
import edu.raldavio.hhstutalent.activity.DeclareHistoryActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;

/** Workflow declarations from the home tile: reportable processes, to-dos with their red dot, history with filters. */
public class DeclareJobTest extends JobTestBase {

    @Test
    public void declareShowsProcessesAndToDosWithTheRedDot() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.official_accounts_llyt_view).performClick();
        Intent start = waitForStarted();
        assertEquals(DeclareActivity.class.getName(), start.getComponent().getClassName());

        DeclareActivity declare = open(DeclareActivity.class, start);
        View dot = declare.findViewById(R.id.declare_red_dot);
        // The red dot becomes visible from loaded data, so its visibility is awaited rather than
        // asserted at once.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        waitForRequest("/app/workflow/instances");
        ListView reportable = declare.findViewById(R.id.reportable_list);
        // The reportable list is a plain ListView, so its count is compared directly, without
        // subtracting headers.
        waitFor(() -> reportable.getCount() == 2);
        View row = reportable.getAdapter().getView(1, null, reportable);
        assertEquals("寒假留校住宿申请", ((TextView) row.findViewById(R.id.declare_adapter_title)).getText().toString());
        reportable.performItemClick(row, 1, 1);
        Intent web = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), web.getComponent().getClassName());
        // The row's process key becomes the processKey of the start URL opened in the web browse
        // activity.
        assertEquals("https://service.example/wap/workflow/start?processKey=winter_stay", web.getStringExtra("url"));

        ((RadioButton) declare.findViewById(R.id.declare_radiobutton2)).setChecked(true);
        // Switching to the to-do tab must hide the red dot immediately, before any tasks arrive,
        // and the tasks request must start from page 0.
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals("0", waitForRequest("/app/workflow/tasks").param("page"));
        ListView todo = ((PullToRefreshListView) declare.findViewById(R.id.todo_list)).getRefreshableView();
        waitFor(() -> todo.getCount() - todo.getHeaderViewsCount() - todo.getFooterViewsCount() == 2);
        View task = todo.getAdapter().getView(1, null, todo);
        assertEquals("张华", ((TextView) task.findViewById(R.id.declare_adapter_user)).getText().toString());
        todo.performItemClick(task, 1, 1);
        // A to-do row opens its task page by taskId.
        assertEquals("https://api.example/wap/workflow/task?taskId=7001", nextStarted().getStringExtra("url"));

        // The header action text opens the declaration history.
        declare.findViewById(R.id.common_first_header_tv_do).performClick();
        assertEquals(DeclareHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void historyReloadsByMatterAndByMyOwn() throws Exception {
        DeclareHistoryActivity history = open(DeclareHistoryActivity.class);
        waitForRequest("/app/workflow/history/condition");
        // The first history load waits for the condition request, which feeds the matter picker.
        // It then sends an empty businessKey while the title shows its default label.
        assertEquals("", waitForRequest("/app/workflow/history").param("businessKey"));
        assertEquals("申报事项", ((TextView) history.findViewById(R.id.declare_history_matter_title)).getText().toString());
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.declare_history_list)).getRefreshableView();
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("已办结", ((TextView) row.findViewById(R.id.declare_adapter_state)).getText().toString());

        // The request count is taken before picking, so the wait ends on the reload caused by the
        // pick rather than on an earlier history request.
        int before = backend.requests().size();
        history.findViewById(R.id.declare_history_matter).performClick();
        Pickers.pick(2);
        waitFor(() -> backend.requests().size() > before);
        // Option 2 must reload with the same process key that the reportable list used, and its
        // name must replace the matter label.
        assertEquals("winter_stay", backend.last("/app/workflow/history").param("businessKey"));
        assertEquals("寒假留校住宿申请", ((TextView) history.findViewById(R.id.declare_history_matter)).getText().toString());

        ((Switch) history.findViewById(R.id.declare_history_switch)).setChecked(true);
        // Turning the switch on adds startBy true, keeps the chosen businessKey, and restarts
        // paging at page 0.
        waitFor(() -> "true".equals(backend.last("/app/workflow/history").param("startBy")));
        assertEquals("winter_stay", backend.last("/app/workflow/history").param("businessKey"));
        assertEquals("0", backend.last("/app/workflow/history").param("page"));
    }

    @Test
    public void historyWhoseFiltersDoNotLoadSaysSoAndStopsWaiting() throws Exception {
        answerNothing();
        open(DeclareHistoryActivity.class);
        waitForRequest("/app/workflow/history/condition");
        waitFor(() -> "网络异常".equals(toast()));
        // After the failed condition load, the progress dialog must be closed rather than left
        // waiting.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
