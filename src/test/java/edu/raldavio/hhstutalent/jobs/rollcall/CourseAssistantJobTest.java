/*
 * Drives a student through the course-assistant screens against the stub backend, checking each
 * request's parameters and each list the screens show. helperPage opens lesson 6001's detail
 * screen from the student's sign-in data and taps the assistant entry. It returns the started
 * intent, because which screen starts depends on the backend's assistant-list answer. statistics
 * goes on from helperPage for the assistant case, through the roster, to the attendance
 * statistics. The first two tests go on from there to add a roll call for this lesson or for a
 * chosen past time. The third test swaps in a backend where another student is the assistant
 * before calling helperPage.
 */
package edu.raldavio.hhstutalent.jobs.rollcall;

import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.names;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.pause;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.popup;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AddHistoryCallActivity;
import edu.raldavio.hhstutalent.activity.AddRollcallActivity;
import edu.raldavio.hhstutalent.activity.DataPickerActivity;
import edu.raldavio.hhstutalent.activity.DateTimePickerActivity;
import edu.raldavio.hhstutalent.activity.StuCommonCourseHelperActivity;
import edu.raldavio.hhstutalent.activity.StuManageCourseHelperActivity;
import edu.raldavio.hhstutalent.activity.StuManageStatisticCallActivity;
import edu.raldavio.hhstutalent.activity.StudentCourseDetailActivity;
import edu.raldavio.hhstutalent.view.NumberPicker;

/**
 * A student course assistant (StudentCourseDetailActivity → 助教管理): roster, attendance
 * statistics, adding this lesson's roll call and a history roll call; a non-assistant sees the
 * course's assistants.
 */
public class CourseAssistantJobTest extends JobTestBase {
    /** StudentCourseDetailActivity of lesson 6001 as the student's timetable opens it, then 助教管理. */
    private Intent helperPage() throws Exception {
        Intent intent = intent(StudentCourseDetailActivity.class);
        intent.putExtra("lesson", RollcallTestSupport.studentLesson());
        StudentCourseDetailActivity detail = open(StudentCourseDetailActivity.class, intent);
        // pause() sleeps 550 ms so the tap is not dropped by the 500 ms double-click guard; each
        // tap below that follows another action gets the same pause.
        pause();
        detail.findViewById(R.id.student_course_detail_rlyt_course_helper_layout).performClick();
        // The detail screen asks for the assistants of course 501, which is the course of lesson
        // 6001, with cmd set to "course".
        BackendStub.Request list = waitForRequest("/course/course-assistant/list");
        assertEquals("course", list.param("cmd"));
        assertEquals("501", list.param("course_id"));
        // The intent is returned unopened so each caller can assert which helper screen it names
        // before opening it.
        return waitForStarted();
    }

    /**
     * Returns the statistics screen only after checking the roster order and the first student
     * row's rate, so both assistant tests start from the same checked state.
     */
    private StuManageStatisticCallActivity statistics() throws Exception {
        Intent manageIntent = helperPage();
        assertEquals(StuManageCourseHelperActivity.class.getName(), manageIntent.getComponent().getClassName());
        StuManageCourseHelperActivity manage = open(StuManageCourseHelperActivity.class, manageIntent);
        assertEquals("501", waitForRequest("/course/attendance/allstudents").param("course_id"));
        // names joins the student names in adapter order with commas, so this checks both who is
        // listed and the order.
        assertEquals("李明,赵雪,孙浩", names(manage.findViewById(R.id.stu_manage_course_helper_lv_attend_info)));
        pause();
        manage.findViewById(R.id.stu_manage_course_helper_tv_sign_manage).performClick();
        // Read with nextStarted right after the click, with no request between, so the statistics
        // screen must start on the tap itself.
        Intent statIntent = nextStarted();
        assertEquals(StuManageStatisticCallActivity.class.getName(), statIntent.getComponent().getClassName());
        StuManageStatisticCallActivity stat = open(StuManageStatisticCallActivity.class, statIntent);
        assertEquals("501", waitForRequest("/course/attendance/alllectures").param("course_id"));
        ListView rates = stat.findViewById(R.id.stu_manage_statistic_call_lv_students);
        // The adapter holds one row more than the three students; the row at position 1 is the one
        // read as the first student's rate.
        assertEquals(1 + 3, rates.getAdapter().getCount());
        assertEquals("66%", ((TextView) rates.getAdapter().getView(1, null, rates)
                .findViewById(R.id.stu_manage_statistic_call_list_item_tv_rate)).getText().toString());
        return stat;
    }

