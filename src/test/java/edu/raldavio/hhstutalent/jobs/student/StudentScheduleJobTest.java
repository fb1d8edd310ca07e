/*
 * Walks the student's timetable flow. From MainTabActivity's course tab the test reaches
 * StudentCourseScheduleActivity, which requests the week with diff 0 and draws its lessons as
 * TextViews in CourseScheduleLayout. Tapping a lesson starts StudentCourseDetailActivity with the
 * lesson as a Serializable extra. Another test goes through CourseListActivity, where picking a
 * course fetches that course's times and a confirm dialog opens the lesson's detail. The remaining
 * tests restart the backend over a three-day data layer to check that each lesson is drawn once,
 * and press the right arrow to request diff 1. Each started Intent is caught with waitForStarted
 * and opened with open.
 */
package edu.raldavio.hhstutalent.jobs.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CourseListActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.StudentCourseDetailActivity;
import edu.raldavio.hhstutalent.activity.StudentCourseScheduleActivity;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.view.CourseScheduleLayout;

/** The student's timetable from the course tab, and a lesson's detail. */
public class StudentScheduleJobTest extends JobTestBase {

    @Test
    public void timetableShowsTheWeekAndALessonOpensItsDetail() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.main_tab_course_llyt).performClick();
        // The entry view may not exist right after the tab tap, so the test waits for it before
        // tapping, which avoids a null from findViewById.
        waitFor(() -> main.findViewById(R.id.student_entry_rlyt_course_table_layout) != null);
        Thread.sleep(550); // Utils.isFastDoubleClick drops taps closer than 500 ms
        main.findViewById(R.id.student_entry_rlyt_course_table_layout).performClick();
        Intent table = waitForStarted();
        assertEquals(StudentCourseScheduleActivity.class.getName(), table.getComponent().getClassName());

        StudentCourseScheduleActivity schedule = open(StudentCourseScheduleActivity.class, table);
        // diff is the week offset that is sent: 0 on opening, and 1 after the next-week arrow in
        // theNextWeekArrowAsksForTheNextWeek.
        assertEquals("0", waitForRequest("/app/course/courseTime/list").param("diff"));
        assertEquals("timetable", backend.last("/app/course/courseTime/list").param("cmd"));
        CourseScheduleLayout view = schedule.findViewById(R.id.student_course_schedule_ctt_view);
        // Lessons are found as layout children by their text, so once one is present the timetable
        // response has been drawn.
        waitFor(() -> child(view, "高等数学A(二)") != null);
        // The title carries the week of the loaded timetable, which is 第3周 for this data.
        assertEquals("第3周", text(schedule, R.id.common_first_header_tv_title));
        assertTrue(child(view, "大学英语(二)") != null);

        Thread.sleep(550); // Utils.isFastDoubleClick drops taps closer than 500 ms
        child(view, "高等数学A(二)").performClick();
        Intent detailIntent = waitForStarted();
        assertEquals(StudentCourseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        LessonModel lesson = (LessonModel) detailIntent.getSerializableExtra("lesson");
        // 6001 is the same id that StudentLeaveJobTest sends as course_time_id for this lesson.
        assertEquals(6001, lesson.getLessonId());

        StudentCourseDetailActivity detail = open(StudentCourseDetailActivity.class, detailIntent);
        assertEquals("高等数学A(二)", text(detail, R.id.common_first_header_tv_title));
        assertEquals("MATH1202", text(detail, R.id.student_course_detail_tv_code));
        assertEquals("张伟", text(detail, R.id.student_course_detail_tv_teacher));
        assertEquals("计科2301、计科2302", text(detail, R.id.student_course_detail_tv_class));
        // The date line is this lesson's own day and periods, while the time line below lists each
        // weekly slot of the course, one per line.
        assertEquals("2026-03-17 周二 第1-2节", text(detail, R.id.student_course_detail_tv_date));
        assertEquals("1-16周 周二 第1-2节\n1-16周 周五 第3-4节", text(detail, R.id.student_course_detail_tv_time));
        // startsWith, because the address view may hold more text after the place name.
        assertTrue(text(detail, R.id.student_course_detail_tv_address).startsWith("教学楼A203"));
    }

    @Test
    public void theCourseListPicksAWeekOfACourseAndOpensThatLesson() throws Exception {
        StudentCourseScheduleActivity schedule = open(StudentCourseScheduleActivity.class);
        waitForRequest("/app/course/courseTime/list");
        Thread.sleep(550); // Utils.isFastDoubleClick drops taps closer than 500 ms
        schedule.findViewById(R.id.common_first_header_tv_do).performClick();
        Intent listIntent = waitForStarted();
        assertEquals(CourseListActivity.class.getName(), listIntent.getComponent().getClassName());
        // The list screen is started with isstudent set to true, so the flag must reach
        // CourseListActivity through the intent.
        assertTrue(listIntent.getBooleanExtra("isstudent", false));

        CourseListActivity list = open(CourseListActivity.class, listIntent);
        assertEquals("current", waitForRequest("/course/course/list").param("cmd"));
        ListView lv = list.findViewById(R.id.course_list_lv_result);
        // All three courses must be in the adapter before layout, or getChildAt below could return
        // null.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // An explicit measure and layout at 720 by 1300 create the row views, so getChildAt has
        // rows to return in the test.
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1300, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 1300);
        assertEquals("高等数学A(二)", ((TextView) lv.getChildAt(0).findViewById(R.id.course_list_item_title_tv)).getText().toString());

        // Clicking row 0, 高等数学A(二), requests its course times with courseId 501, the same course
        // id the lesson extra carries below.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("501", waitForRequest("/app/course/course_time/list").param("courseId"));
        // All three conditions are checked so the tap goes to a dialog that is both up and has its
        // 确定 button built.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        Intent detail = waitForStarted();
        assertEquals(StudentCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries courseTimeId 6001, the same lesson the timetable opens, plus
        // its day text and the lesson with course 501.
        assertEquals(6001, detail.getIntExtra("courseTimeId", 0));
        assertEquals("2026-03-17 周二", detail.getStringExtra("weekDay"));
        assertEquals(501, ((LessonModel) detail.getSerializableExtra("lesson")).getCourse().getId());
    }

    @Test
    public void eachLessonOfTheWeekShowsOnce() throws Exception {
        // 这周三门课，各在不同的一天
        backend.stop();
        // The backend is stopped and restarted over the schedule-three-days layer and the shared
        // data directory, so only this test sees that week.
        backend = new BackendStub(new File("stubs/server/layers/schedule-three-days"), new File("stubs/server/data")).start();
        StudentCourseScheduleActivity schedule = open(StudentCourseScheduleActivity.class);
        waitForRequest("/app/course/courseTime/list");
        CourseScheduleLayout view = schedule.findViewById(R.id.student_course_schedule_ctt_view);
        // The test waits for the last of the three courses to be drawn before it counts.
        waitFor(() -> child(view, "思想道德与法治") != null);
        for (String course : new String[] {"高等数学A(二)", "大学英语(二)", "思想道德与法治"}) {
            int shown = 0;
            for (int i = 0; i < view.getChildCount(); i++) {
                // Only TextView children with exactly the course's text are counted; a lesson
                // drawn twice gives shown 2 and fails with the course name as the message.
                if (view.getChildAt(i) instanceof TextView && course.equals(((TextView) view.getChildAt(i)).getText().toString())) {
                    shown++;
                }
            }
            assertEquals(course, 1, shown);
        }
    }

    @Test
    public void theNextWeekArrowAsksForTheNextWeek() throws Exception {
        StudentCourseScheduleActivity schedule = open(StudentCourseScheduleActivity.class);
        waitForRequest("/app/course/courseTime/list");
        Thread.sleep(550); // Utils.isFastDoubleClick drops taps closer than 500 ms
        schedule.findViewById(R.id.common_first_header_iv_title_right).performClick();
        // waitFor on the last request's diff, because waitForRequest on this path would already
        // match the first request with diff 0.
        waitFor(() -> "1".equals(backend.last("/app/course/courseTime/list").param("diff")));
    }
}
