/*
 * Drives the teacher's teaching-assistant screens end to end under Robolectric against the test
 * backend. Each test reaches CourseHelperActivity through the lesson screen's header menu, then
 * works the add screen. openHelpers opens the lesson, picks the menu entry and checks the started
 * Intent. It builds the helper screen from a parcelled copy of that Intent and waits for the list
 * request and a first row. It keeps the screen's controller in a field, so a test can pause it
 * before opening AddCourseHelperActivity and resume it afterwards to trigger a reload.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static edu.raldavio.hhstutalent.jobs.teacher.Steps.lessonIntent;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.openStarted;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.popup;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AddCourseHelperActivity;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.CourseHelperActivity;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.view.WaterfallListView;

/** The teacher manages a course's teaching assistants (CourseDetailActivity menu → 助教). */
public class CourseHelperJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "teacher";
    }

    /**
     * Set by openHelpers. The add tests pause it while the add screen is in front and resume it
     * afterwards, so the list screen behaves as if the user returned to it.
     */
    private ActivityController<CourseHelperActivity> controller;

    /**
     * Expects lesson 5001 to belong to course 301, as the asserts check. Fails if the menu, the
     * Intent, the list request or a non-empty adapter does not appear.
     */
    private CourseHelperActivity openHelpers() throws Exception {
        CourseDetailActivity detail = open(CourseDetailActivity.class, lessonIntent(5001));
        // The menu is tapped only after the lesson screen's first load has reached the backend.
        waitForRequest("/course/attendance/allstudents");
        tap(detail.findViewById(R.id.common_first_header_tv_do));
        // This popup entry is the one that opens the assistant list; the Intent checks below
        // confirm it.
        tap(popup().getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip4));
        Intent helpersIntent = started();
        assertEquals(301, helpersIntent.getIntExtra("courseid", -1));
        assertEquals(CourseHelperActivity.class.getName(), helpersIntent.getComponent().getClassName());
        // Built here instead of through Steps.openStarted so the test keeps the controller for
        // pause and resume. The Intent is parcelled so its extras arrive as copies, as on a
        // device.
        controller = Robolectric.buildActivity(CourseHelperActivity.class, Steps.parcelled(helpersIntent)).setup();
        CourseHelperActivity helpers = controller.get();
        // The list request carries the course id from the Intent extra, 301, as a string
        // parameter.
        assertEquals("301", waitForRequest("/course/course-assistant/list").param("course_id"));
        assertEquals("course", backend.last("/course/course-assistant/list").param("cmd"));
        ListAdapter adapter = ((WaterfallListView) helpers.findViewById(R.id.course_helper_list_view)).getAdapter();
        // Rows arrive after the response is handled, so the adapter is polled until it has at
        // least one.
        waitFor(() -> adapter.getCount() > 0);
        return helpers;
    }

    /**
     * Passing null as the convertView makes the adapter build a new row from its current data each
     * call, so a row read after a change shows that change.
     */
    private static View helperRow(CourseHelperActivity helpers, int position) {
        WaterfallListView list = helpers.findViewById(R.id.course_helper_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void anAssistantIsRemovedAndAnotherAddedByNumber() throws Exception {
        CourseHelperActivity helpers = openHelpers();
        View first = helperRow(helpers, 0);
        assertEquals("赵雪:", text(first, R.id.waterfall_course_helper_item_tv_name));
        assertEquals("2022010102", text(first, R.id.waterfall_course_helper_item_tv_number));

        // remove 赵雪
        tap(helperRow(helpers, 0).findViewById(R.id.waterfall_course_helper_item_tv_delect));
        // The delete button opens a confirmation popup naming the assistant; its right button
        // confirms.
        PopupWindow remove = popup();
        assertEquals("确定删除助教赵雪吗？", text(remove.getContentView(), R.id.common_dialog_tv_tip));
        tap(remove.getContentView().findViewById(R.id.common_dialog_btn_right));
        // The removal sends the assistant record id 9001 as id, not the student number shown in
        // the row.
        assertEquals("9001", waitForRequest("/course/course-assistant/remove").param("id"));
        waitFor(() -> "删除助教成功".equals(toast()));
        // With the only assistant removed the adapter is empty, which is why the helpers extra
        // below has zero entries.
        assertEquals(0, ((WaterfallListView) helpers.findViewById(R.id.course_helper_list_view)).getAdapter().getCount());

        // add 孙浩
        tap(helpers.findViewById(R.id.common_first_header_tv_do));
        Intent addIntent = started();
        // The current assistants travel to the add screen in the helpers extra.
        assertEquals(0, ((List<?>) addIntent.getSerializableExtra("helpers")).size());
        // Pausing puts the list screen in the background while the add screen is in front, so the
        // later resume counts as a return to it.
        controller.pause();
        AddCourseHelperActivity add = openStarted(AddCourseHelperActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.add_course_helper_et_student_number)).setText("2022010215");
        tap(add.findViewById(R.id.common_first_header_tv_do));
        // The typed number is looked up first; the confirm popup appears only after that answer,
        // hence the wait on isShowing.
        assertEquals("2022010215", waitForRequest("/user/student/info").param("school_idcode"));
        PopupWindow confirm = popup();
        waitFor(confirm::isShowing);
        assertEquals("确定添加以下学生为助教：孙浩", text(confirm.getContentView(), R.id.common_dialog_tv_tip));
        // Counting list requests before confirming lets the last wait require exactly one reload
        // after the resume.
        long lists = Steps.requests(backend, "/course/course-assistant/list");
        tap(confirm.getContentView().findViewById(R.id.common_dialog_btn_right));
        // The add request sends the user id 10003 from the lookup, not the typed number.
        assertEquals("10003", waitForRequest("/course/course-assistant/edit").param("user_id"));
        assertEquals("301", backend.last("/course/course-assistant/edit").param("course_id"));
        // After a successful add the add screen finishes itself and shows its toast.
        waitFor(add::isFinishing);
        assertEquals("添加助教成功", toast());
        // the list asks the server again when its screen is back
        controller.resume();
        // The wait times out unless the count is exactly one higher, proving the resume caused a
        // single reload.
        waitFor(() -> Steps.requests(backend, "/course/course-assistant/list") == lists + 1);
    }

    /**
     * The reload after the add returns the same list as before, so the row shown earlier must
     * still be there.
     */
    @Test
    public void theHelpersStayListedWhenTheReloadAfterAnAddIsUnchanged() throws Exception {
        CourseHelperActivity helpers = openHelpers();
        tap(helpers.findViewById(R.id.common_first_header_tv_do));
        Intent addIntent = started();
        controller.pause();
        AddCourseHelperActivity add = openStarted(AddCourseHelperActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.add_course_helper_et_student_number)).setText("2022010215");
        tap(add.findViewById(R.id.common_first_header_tv_do));
        waitForRequest("/user/student/info");
        PopupWindow confirm = popup();
        waitFor(confirm::isShowing);
        tap(confirm.getContentView().findViewById(R.id.common_dialog_btn_right));
        waitForRequest("/course/course-assistant/edit");
        waitFor(add::isFinishing);
        // Counted only after the add screen finishes, so the wait below measures just the reload
        // caused by the resume.
        long lists = Steps.requests(backend, "/course/course-assistant/list");
        // back on the list, it loads again and the stand-in answers the same list
        controller.resume();
        waitFor(() -> Steps.requests(backend, "/course/course-assistant/list") == lists + 1);
        ListAdapter adapter = ((WaterfallListView) helpers.findViewById(R.id.course_helper_list_view)).getAdapter();
        waitFor(() -> adapter.getCount() > 0);
        // The first row still shows the originally listed assistant, because the reload brought
        // unchanged data.
        assertEquals("赵雪:", text(helperRow(helpers, 0), R.id.waterfall_course_helper_item_tv_name));
    }

    /**
     * Both checks stay on the add screen. An empty field and a number already among the current
     * assistants each give a toast, and no student lookup is sent.
     */
    @Test
    public void theNumberMustBeTypedAndNotAnAssistantYet() throws Exception {
        CourseHelperActivity helpers = openHelpers();
        tap(helpers.findViewById(R.id.common_first_header_tv_do));
        // The list screen is not paused here because it is never resumed in this test.
        AddCourseHelperActivity add = openStarted(AddCourseHelperActivity.class, started());
        tap(add.findViewById(R.id.common_first_header_tv_do));
        assertEquals("请输入学号", toast());
        ((EditText) add.findViewById(R.id.add_course_helper_et_student_number)).setText("2022010102");
        tap(add.findViewById(R.id.common_first_header_tv_do));
        assertEquals("该学生已是本课程助教", toast());
        // The short sleep gives a lookup that was wrongly sent time to reach the backend before
        // asserting there was none.
        Thread.sleep(200);
        assertNull(backend.last("/user/student/info"));
    }
}
