/*
 * Tests, as the teacher, the screens for reviewing ended roll call 9001 of lesson 5001: changing a
 * student's state, adding an attendee by student number, taking an absence back, refusing an empty
 * number, and deleting the record. openAfterRollcall starts RollcallEndActivity with the extras a
 * finished roll call passes and waits for its refresh request. The first two tests go on from that
 * screen and the screens it starts. Changes go out as modify4 requests, and the lists are then
 * read again through names. The last two tests open AddAbsentActivity and RollcallEndActivity
 * directly with their own extras.
 */
package edu.raldavio.hhstutalent.jobs.rollcall;

import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.names;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.pause;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.popup;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AddAbsentActivity;
import edu.raldavio.hhstutalent.activity.AddJoinActivity;
import edu.raldavio.hhstutalent.activity.DataPickerActivity;
import edu.raldavio.hhstutalent.activity.RollcallEndActivity;

/** Review and correct a roll call (RollcallEndActivity, AddJoinActivity, AddAbsentActivity). */
public class RollcallReviewJobTest extends JobTestBase {
    /**
     * All tests here run as the "teacher" user.
     */
    @Override
    protected String user() {
        return "teacher";
    }

    /** RollcallEndActivity as RollcallActivity opens it when the roll call has ended. */
    private RollcallEndActivity openAfterRollcall() throws Exception {
        Intent intent = intent(RollcallEndActivity.class);
        // The same extras TeacherRollcallJobTest finds on the intent that starts
        // RollcallEndActivity when a roll call ends: rollCallId 9001 and isDelectBtnVisible false.
        intent.putExtra("isDelectBtnVisible", false);
        intent.putExtra("lesson", RollcallTestSupport.lesson());
        intent.putExtra("iscounsellor", false);
        intent.putExtra("rollCallId", 9001);
        RollcallEndActivity end = open(RollcallEndActivity.class, intent);
        // The end screen loads its lists with a refresh of roll call 9001.
        assertEquals("9001", waitForRequest("/bapp/bcourse/course/rollCallRefresh").param("id"));
        return end;
    }

    @Test
    public void changingAnAbsentStudentToPresentMovesHerToTheAttendList() throws Exception {
        RollcallEndActivity end = openAfterRollcall();
        ListView attend = end.findViewById(R.id.rollcall_lv_attend);
        ListView absent = end.findViewById(R.id.rollcall_lv_absent);
        assertEquals("李明,赵雪", names(attend));
        assertEquals("孙浩", names(absent));

        // 孙浩 is the only absent row, so position 0 is his.
        row(absent, 0).findViewById(R.id.rollcall_absent_list_item_llyt_content).performClick();
        Intent picker = nextStarted();
        assertEquals(DataPickerActivity.class.getName(), picker.getComponent().getClassName());
        RollcallTestSupport.pick(end, picker, 0); // 出勤
        // 孙浩 is student 10003; the state change names roll call 9001 rather than the lesson.
        BackendStub.Request modify = waitForRequest("/course/attendance/modify4");
        assertEquals("10003", modify.param("student_id"));
        assertEquals("9001", modify.param("id"));
        assertEquals("normal", modify.param("attendance_type"));
        assertEquals("李明,赵雪,孙浩", names(attend));
        // names returns an empty string for a list with no rows.
        assertEquals("", names(absent));
    }

