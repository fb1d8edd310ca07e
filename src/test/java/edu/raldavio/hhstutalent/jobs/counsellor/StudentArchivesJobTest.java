/*
 * Checks the counsellor's student-archive screens against the backend stub. The steps are
 * searching by name, filtering by class through the data picker, opening one student's record, and
 * editing the remark. Two private helpers open the archive and then a student row, and each waits
 * until its screen is loaded so the tests start from a settled state. The second test checks that
 * confirming an unchanged remark shows a tip and sends nothing.
 */
package edu.raldavio.hhstutalent.jobs.counsellor;

import static edu.raldavio.hhstutalent.jobs.counsellor.CounsellorDiscussJobTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CounsellorCourseDetailActivity;
import edu.raldavio.hhstutalent.activity.DataPickerActivity;
import edu.raldavio.hhstutalent.activity.StuInfoActivity;
import edu.raldavio.hhstutalent.activity.StudentFileActivity;
import edu.raldavio.hhstutalent.view.NumberPicker;

/** A counsellor searches the student archives, opens a student and updates the remark. */
public class StudentArchivesJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "counsellor";
    }

    /**
     * Reaches the archive from the class detail screen that the discussion test builds. It waits
     * for both the header request and the search request, then waits until the count label reads
     * "3", the number of students in the stub data, so callers get a loaded first result.
     */
    private StudentFileActivity openArchives() throws Exception {
        CounsellorCourseDetailActivity detail = CounsellorDiscussJobTest.classDetail();
        tap(detail.findViewById(R.id.common_first_header_tv_do));
        Intent files = nextStarted();
        assertEquals(StudentFileActivity.class.getName(), files.getComponent().getClassName());
        StudentFileActivity archives = open(StudentFileActivity.class, files);
        waitForRequest("/app/counselor/stu_info/head");
        waitForRequest("/app/counselor/stu_info/search");
        waitFor(() -> "3".equals(text(archives, R.id.student_file_number_content2)));
        return archives;
    }

    /**
     * Finds the row by the student's name, clicks the row that contains that text, and opens the
     * started record screen. It returns only after the name field is filled, because the record
     * loads asynchronously.
     */
    private StuInfoActivity openStudent(StudentFileActivity archives, String name) throws Exception {
        waitFor(() -> shown(archives, name) != null);
        ((View) shown(archives, name).getParent()).performClick();
        Intent info = nextStarted();
        assertEquals(StuInfoActivity.class.getName(), info.getComponent().getClassName());
        StuInfoActivity student = open(StuInfoActivity.class, info);
        waitFor(() -> text(student, R.id.stu_info_personal_name_tv).length() > 0);
        return student;
    }

    @Test
    public void searchFilterOpenAndUpdateAStudent() throws Exception {
        StudentFileActivity archives = openArchives();

        ((EditText) archives.findViewById(R.id.student_file_header_edt_name)).setText("王");
        // Typing alone starts a new search, so the test waits until the last search request
        // carries the keyword instead of tapping a button.
        waitFor(() -> "王".equals(backend.last("/app/counselor/stu_info/search").param("keyword")));

        tap(archives.findViewById(R.id.student_file_class_content1));
        Intent pick = nextStarted();
        assertEquals(DataPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker lists an entry for all classes first, then each class name.
        assertArrayEquals(new String[] {"全部", "计科2301", "计科2302"}, pick.getStringArrayExtra("pickDatas"));
        DataPickerActivity picker = open(DataPickerActivity.class, pick);
        ((NumberPicker) picker.findViewById(R.id.data_picker_np_picker)).setValue(1);
        picker.findViewById(R.id.data_picker_tv_sure).performClick();
        // Robolectric does not route the picker's result back by itself, so the result is
        // delivered to the archive screen by hand.
        shadowOf(archives).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "计科2301".equals(backend.last("/app/counselor/stu_info/search").param("classname")));
        BackendStub.Request search = backend.last("/app/counselor/stu_info/search");
        assertEquals("王", search.param("keyword"));
        // Changing the filter keeps the typed keyword and resets the page index to 0.
        assertEquals("0", search.param("index"));
        assertEquals("计科2301", text(archives, R.id.student_file_class_item_textView));

        StuInfoActivity student = openStudent(archives, "王芳");
        // The chosen student's code is what the record screen sends to load the details.
        assertEquals("2023002", backend.last("/app/counselor/stu_info").param("studentcode"));
        assertEquals("王芳", text(student, R.id.stu_info_personal_name_tv));
        assertEquals("13800000002", text(student, R.id.stu_info_personal_mobile_tv));
        assertEquals("东区3号楼412", text(student, R.id.stu_info_personal_dormitory_tv));
        assertEquals("暂无备注", text(student, R.id.stu_info_personal_remark_tv));
        // The family tab holds the parent fields, which are read only after the tab is switched.
        student.findViewById(R.id.stu_info_tab_header_llyt_family).performClick();
        assertEquals("王建国", text(student, R.id.stu_info_family_pname_tv));
        assertEquals("父亲", text(student, R.id.stu_info_family_relation_tv));
        assertEquals("310012", text(student, R.id.stu_info_family_postcode_tv));

        View edit = student.findViewById(R.id.stu_info_button_edit);
        // The first click puts the screen into edit mode and relabels the button, and the second
        // click saves.
        edit.performClick();
        assertEquals("完成", text(student, R.id.stu_info_button_edit));
        ((EditText) student.findViewById(R.id.stu_info_personal_edit_remark_tv)).setText("家庭经济困难，已申请助学金");
        edit.performClick();
        // The save is a POST with the student code and the new remark.
        BackendStub.Request update = waitForRequest("/app/counselor/stu_info/update");
        assertEquals("POST", update.method);
        assertEquals("2023002", update.param("studentcode"));
        assertEquals("家庭经济困难，已申请助学金", update.param("remark"));
        // After the stub answers, the button goes back to its edit label and the field keeps the
        // saved text.
        waitFor(() -> "编辑备注".equals(text(student, R.id.stu_info_button_edit)));
        assertEquals("家庭经济困难，已申请助学金", text(student, R.id.stu_info_personal_edit_remark_tv));
    }

    @Test
    public void anUnchangedRemarkIsNotSent() throws Exception {
        // This test clicks edit twice without changing the remark, which shows a tip popup instead
        // of sending anything.
        StuInfoActivity student = openStudent(openArchives(), "王芳");
        View edit = student.findViewById(R.id.stu_info_button_edit);
        edit.performClick();
        edit.performClick();
        // The tip is the latest popup window the shadow application recorded.
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(getString(R.string.stu_info_edit_remark_empty_tip_str), ((TextView) tip.findViewById(R.id.common_dialog_tv_tip)).getText().toString());
        // The right button closes the tip, and the screen leaves edit mode.
        tip.findViewById(R.id.common_dialog_btn_right).performClick();
        assertEquals("编辑备注", text(student, R.id.stu_info_button_edit));
        // A short pause gives any background request time to reach the stub before the test
        // asserts that none arrived.
        Thread.sleep(300);
        assertNull(backend.last("/app/counselor/stu_info/update"));
    }

    /**
     * Reads a string resource through the Robolectric application, so the tip text is compared
     * with the same resource the screen uses.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
