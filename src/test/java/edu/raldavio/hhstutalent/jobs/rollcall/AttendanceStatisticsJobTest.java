/*
 * Opens a course's detail screen as a teacher, follows 统计 to the per-lesson attendance list, and
 * from one lesson row goes to that lesson's roll-call result. The course is passed in as the
 * lesson extra from RollcallTestSupport.lesson(). The statistics request must name course 301, the
 * list must show three lessons after its header, and the row's intent must carry the roll-call id
 * that the end screen then refreshes with.
 */
package edu.raldavio.hhstutalent.jobs.rollcall;

import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.pause;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.RollcallEndActivity;
import edu.raldavio.hhstutalent.activity.StatisticCallActivity;

/** Attendance statistics per lesson (CourseDetailActivity → 统计 → StatisticCallActivity → a lesson's roll call). */
public class AttendanceStatisticsJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void statisticsListEachLessonsAttendanceAndOpenItsRollCall() throws Exception {
        Intent detailIntent = intent(CourseDetailActivity.class);
        detailIntent.putExtra("lesson", RollcallTestSupport.lesson());
        CourseDetailActivity detail = open(CourseDetailActivity.class, detailIntent);
        pause();
        detail.findViewById(R.id.course_detail_footer_tv_statistic).performClick();
        Intent statIntent = nextStarted();
        assertEquals(StatisticCallActivity.class.getName(), statIntent.getComponent().getClassName());

        StatisticCallActivity stat = open(StatisticCallActivity.class, statIntent);
        BackendStub.Request rates = waitForRequest("/course/attendance/alllectures");
        assertEquals("301", rates.param("course_id"));
        // The course is sent as not special, with the flag 0.
        assertEquals("0", rates.param("is_special"));
        assertEquals("数据结构", ((TextView) stat.findViewById(R.id.stu_manage_statistic_call_tv_name)).getText().toString());
        ListView list = stat.findViewById(R.id.statistic_call_lv_students);
        assertEquals(1 + 3, list.getAdapter().getCount()); // header + three lessons
        // Position 1 is the first lesson, past the header at 0.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("2026-03-16 08:00", ((TextView) first.findViewById(R.id.stu_manage_statistic_call_list_item_tv_date)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.stu_manage_statistic_call_list_item_tv_attend)).getText().toString());
        // The attendance count and the rate are separate texts, and the rate is shown as a whole
        // number with a percent sign.
        assertEquals("66%", ((TextView) first.findViewById(R.id.stu_manage_statistic_call_list_item_tv_rate)).getText().toString());
        View last = list.getAdapter().getView(3, null, list);
        assertEquals("33%", ((TextView) last.findViewById(R.id.stu_manage_statistic_call_list_item_tv_rate)).getText().toString());

        // The click passes the adapter's own id for position 1, as a real tap would.
        list.performItemClick(first, 1, list.getAdapter().getItemId(1));
        Intent end = nextStarted();
        assertEquals(RollcallEndActivity.class.getName(), end.getComponent().getClassName());
        // 9001 is the first lesson's roll-call id, and the end screen sends it as id when it
        // refreshes.
        assertEquals(9001, end.getIntExtra("rollCallId", 0));
        assertEquals("2026-03-16 08:00", end.getStringExtra("lessonTime"));
        RollcallEndActivity endScreen = open(RollcallEndActivity.class, end);
        assertEquals("9001", waitForRequest("/bapp/bcourse/course/rollCallRefresh").param("id"));
        // The lesson time passed as an extra becomes the end screen's title.
        assertEquals("2026-03-16 08:00", ((TextView) endScreen.findViewById(R.id.common_first_header_tv_title)).getText().toString());
    }
}
