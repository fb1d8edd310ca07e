/*
 * Drives a student's leave request from start to finish. openLesson reads the first lesson from
 * the timetable JSON under the backend's data directory and passes it as the "lesson" extra to
 * StudentCourseDetailActivity. Tapping the header action then shows the leave popup, which
 * leavePopup reads by reflection. Tapping the first option must send one POST for course time 6001
 * with leave type 1 and an empty description, followed by a success toast. A second attempt must
 * be refused on the device: the backend's request count is the same before and after it.
 */
package edu.raldavio.hhstutalent.jobs.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import backend.BackendStub;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.StudentCourseDetailActivity;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.ResponseLessonTable;

/** The student asks for leave for a lesson from StudentCourseDetailActivity's 请假 header. */
public class StudentLeaveJobTest extends JobTestBase {
    /** The lesson as the timetable sends it (the first lesson of the stand-in's timetable). */
    public static LessonModel timetableLesson() throws Exception {
        // The path matches the timetable endpoint under the data directory, so the lesson handed
        // to the activity is the one the timetable lists; the path is relative to the working
        // directory of the test run.
        String json = new String(Files.readAllBytes(new File("stubs/server/data/app/course/courseTime/list.json").toPath()), StandardCharsets.UTF_8);
        // Takes lesson 0 only, so an empty lesson list would throw IndexOutOfBoundsException here,
        // before any activity opens.
        return new Gson().fromJson(json, ResponseLessonTable.class).getLessons().get(0);
    }

    public static StudentCourseDetailActivity openLesson() throws Exception {
        Intent intent = intent(StudentCourseDetailActivity.class);
        intent.putExtra("lesson", timetableLesson());
        return open(StudentCourseDetailActivity.class, intent);
    }

    static PopupWindow leavePopup(StudentCourseDetailActivity detail) throws Exception {
        // The popup is kept in the private field mutilPop, so reflection reads it; if the field
        // name changes, getDeclaredField throws NoSuchFieldException.
        Field f = StudentCourseDetailActivity.class.getDeclaredField("mutilPop");
        f.setAccessible(true);
        return (PopupWindow) f.get(detail);
    }

    @Test
    public void sickLeaveIsSentForTheLessonAndOnlyOnce() throws Exception {
        StudentCourseDetailActivity detail = openLesson();
        Thread.sleep(550); // Utils.isFastDoubleClick drops taps closer than 500 ms
        detail.findViewById(R.id.common_first_header_tv_do).performClick();
        PopupWindow popup = leavePopup(detail);
        // leavePopup returns whatever the field holds, so this line also fails if the header tap
        // did not build the popup.
        assertTrue(popup.isShowing());

        tapShown(popup.getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip1));
        BackendStub.Request leave = waitForRequest("/course/student-leave/leave");
        assertEquals("POST", leave.method);
        // 6001 is the id of the lesson that openLesson passed in, sent back as the course time to
        // leave.
        assertEquals("6001", leave.param("course_time_id"));
        assertEquals("1", leave.param("leave_type"));
        assertEquals("", leave.param("leave_desc"));
        waitFor(() -> "病假申请提交成功".equals(toast()));

        // a second ask for this lesson is refused on the spot
        int sent = backend.requests().size();
        Thread.sleep(600); // Utils.isFastDoubleClick drops taps closer than its interval
        detail.findViewById(R.id.common_first_header_tv_do).performClick();
        // The toast is asserted right after the click, with no wait, so the refusal has to happen
        // at once on the device.
        popup.getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip2).performClick();
        assertEquals("本节课已提交过请假申请", toast());
        // The count taken before the second attempt still matches, which shows the refusal sent no
        // request.
        assertEquals(sent, backend.requests().size());
    }
}
