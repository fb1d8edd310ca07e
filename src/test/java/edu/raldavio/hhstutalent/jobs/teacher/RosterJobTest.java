/*
 * Tests the teacher's roster work for course 301, starting from the lesson screen of lesson 5001.
 * openMenu opens that screen, waits for its student list request and opens the header menu.
 * openInputProfile picks a menu entry, opens InputProfileActivity and waits for that screen's own
 * student request and four adapter items: three students plus a footer row with the number field
 * and save button, which count leaves out. The tests search, remove, add by number, check local
 * validation, open the by-class page and remove a student from the attendance screen.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static edu.raldavio.hhstutalent.jobs.teacher.Steps.lessonIntent;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.openStarted;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.popup;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.row;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AttendanceActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.InputProfileActivity;

/** The teacher maintains a course's roster (录入, 按班级维护, and removal from a student's record). */
public class RosterJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "teacher";
    }

    /**
     * Set by openMenu or directly by a test; holds the lesson screen.
     */
    private CourseDetailActivity detail;

    private PopupWindow openMenu() throws Exception {
        detail = open(CourseDetailActivity.class, lessonIntent(5001));
        waitForRequest("/course/attendance/allstudents");
        tap(detail.findViewById(R.id.common_first_header_tv_do));
        return popup();
    }

    private InputProfileActivity openInputProfile() throws Exception {
        PopupWindow menu = openMenu();
        // Counted before the tap, so the wait below sees the input screen's own request and not
        // the lesson screen's earlier one.
        long loads = Steps.requests(backend, "/course/attendance/allstudents");
        tap(menu.getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip5));
        InputProfileActivity input = openStarted(InputProfileActivity.class, started());
        waitFor(() -> Steps.requests(backend, "/course/attendance/allstudents") == loads + 1);
        assertEquals("301", backend.last("/course/attendance/allstudents").param("course_id"));
        ListView students = input.findViewById(R.id.input_profile_lv_students);
        // Four items: three students and the footer.
        waitFor(() -> students.getAdapter().getCount() == 4);
        return input;
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount() - 1; // the footer with the number field
    }

    @Test
    public void searchRemoveAndAddByNumber() throws Exception {
        InputProfileActivity input = openInputProfile();
        ListView students = input.findViewById(R.id.input_profile_lv_students);
        assertEquals("李明", text(row(students, 0), R.id.input_profile_students_item_tv_name));

        // search
        ((EditText) input.findViewById(R.id.input_profile_edt_search_number)).setText("0102");
        // Filtering happens on text change with no request. The search 0102 keeps two of the three
        // students, and clearing it restores all three.
        assertEquals(2, count(students));
        assertEquals("赵雪", text(row(students, 0), R.id.input_profile_students_item_tv_name));
        assertEquals("2022010215", text(row(students, 1), R.id.input_profile_students_item_tv_number));
        ((EditText) input.findViewById(R.id.input_profile_edt_search_number)).setText("");
        assertEquals(3, count(students));

        // remove 孙浩
        tap(row(students, 2).findViewById(R.id.input_profile_students_item_tv_remove));
        PopupWindow confirm = popup();
        assertEquals("确定将该学生移出课程吗？", text(confirm.getContentView(), R.id.common_dialog_tv_tip));
        tap(confirm.getContentView().findViewById(R.id.common_dialog_btn_right));
        // The removal sends the student's user id 10003, not his number.
        assertEquals("10003", waitForRequest("/course/course-student/remove1").param("student_id"));
        assertEquals("301", backend.last("/course/course-student/remove1").param("course_id"));
        waitFor(() -> "删除学生成功".equals(toast()));
        // The removed student is dropped from the list, leaving two students plus the footer.
        assertEquals(2, count(students));

        // add him again by his number
        EditText number = row(students, 2).findViewById(R.id.input_profile_edt_number);
        // After the removal the footer has moved up to position 2, so its number field is found
        // there.
        number.setText("2022010215");
        tap(row(students, 2).findViewById(R.id.input_profile_tv_save));
        assertEquals("2022010215", waitForRequest("/user/student/info").param("school_idcode"));
        waitFor(confirm::isShowing);
        // The add confirmation names the student returned by the number lookup.
        assertEquals("确定添加学生孙浩吗？", text(popup().getContentView(), R.id.common_dialog_tv_tip));
        tap(popup().getContentView().findViewById(R.id.common_dialog_btn_right));
        // The add request sends the typed number as student_idcode, while the removal sent the
        // user id.
        assertEquals("2022010215", waitForRequest("/course/course-student/add").param("student_idcode"));
        assertEquals("301", backend.last("/course/course-student/add").param("course_id"));
        waitFor(() -> "添加学生成功".equals(toast()));
        // The re-added student appears at position 2, after the two who stayed.
        assertEquals(3, count(students));
        assertEquals("孙浩", text(row(students, 2), R.id.input_profile_students_item_tv_name));

        // a student's details are a web page
        tap(row(students, 0).findViewById(R.id.input_profile_students_item_tv_details));
        // Details open as a web page whose URL carries the first row's user id, 10001.
        Intent web = started();
        assertEquals(CommonWebBrowseActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/wap/course/studentInfo/byId?studentId=10001"));
    }

    /**
     * Validation stays on the screen. An empty footer field and a number already on the roster
     * each give a toast, and no student lookup is sent.
     */
    @Test
    public void aNumberMustBeTypedAndNewToTheRoster() throws Exception {
        InputProfileActivity input = openInputProfile();
        ListView students = input.findViewById(R.id.input_profile_lv_students);
        // Position 3 is the footer while all three students are listed.
        tap(row(students, 3).findViewById(R.id.input_profile_tv_save));
        assertEquals("请输入学号", toast());
        ((EditText) row(students, 3).findViewById(R.id.input_profile_edt_number)).setText("2022010102");
        tap(row(students, 3).findViewById(R.id.input_profile_tv_save));
        assertEquals("该学生已在名单中", toast());
        // The sleep gives a lookup that was wrongly sent time to arrive before checking there was
        // none.
        Thread.sleep(200);
        assertNull(backend.last("/user/student/info"));
    }

    /**
     * The menu entry tapped here opens the web page for maintaining students by class, with the
     * course id in its URL.
     */
    @Test
    public void maintainByClassOpensTheWebPage() throws Exception {
        PopupWindow menu = openMenu();
        tap(menu.getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip6));
        CommonWebBrowseActivity web = openStarted(CommonWebBrowseActivity.class, started());
        WebView view = web.findViewById(R.id.common_web_browse_wv_browse);
        assertTrue(view.getUrl(), view.getUrl().endsWith("/wap/courseClass/list?courseId=301"));
        assertEquals("按班级维护学生", text(web, R.id.common_first_header_tv_title));
    }

    /**
     * Row 1 of the lesson screen opens that student's attendance screen. Its header action asks
     * for confirmation, sends remove1 for user id 10001 and course 301, then finishes the screen.
     */
    @Test
    public void aStudentIsRemovedFromHisAttendanceRecord() throws Exception {
        detail = open(CourseDetailActivity.class, lessonIntent(5001));
        ListView list = detail.findViewById(R.id.course_detail_lv_attend_info);
        // Row 0 is the header with the links, so position 1 is the first student.
        waitFor(() -> list.getAdapter().getCount() == 4);
        View li = row(list, 1);
        list.performItemClick(li, 1, 1);
        AttendanceActivity attendance = openStarted(AttendanceActivity.class, started());
        waitForRequest("/course/attendance/student");
        tap(attendance.findViewById(R.id.common_first_header_tv_do));
        assertEquals("确定将该学生移出课程吗？", text(popup().getContentView(), R.id.common_dialog_tv_tip));
        tap(popup().getContentView().findViewById(R.id.common_dialog_btn_right));
        assertEquals("10001", waitForRequest("/course/course-student/remove1").param("student_id"));
        assertEquals("301", backend.last("/course/course-student/remove1").param("course_id"));
        waitFor(attendance::isFinishing);
    }
}