    @Test
    public void addsAnAttendingStudentAndTakesAnAbsenceBack() throws Exception {
        RollcallEndActivity end = openAfterRollcall();
        // the "添加" of the attend list's title
        ((ViewGroup) end.findViewById(R.id.rollcall_eb_attend)).getChildAt(1).performClick();
        Intent joinIntent = nextStarted();
        assertEquals(AddJoinActivity.class.getName(), joinIntent.getComponent().getClassName());
        AddJoinActivity join = open(AddJoinActivity.class, joinIntent);
        // The join screen loads the current attendees with its own refresh request.
        waitForRequest("/bapp/bcourse/course/rollCallRefresh");
        ListView joined = join.findViewById(R.id.add_join_lv_students);
        assertEquals("李明,赵雪", names(joined));
        ((EditText) join.findViewById(R.id.add_join_edt_number)).setText("2022010215");
        pause();
        join.findViewById(R.id.add_join_tv_save).performClick();
        // Saving first looks the number up with /user/student/info; the confirm popup follows, and
        // the number resolves to student 10003.
        assertEquals("2022010215", waitForRequest("/user/student/info").param("school_idcode"));
        popup().findViewById(R.id.common_dialog_btn_right).performClick();
        BackendStub.Request add = waitForRequest("/course/attendance/modify4");
        assertEquals("10003", add.param("student_id"));
        assertEquals("normal", add.param("attendance_type"));
        // The joined list grows in place once the modify4 answer arrives.
        assertEquals("李明,赵雪,孙浩", names(joined));
        assertEquals(join.getString(R.string.add_join_insert_attend_success_tip), toast());

        ((ViewGroup) end.findViewById(R.id.rollcall_eb_absent)).getChildAt(1).performClick();
        Intent absentIntent = nextStarted();
        assertEquals(AddAbsentActivity.class.getName(), absentIntent.getComponent().getClassName());
        // The roll call id is passed on to the absent screen.
        assertEquals(9001, absentIntent.getIntExtra("rollCallId", 0));
        AddAbsentActivity addAbsent = open(AddAbsentActivity.class, absentIntent);
        pause();
        ListView absents = addAbsent.findViewById(R.id.add_absent_lv_students);
        // The absent list loads after the screen opens, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> "孙浩".equals(names(absents)));
        row(absents, 0).findViewById(R.id.add_absent_students_item_tv_remove).performClick();
        popup().findViewById(R.id.common_dialog_btn_right).performClick();
        waitFor(() -> "".equals(names(absents)));
        // backend.last gives the latest recorded modify4; attendance_type normal is how the
        // absence is taken back.
        assertEquals("normal", backend.last("/course/attendance/modify4").param("attendance_type"));
        assertEquals(addAbsent.getString(R.string.add_absent_remove_attend_success_tip), toast());
    }

    @Test
    public void addingAnAbsentStudentWithoutANumberIsRefused() throws Exception {
        Intent intent = intent(AddAbsentActivity.class);
        intent.putExtra("rollCallId", 9001);
        intent.putExtra("lesson", RollcallTestSupport.lesson());
        AddAbsentActivity addAbsent = open(AddAbsentActivity.class, intent);
        waitForRequest("/bapp/bcourse/course/rollCallRefresh");
        pause();
        // Save is tapped with the number field left empty.
        addAbsent.findViewById(R.id.add_absent_tv_save).performClick();
        assertEquals(addAbsent.getString(R.string.add_absent_input_number_empty_str), toast());
        // The empty number is refused before any student lookup is sent.
        assertNull(backend.last("/user/student/info"));
    }

    @Test
    public void deletesARollCallRecordOpenedFromTheStatistics() throws Exception {
        // as StatisticCallActivity opens a row
        Intent intent = intent(RollcallEndActivity.class);
        intent.putExtra("lesson", RollcallTestSupport.lesson());
        // Unlike openAfterRollcall, this intent carries lessonTime and no isDelectBtnVisible or
        // iscounsellor extra; here the header action deletes the record.
        intent.putExtra("lessonTime", "2026-03-16 08:00");
        intent.putExtra("rollCallId", 9001);
        RollcallEndActivity end = open(RollcallEndActivity.class, intent);
        waitForRequest("/bapp/bcourse/course/rollCallRefresh");
        pause();
        end.findViewById(R.id.common_first_header_tv_do).performClick();
        popup().findViewById(R.id.common_dialog_btn_right).performClick();
        // Confirming sends remove with the roll call id.
        assertEquals("9001", waitForRequest("/course/attendance/remove").param("id"));
        assertEquals(end.getString(R.string.rollcall_end_delect_success_str), toast());
        // After a successful delete the screen finishes itself.
        assertTrue(end.isFinishing());
    }
}
