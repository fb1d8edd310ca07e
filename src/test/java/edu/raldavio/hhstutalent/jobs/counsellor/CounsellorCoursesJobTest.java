/*
 * Signs in as the counsellor and reaches a lecture through the course tab's schedule; tapping its
 * cell starts the classes screen with the lesson and lecture flag 2. From there a class row opens
 * a class detail. The detail requests that class's attendance and leads on to statistics, student
 * files and, after a confirm popup, roll call, each checked by the Intent it starts.
 * lectureFromSchedule is shared with the discussion tests, which start from the same path.
 */
package edu.raldavio.hhstutalent.jobs.counsellor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CounsellorCourseDetailActivity;
import edu.raldavio.hhstutalent.activity.CoursesActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.RollcallActivity;
import edu.raldavio.hhstutalent.activity.StatisticCallActivity;
import edu.raldavio.hhstutalent.activity.StudentFileActivity;
import edu.raldavio.hhstutalent.fragment.home.CourseScheduleFragment;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.view.CourseScheduleLayout;

/** A counsellor's lecture from the schedule: its classes, then a class's attendance, roll call, statistics and student files. */
public class CounsellorCoursesJobTest extends JobTestBase {
    /**
     * Overrides the user that the base class runs these tests as.
     */
    @Override
    protected String user() {
        return "counsellor";
    }

    /** The counsellor's lecture from the course tab's schedule, as the tap on its cell sends it. */
    static Intent lectureFromSchedule() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.main_tab_course_llyt).performClick();
        // Idling lets the tab switch run, so the schedule fragment is attached before its view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // The loop keeps the last CourseScheduleFragment it finds. If none is attached, tab stays
        // null and the findViewById call below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseScheduleFragment) {
                tab = f.getView();
            }
        }
        CourseScheduleLayout table = tab.findViewById(R.id.course_schedule_ctt_view);
        // The schedule's cells fill in later, so the cell is polled for before it is tapped.
        waitFor(() -> child(table, "形势与政策") != null);
        child(table, "形势与政策").performClick();
        return waitForStarted();
    }

    @Test
    public void lectureOpensItsClassesAndAClassDetail() throws Exception {
        Intent courses = lectureFromSchedule();
        assertEquals(CoursesActivity.class.getName(), courses.getComponent().getClassName());
        // The same flag 2 is checked again on the class detail Intent and on the discussion
        // Intent, which carry it on.
        assertEquals(2, courses.getIntExtra("lectureflag", -1));
        LessonModel lesson = (LessonModel) courses.getSerializableExtra("lesson");
        assertTrue(lesson.getSpecial());
        assertEquals(701, lesson.getCourse().getId());

        CoursesActivity classes = open(CoursesActivity.class, courses);
        TextView jobReport = classes.findViewById(R.id.common_first_header_tv_do);
        assertEquals(View.VISIBLE, jobReport.getVisibility());
        assertEquals("刘敏", ((TextView) classes.findViewById(R.id.courses_tv_teacher)).getText().toString());
        ListView list = classes.findViewById(R.id.courses_lv_attend_info);
        // The classes list has three rows. Row 1 is 计科2301 and row 2 is 计科2302, as the detail
        // Intents show.
        assertEquals(3, list.getCount());
        jobReport.performClick();
        // The header action on the classes screen opens the counsellor's job report as a web page.
        assertEquals("https://bsm.campus-portal.example/wap/counselor/jy/report", nextStarted().getStringExtra("url"));

        list.performItemClick(null, 2, 2);
        Intent detail = nextStarted();
        assertEquals(CounsellorCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2302, detail.getIntExtra("classid", -1));
        assertEquals("计科2302", detail.getStringExtra("classname"));
        assertEquals(2, detail.getIntExtra("lectureflag", -1));
    }

    @Test
    public void classDetailShowsAttendanceAndLeadsOn() throws Exception {
        Intent courses = lectureFromSchedule();
        CoursesActivity classes = open(CoursesActivity.class, courses);
        ((ListView) classes.findViewById(R.id.courses_lv_attend_info)).performItemClick(null, 1, 1);
        CounsellorCourseDetailActivity detail = open(CounsellorCourseDetailActivity.class, nextStarted());

        // The attendance request names the lecture's course 701 and the tapped class 2301.
        BackendStub.Request attends = waitForRequest("/course/attendance1/allstudents");
        assertEquals("701", attends.param("course_id"));
        assertEquals("2301", attends.param("class_id"));
        assertEquals("计科2301", ((TextView) detail.findViewById(R.id.common_first_header_tv_title)).getText().toString());
        ListView students = detail.findViewById(R.id.course_detail_lv_attend_info);
        waitFor(() -> students.getCount() == 3);
        // The exam footer stays hidden for this counsellor lecture.
        assertEquals(View.GONE, detail.findViewById(R.id.course_detail_footer_tv_exam).getVisibility());

        detail.findViewById(R.id.course_detail_footer_tv_statistic).performClick();
        Intent statistic = nextStarted();
        assertEquals(StatisticCallActivity.class.getName(), statistic.getComponent().getClassName());
        assertEquals(2301, statistic.getIntExtra("classid", -1));

        // The 1100 ms pauses keep each further tap on the detail screen apart in real time from
        // the previous one.
        Thread.sleep(1100);
        detail.findViewById(R.id.common_first_header_tv_do).performClick();
        assertEquals(StudentFileActivity.class.getName(), nextStarted().getComponent().getClassName());

        Thread.sleep(1100);
        detail.findViewById(R.id.course_detail_footer_tv_recall).performClick();
        // The recall tap shows a confirm popup rather than starting roll call. Only the popup's
        // right button leads to the roll call Intent.
        View sure = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.common_dialog_btn_right);
        sure.performClick();
        Intent rollcall = nextStarted();
        assertEquals(RollcallActivity.class.getName(), rollcall.getComponent().getClassName());
        // Roll call is told it is run by a counsellor, and for class 2301.
        assertTrue(rollcall.getBooleanExtra("iscounsellor", false));
        assertEquals(2301, rollcall.getIntExtra("classid", -1));
    }
}