    @Test
    public void assistantAddsThisLessonsRollCallAndCorrectsAStudent() throws Exception {
        StuManageStatisticCallActivity stat = statistics();
        pause();
        stat.findViewById(R.id.stu_manage_statistic_call_tv_add_current_record).performClick();
        // The add button first sends checkRollCall for course 501, and the add screen starts only
        // after that answer, so it is waited for.
        assertEquals("501", waitForRequest("/course/attendance/checkRollCall").param("course_id"));
        Intent addIntent = waitForStarted();
        assertEquals(AddRollcallActivity.class.getName(), addIntent.getComponent().getClassName());

        // Taken in seconds before the screen opens; begin_time is sent in seconds, and the check
        // below allows it up to 60 s away from this value.
        long before = System.currentTimeMillis() / 1000;
        AddRollcallActivity add = open(AddRollcallActivity.class, addIntent);
        BackendStub.Request sent = waitForRequest("/course/attendance/add");
        assertEquals("501", sent.param("course_id"));
        assertEquals("6001", sent.param("id"));
        assertTrue(Math.abs(Long.parseLong(sent.param("begin_time")) - before) < 60);
        ListView leave = add.findViewById(R.id.rollcall_lv_attend);
        ListView others = add.findViewById(R.id.rollcall_lv_absent);
        // The rollcall_lv_attend list is held as leave here and shows only 赵雪; the absent list
        // shows the other two in roster order.
        assertEquals("赵雪", names(leave));
        assertEquals("李明,孙浩", names(others));

        // 孙浩 was absent; the assistant marks him present (出勤, index 0)
        row(others, 1).findViewById(R.id.rollcall_absent_list_item_llyt_content).performClick();
        // The row tap starts the picker at once, with no request first.
        Intent picker = nextStarted();
        assertEquals(DataPickerActivity.class.getName(), picker.getComponent().getClassName());
        RollcallTestSupport.pick(add, picker, 0);
        // id is 9201 here, not the lesson id 6001 that the add request carried.
        BackendStub.Request modify = waitForRequest("/course/attendance/modify4");
        assertEquals("10003", modify.param("student_id"));
        assertEquals("9201", modify.param("id"));
        // Picker index 0 goes out as attendance_type normal.
        assertEquals("normal", modify.param("attendance_type"));
        // row() binds a fresh view from the adapter, so the text reflects the item as changed
        // after the modify4 answer.
        assertEquals("出勤", ((TextView) row(others, 1).findViewById(R.id.rollcall_absent_list_item_tv_state)).getText().toString());
    }

    @Test
    public void assistantAddsAHistoryRollCallAtAChosenTime() throws Exception {
        StuManageStatisticCallActivity stat = statistics();
        pause();
        stat.findViewById(R.id.stu_manage_statistic_call_tv_add_history_record).performClick();
        Intent historyIntent = nextStarted();
        assertEquals(AddHistoryCallActivity.class.getName(), historyIntent.getComponent().getClassName());
        AddHistoryCallActivity history = open(AddHistoryCallActivity.class, historyIntent);

        // today at 00:00, picked in DateTimePickerActivity's time columns
        pause();
        // Tapping the time field starts DateTimePickerActivity, with the viewType extra set to 3.
        history.findViewById(R.id.add_history_call_tv_time).performClick();
        Intent pickerIntent = nextStarted();
        assertEquals(DateTimePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        assertEquals(3, pickerIntent.getIntExtra("viewType", 0));
        // Built from a parcelled copy of the intent, so the picker reads its extras as it would
        // after a real launch.
        DateTimePickerActivity picker = Robolectric.buildActivity(DateTimePickerActivity.class, RollcallTestSupport.delivered(pickerIntent)).setup().get();
        ((NumberPicker) picker.findViewById(R.id.date_time_picker_np4)).setValue(0);
        ((NumberPicker) picker.findViewById(R.id.date_time_picker_np5)).setValue(0);
        picker.findViewById(R.id.date_time_picker_tv_finish).performClick();
        // Hands the picker's result, also parcelled, back to the history screen as the reply to
        // pickerIntent.
        shadowOf(history).receiveResult(pickerIntent, Activity.RESULT_OK, RollcallTestSupport.delivered(shadowOf(picker).getResultIntent()));
        assertEquals("00:00", ((TextView) history.findViewById(R.id.add_history_call_tv_time)).getText().toString());

        pause();
        // With no record entered yet, the header action shows the record-empty tip; confirming it
        // with the right button starts AddRollcallActivity.
        history.findViewById(R.id.common_first_header_tv_do).performClick();
        assertEquals(history.getString(R.string.add_history_call_record_empty_str),
                ((TextView) popup().findViewById(R.id.common_dialog_tv_tip)).getText().toString());
        popup().findViewById(R.id.common_dialog_btn_right).performClick();
        Intent addIntent = nextStarted();
        assertEquals(AddRollcallActivity.class.getName(), addIntent.getComponent().getClassName());
        assertTrue(addIntent.getBooleanExtra("isAddHistoryCallPage", false));
        // Today at 00:00:00.000 in the JVM's default time zone, cut to whole seconds, e.g. a
        // millisecond value ending in 000 divided by 1000.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long expected = midnight.getTimeInMillis() / 1000;
        // The extra key is spelled "histotyTime" as the screen writes it; the default of -1 makes
        // a missing extra fail.
        assertEquals(expected, addIntent.getLongExtra("histotyTime", -1));

        AddRollcallActivity add = open(AddRollcallActivity.class, addIntent);
        // The add request sends exactly the picked midnight second as begin_time, not the current
        // time.
        assertEquals(String.valueOf(expected), waitForRequest("/course/attendance/add").param("begin_time"));
        // The title shows the picked time in the yyyy/MM/dd HH:mm pattern, so it always ends in
        // 00:00.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(expected * 1000)),
                ((TextView) add.findViewById(R.id.common_first_header_tv_title)).getText().toString());
        assertEquals("李明,孙浩", names(add.findViewById(R.id.rollcall_lv_absent)));
    }

    @Test
    public void aStudentWhoIsNotTheAssistantSeesTheCoursesAssistants() throws Exception {
        // 这门课的助教是另一位同学
        backend.stop();
        // Stops the default stub and starts one built from the assistant-other layer and the
        // shared data directory, so the assistant list names another student.
        backend = new BackendStub(new File("stubs/server/layers/assistant-other"), new File("stubs/server/data")).start();
        Intent common = helperPage();
        // The same tap from the detail screen now starts StuCommonCourseHelperActivity rather than
        // the manage screen.
        assertEquals(StuCommonCourseHelperActivity.class.getName(), common.getComponent().getClassName());
        StuCommonCourseHelperActivity page = open(StuCommonCourseHelperActivity.class, common);
        assertEquals("周婷", names(page.findViewById(R.id.stu_common_course_helper_lv_list)));
    }
}
