/*
 * Covers the teacher's course list screens. A test goes from the course tab to CourseListActivity,
 * picks a lesson week in a NumberPicker dialog that leads to CourseDetailActivity, and browses
 * past semesters through HistoryCoursesActivity and HistoryCourseItemActivity. Each screen is
 * opened from the Intent the previous one started and is checked against the requests the backend
 * recorded. tapRow lays the list out, clicks a real child view and drains the main looper so the
 * click's effects are visible. The second test restarts the backend with a temporary folder first
 * in its roots, holding an empty lesson-week response.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static edu.raldavio.hhstutalent.jobs.teacher.Steps.openStarted;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.row;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ChangeCourseActivity;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.CourseListActivity;
import edu.raldavio.hhstutalent.activity.HistoryCourseItemActivity;
import edu.raldavio.hhstutalent.activity.HistoryCoursesActivity;
import edu.raldavio.hhstutalent.model.LessonModel;

/** The teacher's course list (course tab → 课程列表), a lesson week of a course, and past semesters. */
public class CourseListJobTest extends JobTestBase {
    /**
     * Holds the replacement backend file for aCourseWithoutLessonWeeksAsksTheTeacherForItsTimes;
     * the rule deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Override
    protected String user() {
        return "teacher";
    }

    /**
     * row is called for its layout side effect and its not-null check. The child index equals
     * position only while the first visible position is zero.
     */
    private static void tapRow(ListView list, int position) {
        row(list, position);
        list.performItemClick(list.getChildAt(position), position, position);
        // Idling the main looper runs the work the click posted before the caller looks for
        // started Intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void courseListOpensALessonWeekAndPastSemesters() throws Exception {
        View tab = CourseScheduleJobTest.courseTab();
        waitForRequest("/app/course/courseTime/list");
        // Drains Intents started while the main tab loaded, so the next started() returns the one
        // from the header tap.
        while (nextStarted() != null) {
        }
        tap(tab.findViewById(R.id.common_first_header_tv_do));
        Intent listIntent = started();
        // Flag 0 is what the course tab sends; the second test opens the list directly with the
        // same extra.
        assertEquals(0, listIntent.getIntExtra("lecture_flag", -1));
        CourseListActivity list = openStarted(CourseListActivity.class, listIntent);
        assertEquals("current", waitForRequest("/course/course/list").param("cmd"));
        ListView courses = list.findViewById(R.id.course_list_lv_result);
        // More than two rows are awaited because the test reads rows 0 and 1.
        waitFor(() -> courses.getAdapter().getCount() > 2);
        View first = row(courses, 0);
        assertNotNull(find(first, "数据结构"));
        assertNotNull(find(first, "王老师"));
        assertNotNull(find(row(courses, 1), "大学物理实验"));

        // a course: its lesson weeks, one picked opens the lesson
        tapRow(courses, 0);
        assertEquals("301", waitForRequest("/app/course/course_time/list").param("courseId"));
        // The week chooser is a Dialog, reached through ShadowDialog once it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog weeks = ShadowDialog.getLatestDialog();
        NumberPicker wheel = (NumberPicker) find(weeks.getWindow().getDecorView(), NumberPicker.class, null);
        // The wheel must start on this entry. setValue(3) then picks another week, whose
        // course-time id 5011 and date the detail Intent must carry.
        assertEquals("第3周 周一 第1-2节", wheel.getDisplayedValues()[wheel.getValue()]);
        wheel.setValue(3);
        find(weeks.getWindow().getDecorView(), "确定").performClick();
        Intent detail = started();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5011, detail.getIntExtra("courseTimeId", 0));
        assertEquals("2026-03-23 周一", detail.getStringExtra("weekDay"));
        assertTrue(detail.getBooleanExtra("isAnotherRooCall", false));
        assertEquals(301, ((LessonModel) detail.getSerializableExtra("lesson")).getCourse().getId());

        // past semesters
        tap(list.findViewById(R.id.common_first_header_tv_do));
        HistoryCoursesActivity semesters = openStarted(HistoryCoursesActivity.class, started());
        ListView semesterList = semesters.findViewById(R.id.history_course_lv_result);
        // Three semester rows; row 1 leads to semester id 6.
        assertEquals(3, semesterList.getAdapter().getCount());
        assertNotNull(find(row(semesterList, 1), "2025-2026学年第一学期"));
        tapRow(semesterList, 1);
        Intent itemIntent = started();
        assertEquals(6, itemIntent.getIntExtra("semester", -1));
        HistoryCourseItemActivity item = openStarted(HistoryCourseItemActivity.class, itemIntent);
        // The item screen lists courses with cmd semester and the semester_id taken from the
        // Intent, 6.
        assertEquals("semester", waitForRequest("/course/course/list").param("cmd"));
        assertEquals("6", backend.last("/course/course/list").param("semester_id"));
        ListView pastCourses = item.findViewById(R.id.history_course_item_lv_result);
        waitFor(() -> pastCourses.getAdapter().getCount() > 2);
        assertNotNull(find(row(pastCourses, 1), "大学物理实验"));
        tapRow(pastCourses, 1);
        Intent pastDetail = started();
        assertEquals(CourseDetailActivity.class.getName(), pastDetail.getComponent().getClassName());
        assertEquals(302, ((LessonModel) pastDetail.getSerializableExtra("lesson")).getCourse().getId());
        // The item screen's header title is checked only after its list has loaded and a row was
        // tapped.
        assertEquals("我的课程", text(item, R.id.common_first_header_tv_title));
    }

    /**
     * A course-time response with an empty courseList must give a toast and start
     * ChangeCourseActivity instead of showing the week dialog.
     */
    @Test
    public void aCourseWithoutLessonWeeksAsksTheTeacherForItsTimes() throws Exception {
        // newFolder mirrors the request path /app/course/course_time/list, the way the teacher's
        // files under stubs/server/users/teacher mirror theirs.
        File weeks = new File(tmp.newFolder("app", "course", "course_time"), "list.json");
        Files.write(weeks.toPath(), "{\"code\":0,\"data\":{\"default\":0,\"courseList\":[]}}".getBytes(StandardCharsets.UTF_8));
        // The running backend is stopped before its replacement starts. The new one gets the temp
        // folder as its first root, then the teacher's and the shared data folders.
        backend.stop();
        backend = new backend.BackendStub(tmp.getRoot(), new File("stubs/server/users/teacher"), new File("stubs/server/data")).start();
        // Opened directly, without the course tab, with the lecture_flag value the tab sends.
        CourseListActivity list = open(CourseListActivity.class, intent(CourseListActivity.class).putExtra("lecture_flag", 0));
        ListView courses = list.findViewById(R.id.course_list_lv_result);
        waitFor(() -> courses.getAdapter().getCount() > 2);
        tapRow(courses, 0);
        waitForRequest("/app/course/course_time/list");
        waitFor(() -> "该课程暂无上课时间和地点，请先完善".equals(toast()));
        assertEquals(ChangeCourseActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
