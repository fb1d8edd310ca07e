/*
 * Drives a teacher through the evaluation screens against BackendStub: a menu click opens the
 * batch list, a batch row opens that batch's courses, and a course row opens its students. Each
 * step checks the class and extras of the started intent, then opens that activity from the same
 * intent, so the only data passed forward is in those extras. The stub's recorded requests show
 * the parameters each screen sent.
 */
package edu.raldavio.hhstutalent.jobs.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BatchListActivity;
import edu.raldavio.hhstutalent.activity.BatchPartakeTeaListActivity;
import edu.raldavio.hhstutalent.activity.BatchPartakeTeaListDetailsActivity;

/** For a teacher: 综合评教 → a batch → the teacher's courses in it → the students of one course's evaluation. */
public class BatchTeacherJobTest extends ReportsJobBase {
    /**
     * The teacher account points the stub at that user's data, so the menu and the lists below are
     * the teacher's.
     */
    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void aTeacherSeesTheEvaluationOfEachCourseInABatch() throws Exception {
        clickMenu("综合评教");
        Intent batches = waitForStarted();
        assertEquals(BatchListActivity.class.getName(), batches.getComponent().getClassName());
        // The batch list gets the user type as a string here, while the student screen below gets
        // it as the int 0.
        assertEquals("Teacher", batches.getStringExtra("userType"));

        BatchListActivity list = open(BatchListActivity.class, batches);
        // 请求经设置到达替身，带着 BToken
        BackendStub.Request groups = waitForRequest("/bapp/tem-app/app/tem/evaluation/groups");
        // Paging of the batch list starts at page 0.
        assertEquals("0", groups.param("page"));
        assertTrue(groups.header("BToken").length() > 0);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.batch_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() >= 3);
        // Position 1 is the first batch, since row 0 of the pull-to-refresh list is its header; a
        // count of at least 3 leaves room for that header as well as the rows.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        Intent courses = nextStarted();
        assertEquals(BatchPartakeTeaListActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals("TEM-2026-AUT", courses.getStringExtra("code"));

        BatchPartakeTeaListActivity teaList = open(BatchPartakeTeaListActivity.class, courses);
        assertEquals("TEM-2026-AUT", waitForRequest("/bapp/tem-app/app/tem/teacher/evaluations").param("groupCode"));
        ListView courseRows = teaList.findViewById(R.id.batch_partake_stu_list_view);
        // This course list is a plain ListView with no header, so its two rows sit at positions 0
        // and 1 and the first course is clicked at 0.
        waitFor(() -> courseRows.getAdapter().getCount() == 2);
        courseRows.performItemClick(courseRows.getAdapter().getView(0, null, courseRows), 0, 0);
        Intent students = nextStarted();
        assertEquals(BatchPartakeTeaListDetailsActivity.class.getName(), students.getComponent().getClassName());
        assertEquals("EV-3021-01", students.getStringExtra("code"));
        // The student screen receives the user type as the int 0, with -1 only as the fallback if
        // the extra were absent.
        assertEquals(0, students.getIntExtra("userType", -1));

        BatchPartakeTeaListDetailsActivity details = open(BatchPartakeTeaListDetailsActivity.class, students);
        assertEquals("数据结构", ((TextView) details.findViewById(R.id.common_first_header_tv_title)).getText().toString());
        BackendStub.Request sent = waitForRequest("/bapp/tem-app/app/tem/teacher/evaluation/students");
        assertEquals("EV-3021-01", sent.param("code"));
        // The student list asks for pages of 20.
        assertEquals("20", sent.param("size"));
        ListView studentRows = ((PullToRefreshListView) details.findViewById(R.id.batch_list)).getRefreshableView();
        // Row 1 is again the first student, past the header at position 0.
        waitFor(() -> studentRows.getAdapter().getCount() >= 4);
        View first = studentRows.getAdapter().getView(1, null, studentRows);
        assertTrue(((TextView) first.findViewById(R.id.batch_partake_tea_list_details_adapter_name)).getText().toString().contains("李明"));
    }
}
