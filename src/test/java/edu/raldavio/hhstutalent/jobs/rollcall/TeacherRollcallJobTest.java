/*
 * Walks a teacher's roll call for lesson 5001 from CourseDetailActivity to RollcallEndActivity
 * against the stub backend, with a GPS fix set first. The recall button checks the lesson, and
 * confirming its popup starts RollcallActivity. That screen requests the roll call with course,
 * lesson and location, shows the code and lists every student as absent. A refresh moves those who
 * signed in, a state change goes out as a modify request, and finishing confirms, sends
 * rollCallFinish and starts the end screen. The activity is built through a kept
 * ActivityController so the test can take it down at the end.
 */
package edu.raldavio.hhstutalent.jobs.rollcall;

import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.LAT;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.LNG;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.names;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.pause;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.DataPickerActivity;
import edu.raldavio.hhstutalent.activity.RollcallActivity;
import edu.raldavio.hhstutalent.activity.RollcallEndActivity;
import edu.raldavio.hhstutalent.model.LessonModel;

/** A teacher starts a roll call for a lesson from CourseDetailActivity. */
public class TeacherRollcallJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void rollCallGivesACodeRefreshesWhoSignedInAndFinishes() throws Exception {
        RollcallTestSupport.locationFix();
        Intent detailIntent = intent(CourseDetailActivity.class);
        detailIntent.putExtra("lesson", RollcallTestSupport.lesson());
        CourseDetailActivity detail = open(CourseDetailActivity.class, detailIntent);
        pause();
        // The recall tap first checks lesson 5001, then shows a confirm popup.
        detail.findViewById(R.id.course_detail_footer_tv_recall).performClick();
        assertEquals("5001", waitForRequest("/course/course-time/check").param("lesson_id"));
        popup().findViewById(R.id.common_dialog_btn_right).performClick();
        Intent call = waitForStarted();
        assertEquals(RollcallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(5001, ((LessonModel) call.getSerializableExtra("lesson")).getLessonId());

        // Built through an ActivityController rather than open() so the test can later pause, stop
        // and destroy it.
        ActivityController<RollcallActivity> controller = Robolectric.buildActivity(RollcallActivity.class, call).setup();
        RollcallActivity rollcall = controller.get();
        // The start request carries course 301, lesson 5001 and the fix from locationFix.
        BackendStub.Request start = waitForRequest("/bapp/bcourse/course/rollcall");
        assertEquals("301", start.param("course_id"));
        assertEquals("5001", start.param("lesson_id"));
        assertEquals(String.valueOf(LAT), start.param("latitude"));
        assertEquals(String.valueOf(LNG), start.param("longitude"));
        // Starting a roll call also posts the dianming integral request.
        assertNotNull(backend.last("/app/integral/add/dianming"));
        // 8531 is the code that StudentSignInJobTest signs in with.
        assertEquals("8531", ((TextView) rollcall.findViewById(R.id.rollcall_tv_command)).getText().toString());
        assertEquals(View.VISIBLE, rollcall.findViewById(R.id.rollcall_llyt_command).getVisibility());
        ListView absent = rollcall.findViewById(R.id.rollcall_lv_absent);
        // Before any refresh all three students are listed as absent.
        assertEquals("李明,赵雪,孙浩", names(absent));

        pause();
        rollcall.findViewById(R.id.rollcall_footer_tv_refresh).performClick();
        // The refresh names roll call 9001, the id from the start answer.
        assertEquals("9001", waitForRequest("/bapp/bcourse/course/rollCallRefresh").param("id"));
        ListView attend = rollcall.findViewById(R.id.rollcall_lv_attend);
        assertEquals("李明,赵雪", names(attend));
        assertEquals("孙浩", names(absent));
        // Only the form of the time text is checked, e.g. "04:58".
        assertTrue(((TextView) rollcall.findViewById(R.id.rollcall_tv_time)).getText().toString().matches("0[45]:\\d\\d"));

        // 孙浩's state: 病假 (index 2 of data_picker_reason_arr)
        RollcallTestSupport.row(absent, 0).findViewById(R.id.rollcall_absent_list_item_llyt_content).performClick();
        Intent pickerIntent = nextStarted();
        assertEquals(DataPickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        RollcallTestSupport.pick(rollcall, pickerIntent, 2);
        // This screen sends modify, not modify4, and names the student by student_idcode rather
        // than student_id.
        BackendStub.Request modify = waitForRequest("/course/attendance/modify");
        assertEquals("9001", modify.param("id"));
        assertEquals("2022010215", modify.param("student_idcode"));
        // Picker index 2 goes out as attendance_type sick.
        assertEquals("sick", modify.param("attendance_type"));
        assertEquals("病假", ((TextView) RollcallTestSupport.row(absent, 0).findViewById(R.id.rollcall_absent_list_item_tv_state)).getText().toString());

        pause();
        rollcall.findViewById(R.id.rollcall_footer_tv_finish).performClick();
        popup().findViewById(R.id.common_dialog_btn_right).performClick();
        // The finish request passes the roll call id 9001 in the code parameter.
        assertEquals("9001", waitForRequest("/bapp/bcourse/course/rollCallFinish").param("code"));
        Intent end = waitForStarted();
        assertEquals(RollcallEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(9001, end.getIntExtra("rollCallId", 0));
        // The default of true makes a missing extra fail, so the end screen must be told to hide
        // its delete button.
        assertFalse(end.getBooleanExtra("isDelectBtnVisible", true));
        // stops the countdown timer and the location updates
        controller.pause().stop().destroy();
    }
}
