/*
 * Runs as the default user, a student, through the 综合评教 menu. The batch intent carries userType
 * Student. The third batch opens the student's evaluation list for TEM-2026-SPR, and its two rows
 * show course, teacher and state, 未评 or 已评. A second test stubs an error reply for the evaluations
 * path and expects its desc as a toast.
 */
package edu.raldavio.hhstutalent.jobs.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BatchListActivity;
import edu.raldavio.hhstutalent.activity.BatchPartakeStuListActivity;

/** 综合评教 for a student: a batch opens the student's evaluations of that batch. */
public class BatchStudentJobTest extends ReportsJobBase {
    @Test
    public void aStudentOpensTheEvaluationsOfABatch() throws Exception {
        clickMenu("综合评教");
        Intent batches = waitForStarted();
        assertEquals("Student", batches.getStringExtra("userType"));
        BatchListActivity list = open(BatchListActivity.class, batches);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.batch_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() >= 3);
        // Position 2 with id 0 picks the third batch, the one whose code is TEM-2026-SPR.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0);
        Intent evaluations = nextStarted();
        assertEquals(BatchPartakeStuListActivity.class.getName(), evaluations.getComponent().getClassName());
        assertEquals("TEM-2026-SPR", evaluations.getStringExtra("code"));

        BatchPartakeStuListActivity stu = open(BatchPartakeStuListActivity.class, evaluations);
        assertEquals("TEM-2026-SPR", waitForRequest("/bapp/tem-app/app/tem/student/evaluations").param("groupCode"));
        ListView evaluationRows = stu.findViewById(R.id.batch_partake_stu_list_view);
        waitFor(() -> evaluationRows.getAdapter().getCount() == 2);
        // A manual layout at 1080 by 2000 makes the list create its row views, so getChildAt can
        // read both rows.
        evaluationRows.layout(0, 0, 1080, 2000);
        assertEquals(2, evaluationRows.getChildCount());
        assertEquals("数据结构", text(evaluationRows.getChildAt(0), R.id.batch_partake_stu_list_adapter_course_title));
        assertEquals("张华", text(evaluationRows.getChildAt(0), R.id.batch_partake_stu_list_adapter_name));
        assertEquals("未评", text(evaluationRows.getChildAt(0), R.id.batch_partake_stu_list_adapter_state));
        assertEquals("大学英语", text(evaluationRows.getChildAt(1), R.id.batch_partake_stu_list_adapter_course_title));
        assertEquals("陈敏", text(evaluationRows.getChildAt(1), R.id.batch_partake_stu_list_adapter_name));
        assertEquals("已评", text(evaluationRows.getChildAt(1), R.id.batch_partake_stu_list_adapter_state));
        // Once the rows are in, the most recent dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anErrorAnswerShowsItsDesc() throws Exception {
        // The reply has code 1 and a desc, and the screen must surface that desc.
        answer("bapp/tem-app/app/tem/student/evaluations", "{\"code\":1,\"time\":1765929600,\"desc\":\"评教批次未开始\"}");
        // Opened directly with only the code extra, bypassing the batch list.
        open(BatchPartakeStuListActivity.class, intent(BatchPartakeStuListActivity.class).putExtra("code", "TEM-2026-SPR"));
        waitFor(() -> "评教批次未开始".equals(toast()));
    }
}
