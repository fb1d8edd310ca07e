/*
 * Follows the schedule path in CounsellorCoursesJobTest to class 计科2301's detail, then opens its
 * discussion screen, which lists type fdy posts for course 701 filtered by class ids. Picking
 * classes in SelectClassActivity returns their ids as a comma-joined list. Feeding that result
 * back makes the list reload with those ids. Posting goes through CreatePostActivity for the title
 * and content, then CounsellorPostSendActivity for the classes, importance and document number. An
 * important post without a document number stays on screen and sends nothing.
 */
package edu.raldavio.hhstutalent.jobs.counsellor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CounsellorCourseDetailActivity;
import edu.raldavio.hhstutalent.activity.CounsellorDiscussActivity;
import edu.raldavio.hhstutalent.activity.CounsellorPostSendActivity;
import edu.raldavio.hhstutalent.activity.CoursesActivity;
import edu.raldavio.hhstutalent.activity.CreatePostActivity;
import edu.raldavio.hhstutalent.activity.SelectClassActivity;
import edu.raldavio.hhstutalent.model.CourseModel;

/** A counsellor's discussion of a lecture: filter by classes, post to chosen classes. */
public class CounsellorDiscussJobTest extends JobTestBase {
    /**
     * Runs these tests as the counsellor account, as the course tests do.
     */
    @Override
    protected String user() {
        return "counsellor";
    }

    /** The class detail of 计科2301, reached from the schedule's lecture as CounsellorCoursesJobTest does. */
    static CounsellorCourseDetailActivity classDetail() throws Exception {
        // Row 1 of the classes list is 计科2301, so every caller starts from that class.
        CoursesActivity classes = open(CoursesActivity.class, CounsellorCoursesJobTest.lectureFromSchedule());
        ((ListView) classes.findViewById(R.id.courses_lv_attend_info)).performItemClick(null, 1, 1);
        return open(CounsellorCourseDetailActivity.class, nextStarted());
    }

    /** Taps the row of a class-picking list (row 0 is 全部班级). */
    static void tapRow(ListView list, int position) {
        // getView with no recycled view builds the row afresh, and the click goes to that built
        // row's item layout, not to a row on screen.
        list.getAdapter().getView(position, null, list).findViewById(R.id.assistant_classes_item_ll).performClick();
    }

    /** Lays the window out on a phone-sized box and gives the TextView showing the text, or null. */
    static TextView shown(android.app.Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured at exactly 720 by 2400 and laid out in that box before the
        // text is searched for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        return find(root, text);
    }

    static View popupButton(int id) {
        // Gives the view with this id inside the most recent popup, which here is the confirm
        // dialog the previous tap showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private CounsellorDiscussActivity openDiscuss() throws Exception {
        CounsellorCourseDetailActivity detail = classDetail();
        tap(detail.findViewById(R.id.course_detail_footer_tv_discuss));
        Intent discussIntent = nextStarted();
        assertEquals(CounsellorDiscussActivity.class.getName(), discussIntent.getComponent().getClassName());
        assertEquals("计科2301", discussIntent.getStringExtra("classname"));
        assertTrue(discussIntent.getBooleanExtra("isTeacher", false));
        assertEquals(2, discussIntent.getIntExtra("lectureflag", -1));
        return open(CounsellorDiscussActivity.class, discussIntent);
    }

