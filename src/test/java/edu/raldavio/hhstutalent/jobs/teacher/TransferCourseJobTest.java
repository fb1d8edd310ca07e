/*
 * Drives the teacher's course transfer through the app's screens. The lesson detail for lesson
 * 5001 opens first; after its edit-flag request, a tap on the header action and the popup's third
 * entry starts TransferCourseActivity, which is opened from the parcelled intent. One test types a
 * valid work number and follows the teacher check, the confirmation popup and the transfer request
 * until the detail screen closes on the result. The other shows that an empty or malformed number
 * stops with a toast and sends no request. The detail screen and its request intent are kept in
 * fields so the result can be delivered back.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static edu.raldavio.hhstutalent.jobs.teacher.Steps.lessonIntent;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.openStarted;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.popup;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.TransferCourseActivity;

/** The teacher transfers a course to another teacher (CourseDetailActivity menu → 转移). */
public class TransferCourseJobTest extends JobTestBase {
    /**
     * Runs every test here as the teacher user.
     */
    @Override
    protected String user() {
        return "teacher";
    }

    /**
     * Kept with transferIntent so the first test can hand the transfer's result back to this
     * screen with the same request.
     */
    private CourseDetailActivity detail;
    private Intent transferIntent;

    /**
     * Waits for the edit-flag request before tapping the header, so the detail screen has made
     * that check; the course id 301 asserted here is the value later sent as course_id.
     */
    private TransferCourseActivity openTransfer() throws Exception {
        detail = open(CourseDetailActivity.class, lessonIntent(5001));
        waitForRequest("/app/check/course/edit/flag");
        tap(detail.findViewById(R.id.common_first_header_tv_do));
        tap(popup().getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip3));
        transferIntent = started();
        assertEquals(301, transferIntent.getIntExtra("courseid", -1));
        return openStarted(TransferCourseActivity.class, transferIntent);
    }

    @Test
    public void theCourseGoesToTheTeacherOfTheNumber() throws Exception {
        TransferCourseActivity transfer = openTransfer();
        ((EditText) transfer.findViewById(R.id.transfer_course_et_teacher_number)).setText("T1004");
        // The typed number is first checked with a /user/teacher/info request using cmd=check; the
        // confirmation popup is then waited on, because it shows only after that answer arrives.
        tap(transfer.findViewById(R.id.common_first_header_tv_do));
        assertEquals("T1004", waitForRequest("/user/teacher/info").param("school_idcode"));
        assertEquals("check", backend.last("/user/teacher/info").param("cmd"));
        PopupWindow confirm = popup();
        waitFor(confirm::isShowing);
        assertEquals("确定将课程转给刘老师", text(confirm.getContentView(), R.id.common_dialog_tv_tip));
        tap(confirm.getContentView().findViewById(R.id.common_dialog_btn_right));
        assertEquals("301", waitForRequest("/course/course-teacher/transfer").param("course_id"));
        // The teacher_id sent differs from the typed work number, so the transfer does not send
        // the typed text as the id.
        assertEquals("20004", backend.last("/course/course-teacher/transfer").param("teacher_id"));
        waitFor(transfer::isFinishing);
        assertEquals("课程转让成功", toast());
        // the lesson screen closes on the transfer's result
        Steps.deliver(detail, transferIntent, transfer);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theTeacherNumberIsChecked() throws Exception {
        // An empty field and a number with a hyphen each get their own toast.
        TransferCourseActivity transfer = openTransfer();
        tap(transfer.findViewById(R.id.common_first_header_tv_do));
        assertEquals("请输入教师工号", toast());
        ((EditText) transfer.findViewById(R.id.transfer_course_et_teacher_number)).setText("T-1004");
        tap(transfer.findViewById(R.id.common_first_header_tv_do));
        assertEquals("教师工号格式不正确", toast());
        // The absence of a request cannot be waited for, so a fixed pause gives a stray request
        // time to arrive before asserting that none reached the teacher check.
        Thread.sleep(200);
        assertNull(backend.last("/user/teacher/info"));
    }
}
