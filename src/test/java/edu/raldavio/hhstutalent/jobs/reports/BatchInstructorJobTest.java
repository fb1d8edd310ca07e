/*
 * Runs as the instructor user through the 综合评教 menu. The batch list must load at least three
 * batches. The second batch opens the class list for batch group TEM-2026-AUT, whose single class
 * row shows 28 of 32 evaluated. Tapping that row opens the student details screen with userType 1,
 * and that screen requests the students of class 2301.
 */
package edu.raldavio.hhstutalent.jobs.reports;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BatchListActivity;
import edu.raldavio.hhstutalent.activity.BatchPartakeInsListActivity;
import edu.raldavio.hhstutalent.activity.BatchPartakeTeaListDetailsActivity;

/** 综合评教 for an instructor (neither student nor teacher): a batch → the classes → one class's students. */
public class BatchInstructorJobTest extends ReportsJobBase {
    @Override
    protected String user() {
        return "instructor";
    }

    @Test
    public void anInstructorSeesTheEvaluationOfEachClass() throws Exception {
        clickMenu("综合评教");
        Intent batches = waitForStarted();
        BatchListActivity list = open(BatchListActivity.class, batches);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.batch_list)).getRefreshableView();
        // At least three rows must be present before row 1 is built and tapped.
        waitFor(() -> rows.getAdapter().getCount() >= 3);
        // The row view is built from the adapter instead of taken from the list, because the list
        // is never laid out here. The click is sent with position 1 and id 0.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        Intent classes = nextStarted();
        assertEquals(BatchPartakeInsListActivity.class.getName(), classes.getComponent().getClassName());

        BatchPartakeInsListActivity insList = open(BatchPartakeInsListActivity.class, classes);
        assertEquals("TEM-2026-AUT", waitForRequest("/bapp/tem-app/app/tem/counsellor/classes").param("groupCode"));
        ListView classRows = insList.findViewById(R.id.batch_partake_stu_list_view);
        // Exactly one class is expected, so row 0 is the only row.
        waitFor(() -> classRows.getAdapter().getCount() == 1);
        View row = classRows.getAdapter().getView(0, null, classRows);
        assertEquals("28", ((TextView) row.findViewById(R.id.batch_partake_ins_list_adapter_evaluation_num)).getText().toString());
        // The total sits in its own view with a leading slash, so the two texts read 28 and /32.
        assertEquals("/32", ((TextView) row.findViewById(R.id.batch_partake_ins_list_adapter_total_num)).getText().toString());
        classRows.performItemClick(row, 0, 0);
        Intent students = nextStarted();
        assertEquals(BatchPartakeTeaListDetailsActivity.class.getName(), students.getComponent().getClassName());
        // userType is an int extra here, 1 on the instructor path.
        assertEquals(1, students.getIntExtra("userType", -1));

        open(BatchPartakeTeaListDetailsActivity.class, students);
        assertEquals("2301", waitForRequest("/bapp/tem-app/app/tem/counsellor/evaluation/students").param("classId"));
    }
}
