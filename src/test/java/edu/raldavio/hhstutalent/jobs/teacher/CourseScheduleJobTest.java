/*
 * Checks the teacher's weekly timetable on the course tab. courseTab, shared with
 * CourseListJobTest, opens MainTabActivity, clicks the course tab, idles the main looper and
 * returns the CourseScheduleFragment's view. The first test lays the CourseScheduleLayout out at
 * 720 by 1300 and compares each course cell's edges with the day headers and lesson-number labels,
 * within two pixels, then taps a cell. The second test checks that the right arrow asks for the
 * next week.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.fragment.home.CourseScheduleFragment;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.view.CourseScheduleLayout;

/** The teacher's weekly schedule on the course tab of MainTabActivity. */
public class CourseScheduleJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "teacher";
    }

    /** Opens MainTabActivity and taps the course tab; gives the course tab's view. */
    static View courseTab() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.main_tab_course_llyt).performClick();
        // Idling runs the tab switch so the fragment manager lists the schedule fragment.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseScheduleFragment) {
                return f.getView();
            }
        }
        // Reached when no CourseScheduleFragment is attached after the tap.
        throw new AssertionError("no course tab");
    }

    @Test
    public void lessonsArePlacedByWeekDayAndLessonIndex() throws Exception {
        View main = courseTab();
        // diff 0 asks for the current week; the next-week arrow sends 1.
        assertEquals("0", waitForRequest("/app/course/courseTime/list").param("diff"));
        CourseScheduleLayout table = main.findViewById(R.id.course_schedule_ctt_view);
        // Cells are added after the response, so the test waits for one known course cell.
        waitFor(() -> child(table, "大学物理实验") != null);
        // An exact size gives the views real coordinates; without layout, getLeft and getTop would
        // all stay zero and every comparison would pass trivially.
        table.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1300, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 720, 1300);
        assertEquals("第3周", ((TextView) main.findViewById(R.id.common_first_header_tv_title)).getText().toString());

        // 大学物理实验: Thursday, lessons 5-7
        TextView physics = child(table, "大学物理实验");
        TextView thursday = child(table, "周四");
        // A cell is in a day's column when its left edge matches that day's header, and spans
        // lessons when its top and bottom match those lesson labels. The delta is 2 pixels.
        assertEquals(thursday.getLeft(), physics.getLeft(), 2);
        assertEquals(child(table, "5").getTop(), physics.getTop(), 2);
        assertEquals(child(table, "7").getBottom(), physics.getBottom(), 2);

        // 数据结构 twice: Monday 1-2 and Wednesday 3-4
        int monday = child(table, "周一").getLeft();
        int wednesday = child(table, "周三").getLeft();
        // Counts the 数据结构 cells by column; cells in other columns are ignored, so a count of 2
        // shows both the Monday and the Wednesday cell were found.
        int found = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            View v = table.getChildAt(i);
            if (v instanceof TextView && "数据结构".equals(((TextView) v).getText().toString())) {
                if (Math.abs(v.getLeft() - monday) <= 2) {
                    assertEquals(child(table, "1").getTop(), v.getTop(), 2);
                    assertEquals(child(table, "2").getBottom(), v.getBottom(), 2);
                    found++;
                } else if (Math.abs(v.getLeft() - wednesday) <= 2) {
                    assertEquals(child(table, "3").getTop(), v.getTop(), 2);
                    assertEquals(child(table, "4").getBottom(), v.getBottom(), 2);
                    found++;
                }
            }
        }
        assertEquals(2, found);

        // a tap on a course opens its lesson
        physics.performClick();
        // The tapped cell's lesson arrives in the lesson extra as lesson 5101 of course 302.
        Intent detail = waitForStarted();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        LessonModel lesson = (LessonModel) detail.getSerializableExtra("lesson");
        assertNotNull(lesson);
        assertEquals(5101, lesson.getLessonId());
        assertEquals(302, lesson.getCourse().getId());
    }

    @Test
    public void theNextWeekArrowAsksForTheNextWeek() throws Exception {
        View main = courseTab();
        waitForRequest("/app/course/courseTime/list");
        main.findViewById(R.id.common_first_header_iv_title_right).performClick();
        // backend.last is null until a request for the path arrives, hence the null check inside
        // the wait.
        waitFor(() -> "1".equals(backend.last("/app/course/courseTime/list") == null ? null : backend.last("/app/course/courseTime/list").param("diff")));
    }
}