    @Test
    public void discussionListsTheClassPostsAndFiltersByChosenClasses() throws Exception {
        CounsellorDiscussActivity discuss = openDiscuss();
        BackendStub.Request list = waitForRequest("/media/course-discuss/list");
        assertEquals("701", list.param("course_id"));
        // The first list request sends course 701, type fdy and classes 1. The same to_class and
        // is_special values reappear on a created post.
        assertEquals("fdy", list.param("type"));
        assertEquals("1", list.param("to_class"));
        assertEquals("1", list.param("is_special"));
        assertEquals("1", list.param("classes"));
        assertEquals("辅导员公告", ((TextView) discuss.findViewById(R.id.common_first_header_tv_title)).getText().toString());
        waitFor(() -> shown(discuss, "形势与政策第三讲观后感收集") != null);

        // the class picker: 计科2301 is ticked, tick 计科2302 too and confirm
        discuss.findViewById(R.id.common_first_header_iv_extra).performClick();
        Intent pickIntent = nextStarted();
        assertEquals(SelectClassActivity.class.getName(), pickIntent.getComponent().getClassName());
        SelectClassActivity pick = open(SelectClassActivity.class, pickIntent);
        ListView rows = pick.findViewById(R.id.select_class_lv_attend_info);
        // The picker has three rows: 全部班级 at 0, then the two classes. Row 2 is 计科2302, while
        // 计科2301 is already ticked.
        assertEquals(3, rows.getCount());
        tapRow(rows, 2);
        tap(pick.findViewById(R.id.common_first_header_tv_do));
        View sure = popupButton(R.id.common_dialog_btn_right);
        // Before anything is returned, the confirm tip names each ticked class in list order.
        assertEquals("确定选择以下班级吗？计科2301,计科2302",
                ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.common_dialog_tv_tip)).getText().toString());
        tap(sure);
        assertTrue(pick.isFinishing());
        // Confirming finishes the picker with result code 2 and the ticked ids joined by commas,
        // so classes 1 and 2 give "1,2".
        assertEquals(2, shadowOf(pick).getResultCode());
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals("1,2", picked.getStringExtra("classid"));

        // The result is handed to the discussion screen as if the picker had returned to it. The
        // discussion screen then asks for the list again with classes 1,2.
        shadowOf(discuss).receiveResult(pickIntent, 2, picked);
        // Polled until the newest list request carries the new ids.
        waitFor(() -> "1,2".equals(backend.last("/media/course-discuss/list").param("classes")));
    }

    /**
     * Shared by the posting tests. It opens the discussion, taps the compose action, and fills in
     * the title and content. It then goes on to the screen for classes and importance, which
     * receives course 701.
     */
    private CounsellorPostSendActivity composeAndSend() throws Exception {
        CounsellorDiscussActivity discuss = openDiscuss();
        waitForRequest("/media/course-discuss/list");
        tap(discuss.findViewById(R.id.common_first_header_iv_do));
        Intent createIntent = nextStarted();
        assertEquals(CreatePostActivity.class.getName(), createIntent.getComponent().getClassName());
        assertTrue(createIntent.getBooleanExtra("iscounsellor", false));
        CreatePostActivity create = open(CreatePostActivity.class, createIntent);
        ((EditText) create.findViewById(R.id.create_post_edt_title)).setText("关于清明节假期离校登记的通知");
        ((EditText) create.findViewById(R.id.create_post_edt_content)).setText("离校同学请于4月2日前在班长处登记去向。");
        tap(create.findViewById(R.id.common_first_header_tv_do));
        Intent sendIntent = nextStarted();
        assertEquals(CounsellorPostSendActivity.class.getName(), sendIntent.getComponent().getClassName());
        assertEquals(701, ((CourseModel) sendIntent.getSerializableExtra("course")).getId());
        return open(CounsellorPostSendActivity.class, sendIntent);
    }

    @Test
    public void anImportantPostGoesToTheChosenClasses() throws Exception {
        CounsellorPostSendActivity send = composeAndSend();
        ListView rows = send.findViewById(R.id.post_send_lv);
        assertEquals(3, rows.getCount());
        tapRow(rows, 2); // 计科2302 out: only 计科2301 gets it
        // Choosing the important option makes a document number required, as the next test shows
        // with an empty number.
        send.findViewById(R.id.post_send_rb_important).performClick();
        ((EditText) send.findViewById(R.id.post_send_edt_document)).setText("学工〔2026〕15号");
        tap(send.findViewById(R.id.common_first_header_tv_do));
        // Sending finishes the screen at once, and the create request is then waited for on the
        // stub.
        assertTrue(send.isFinishing());

        // The wait needs both a recorded create request and POST as its method before any field is
        // read.
        waitFor(() -> backend.last("/media/course-discuss/create") != null && "POST".equals(backend.last("/media/course-discuss/create").method));
        BackendStub.Request create = backend.last("/media/course-discuss/create");
        assertEquals("关于清明节假期离校登记的通知", create.param("title"));
        assertEquals("701", create.param("course_id"));
        assertEquals("fdy", create.param("type"));
        assertEquals("1", create.param("to_class"));
        assertEquals("1", create.param("is_special"));
        assertEquals("学工〔2026〕15号", create.param("document_no"));
        // Only class id 1 remains, because 计科2302 was unticked.
        assertEquals("1", create.param("classes"));
        // The test uses contains rather than equals, since only the typed text is required to
        // appear in the sent content.
        assertTrue(create.param("content").contains("离校同学请于4月2日前在班长处登记去向。"));
    }

    @Test
    public void anImportantPostWithoutDocumentNumberIsNotSent() throws Exception {
        CounsellorPostSendActivity send = composeAndSend();
        send.findViewById(R.id.post_send_rb_important).performClick();
        tap(send.findViewById(R.id.common_first_header_tv_do));
        assertEquals("请输入公告编号", toast());
        assertFalse(send.isFinishing());
        // The 300 ms sleep lets any create request reach the stub before the check that none was
        // sent.
        Thread.sleep(300);
        assertNull(backend.last("/media/course-discuss/create"));
    }
}
