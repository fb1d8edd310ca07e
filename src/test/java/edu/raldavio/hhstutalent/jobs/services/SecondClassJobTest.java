/*
 * Follows the student side of the second classroom. The home tile passes the Student user type,
 * which the second class screen hands on to the records screen, and the activities list to my
 * activities. Each test checks the requests with their paging or filter parameters, the rows or
 * totals filled from stub responses, and the URL or screen that a click opens. The last test shows
 * that a bridge call from the apply web page reaches the same records screen.
 */
package edu.raldavio.hhstutalent.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ActivitiesActivity;
import edu.raldavio.hhstutalent.activity.ApplyListActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.MyActivitiesActivity;
import edu.raldavio.hhstutalent.activity.SecondClassActivity;

/** The second classroom from its home tile (student). */
public class SecondClassJobTest extends JobTestBase {

    @Test
    public void homeTileOpensSecondClassWithTheUserType() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.experience_llyt_view).performClick();
        Intent next = waitForStarted();
        assertEquals(SecondClassActivity.class.getName(), next.getComponent().getClassName());
        // The home tile sets userType to Student, the value later screens receive.
        assertEquals("Student", next.getStringExtra("userType"));
    }

    @Test
    public void studentAppliesForRecognitionAndOpensTheRecords() throws Exception {
        SecondClassActivity second = open(SecondClassActivity.class, intent(SecondClassActivity.class).putExtra("userType", "Student"));
        waitForRequest("/app/lesson/two/index");
        // For the Student type, the result section and its create button are shown while the
        // activity create button stays hidden.
        assertEquals(View.VISIBLE, second.findViewById(R.id.second_class_result).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.second_class_result_create_llyt).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.second_class_activity_create_llyt).getVisibility());

        second.findViewById(R.id.second_class_result_create_llyt).performClick();
        Intent apply = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), apply.getComponent().getClassName());
        // Applying opens the edit page for the term given in the URL's term parameter.
        assertEquals("https://campus.example/wap/lesson/two/apply/edit?term=2025-2026-1", apply.getStringExtra("url"));

        second.findViewById(R.id.second_class_result_list_llyt).performClick();
        Intent records = nextStarted();
        assertEquals(ApplyListActivity.class.getName(), records.getComponent().getClassName());
        // The records button carries the Student type on to the records screen.
        assertEquals("Student", records.getStringExtra("userType"));
    }

    @Test
    public void activitiesListOpensAnActivityPageAndMyActivities() throws Exception {
        ActivitiesActivity activities = open(ActivitiesActivity.class);
        // The activities list starts from page 0.
        assertEquals("0", waitForRequest("/app/activity/index/list").param("page"));
        ListView list = ((PullToRefreshListView) activities.findViewById(R.id.activities_listview)).getRefreshableView();
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("社区义务支教", ((TextView) row.findViewById(R.id.activities_adapter_title)).getText().toString());
        // The row shows its participant count against its limit.
        assertEquals("20/20人", ((TextView) row.findViewById(R.id.activities_adapter_people_number)).getText().toString());

        // 第二项 has_Permission == 1：学生也打开教师视图
        list.performItemClick(row, 2, 2);
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.talent.example/wap/activity/teacher/view?activityCode=ACT20251202&pageLevel=0", page.getStringExtra("url"));

        // The header action opens my activities with user Student.
        activities.findViewById(R.id.common_first_header_tv_do).performClick();
        Intent my = nextStarted();
        assertEquals(MyActivitiesActivity.class.getName(), my.getComponent().getClassName());
        assertEquals("Student", my.getStringExtra("user"));
    }

    @Test
    public void myActivitiesShowTheStudentsScoreLine() throws Exception {
        MyActivitiesActivity my = open(MyActivitiesActivity.class, intent(MyActivitiesActivity.class).putExtra("user", "Student"));
        // My activities asks for ten rows at a time.
        assertEquals("10", waitForRequest("/app/activity/student/my").param("size"));
        TextView head = (TextView) my.findViewById(R.id.activities_head_text);
        // The head line is filled from the response, so the test waits for any text before
        // comparing it.
        waitFor(() -> head.getText().length() > 0);
        assertEquals("本学期已获得第二课堂学分 5 分，点击查看分类明细", head.getText().toString());
        head.performClick();
        // Clicking the score line opens the by-type score page.
        assertEquals("https://portal.campus.example/wap/activity/my/score/byType", nextStarted().getStringExtra("url"));
    }

    @Test
    public void studentRecordsShowTotalsAndRows() throws Exception {
        ApplyListActivity records = open(ApplyListActivity.class, intent(ApplyListActivity.class).putExtra("userType", "Student"));
        // The first records load sends no state parameter.
        assertNull(waitForRequest("/app/student/select/student/records/list").param("state"));
        TextView passes = (TextView) records.findViewById(R.id.apply_number_of_passes_tv);
        // The pass count and total credits come from the records response, and waiting on the pass
        // count orders the later checks after it.
        waitFor(() -> "2".equals(passes.getText().toString()));
        assertEquals("5", ((TextView) records.findViewById(R.id.apply_total_credits_tv)).getText().toString());
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.apply_list)).getRefreshableView();
        // Position 1 is the first data row after the list's header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("“一二·九”合唱比赛", ((TextView) row.findViewById(R.id.apply_list_adapter_title)).getText().toString());
        assertEquals("已通过", ((TextView) row.findViewById(R.id.apply_list_adapter_state)).getText().toString());
        list.performItemClick(row, 1, 1);
        // A record row opens its apply view page by id.
        assertEquals("https://campus.example/wap/lesson/two/apply/view?id=301", nextStarted().getStringExtra("url"));
    }

    @Test
    public void recordsBridgeCallOpensTheStudentRecords() throws Exception {
        CommonWebBrowseActivity web = open(CommonWebBrowseActivity.class, intent(CommonWebBrowseActivity.class)
                .putExtra("title", "填写申请").putExtra("url", "https://campus.example/wap/lesson/two/apply/edit?term=2025-2026-1"));
        // WebBridge.url returns the URL that the page was opened with.
        assertEquals("https://campus.example/wap/lesson/two/apply/edit?term=2025-2026-1", WebBridge.url(web));
        // The bridge call takes no arguments and must open the records screen with the Student
        // type.
        WebBridge.call(web, "lessonTwoStudentRecordsIndex");
        Intent records = nextStarted();
        assertEquals(ApplyListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("Student", records.getStringExtra("userType"));
    }
}
