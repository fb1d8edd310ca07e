/*
 * Checks the teacher's lesson detail and one student's attendance screen. CourseDetailActivity,
 * opened for lesson 5002, requests all students of course 301 and fills a single ListView. Row 0
 * of that list is the lesson header and the rows after it are students. Tapping a student row
 * starts AttendanceActivity with the student and course as extras, and that screen then requests
 * the student's records for the course.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static edu.raldavio.hhstutalent.jobs.teacher.Steps.lessonIntent;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.openStarted;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.row;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AttendanceActivity;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.UserModel;

/** The teacher's lesson overview and one student's attendance record. */
public class CourseDetailJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void lessonOverviewAndAStudentsAttendance() throws Exception {
        CourseDetailActivity detail = open(CourseDetailActivity.class, lessonIntent(5002));
        assertEquals("301", waitForRequest("/course/attendance/allstudents").param("course_id"));
        assertEquals("0", backend.last("/course/attendance/allstudents").param("is_special"));
        ListView list = detail.findViewById(R.id.course_detail_lv_attend_info);
        // There are four items: row 0 is the header and rows 1 to 3 follow it.
        waitFor(() -> list.getAdapter().getCount() == 4);

        View header = row(list, 0);
        assertEquals("数据结构", text(header, R.id.course_detail_tv_name));
        assertEquals("CS2031", text(header, R.id.course_detail_tv_code));
        assertEquals("王老师", text(header, R.id.course_detail_tv_teacher));
        assertEquals("计科2201、计科2202", text(header, R.id.course_detail_tv_class));
        // The date line is lesson 5002's own Wednesday slot, while the time line lists both weekly
        // slots of the course.
        assertEquals("2026-03-18 周三 第3-4节", text(header, R.id.course_detail_tv_date));
        assertEquals("1-16周 周一 第1-2节\n1-16周 周三 第3-4节", text(header, R.id.course_detail_tv_time));
        // current_index 1: the second place is marked current
        String address = text(header, R.id.course_detail_tv_address);
        // The length check proves that something follows the two place names, without fixing what
        // the marker text is.
        assertTrue(address, address.startsWith("教学楼A101\n教学楼B203") && address.length() > "教学楼A101\n教学楼B203".length());
        assertEquals("3", text(header, R.id.course_detail_tv_inputed));

        View third = row(list, 3);
        assertTrue(find(third, "孙浩") != null && find(third, "2022010215") != null);
        assertTrue(find(third, "3") != null);

        // a student's row opens the student's attendance record
        list.performItemClick(third, 3, 3);
        // Idling the main looper lets the click's work on the main thread run before started() is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent attendIntent = started();
        assertEquals("2022010215", ((UserModel) attendIntent.getSerializableExtra("student")).getSchoolId());
        assertEquals(301, ((CourseModel) attendIntent.getSerializableExtra("course")).getId());
        AttendanceActivity attendance = openStarted(AttendanceActivity.class, attendIntent);
        // The student is sent by school id 2022010215 and the course by 301, the same values the
        // intent carried.
        assertEquals("2022010215", waitForRequest("/course/attendance/student").param("student_idcode"));
        assertEquals("301", backend.last("/course/attendance/student").param("course_id"));
        assertEquals("孙浩", text(attendance, R.id.attendance_tv_user_name));
        assertEquals("2022010215", text(attendance, R.id.attendance_tv_user_number));
        ListView records = attendance.findViewById(R.id.attendance_lv_detail_list);
        // The four records are read by position: 0 is 出勤, 1 is 迟到 on 2026-03-04, and 2 is 病假.
        waitFor(() -> records.getAdapter().getCount() == 4);
        View late = row(records, 1);
        assertEquals("2026-03-04 周三 第3-4节", text(late, R.id.attendance_detail_list_item_tv_date));
        assertEquals("迟到", text(late, R.id.attendance_detail_list_item_tv_absent));
        assertEquals("出勤", text(row(records, 0), R.id.attendance_detail_list_item_tv_attend));
        assertEquals("病假", text(row(records, 2), R.id.attendance_detail_list_item_tv_absent));
    }
}
