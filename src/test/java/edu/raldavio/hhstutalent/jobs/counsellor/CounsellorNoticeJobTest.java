/*
 * Drives a counsellor through one flow against the backend stub. The flow goes from a lecture's
 * class list to the notice list, then into one notice, then to a prefilled post that is sent to
 * the lecture's classes. Each step taps a view, takes the next started intent, checks its target
 * and extras, and opens that activity with the same intent, so the steps only work in this order.
 * Requests the screens make are read back from the stub to check paging, the notice code and the
 * fields of the final post.
 */
package edu.raldavio.hhstutalent.jobs.counsellor;

import static edu.raldavio.hhstutalent.jobs.counsellor.CounsellorDiscussJobTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CoursesActivity;
import edu.raldavio.hhstutalent.activity.CreatePostActivity;
import edu.raldavio.hhstutalent.activity.NoticeContentActivity;
import edu.raldavio.hhstutalent.activity.SchooleNoticeActivity;
import edu.raldavio.hhstutalent.model.LessonModel;

/** A counsellor reads a school notice and forwards it as a post to the lecture's classes. */
public class CounsellorNoticeJobTest extends JobTestBase {
    /**
     * Picks the counsellor account for the base class, so the counsellor endpoints are the ones
     * the screens call.
     */
    @Override
    protected String user() {
        return "counsellor";
    }

    @Test
    public void aNoticeIsReadAndForwardedToTheClasses() throws Exception {
        // The lecture intent carries the course checked below, whose id is 701, and each later
        // request is tied to that course.
        CoursesActivity classes = open(CoursesActivity.class, CounsellorCoursesJobTest.lectureFromSchedule());
        tap(classes.findViewById(R.id.common_first_header_iv_do));
        Intent listIntent = nextStarted();
        assertEquals(SchooleNoticeActivity.class.getName(), listIntent.getComponent().getClassName());
        // The notice list expects the flag value 2 when it is opened from a lecture's class list.
        assertEquals(2, listIntent.getIntExtra("lectureflag", -1));
        assertEquals(701, ((LessonModel) listIntent.getSerializableExtra("lesson")).getCourse().getId());

        SchooleNoticeActivity list = open(SchooleNoticeActivity.class, listIntent);
        // The first page starts at index 0 and asks for 15 items.
        BackendStub.Request page = waitForRequest("/app/counselor/notice/list");
        assertEquals("0", page.param("index"));
        assertEquals("15", page.param("count"));
        // The list fills only after the stub answers, so the rows are polled for instead of
        // asserted at once.
        waitFor(() -> shown(list, "关于开展2026年春季学期学生宿舍安全检查的通知") != null);
        // Each row is found through the parent of its title text, and the time view is then looked
        // up inside that same row.
        assertEquals("2026-03-12", ((TextView) ((View) shown(list, "关于做好2026届毕业生就业信息核查工作的通知").getParent())
                .findViewById(R.id.waterfall_notice_item_tv_time)).getText().toString());
        ((View) shown(list, "关于开展2026年春季学期学生宿舍安全检查的通知").getParent()).performClick();
        Intent viewIntent = nextStarted();
        assertEquals(NoticeContentActivity.class.getName(), viewIntent.getComponent().getClassName());
        // This code is the one the content screen sends to the view endpoint just below.
        assertEquals("N20260316001", viewIntent.getStringExtra("code"));

        NoticeContentActivity notice = open(NoticeContentActivity.class, viewIntent);
        assertEquals("N20260316001", waitForRequest("/app/counselor/notice/view").param("code"));
        waitFor(() -> text(notice, R.id.notice_content_title).length() > 0);
        assertEquals("关于开展2026年春季学期学生宿舍安全检查的通知", text(notice, R.id.notice_content_title));
        assertEquals("学生工作处", text(notice, R.id.notice_content_sourse_tv));
        assertEquals("学工〔2026〕14号", text(notice, R.id.notice_content_scheme_tv));
        // The state label shows the not-yet-forwarded text, because the transmit button has not
        // been used.
        assertEquals("未转发", text(notice, R.id.notice_content_state_tv));

        notice.findViewById(R.id.notice_content_button_transmit).performClick();
        Intent createIntent = nextStarted();
        assertEquals(CreatePostActivity.class.getName(), createIntent.getComponent().getClassName());
        CreatePostActivity create = open(CreatePostActivity.class, createIntent);
        // The create screen takes its title from the notice, so the counsellor does not type it.
        assertEquals("关于开展2026年春季学期学生宿舍安全检查的通知", ((EditText) create.findViewById(R.id.create_post_edt_title)).getText().toString());
        tap(create.findViewById(R.id.common_first_header_tv_do));
        // Sending finishes the screen at once, and the request goes out afterwards, which is why
        // the next step waits for it.
        assertTrue(create.isFinishing());

        // The wait needs a POST in particular, because a request to the same path with another
        // method does not count.
        waitFor(() -> backend.last("/media/course-discuss/create") != null && "POST".equals(backend.last("/media/course-discuss/create").method));
        BackendStub.Request post = backend.last("/media/course-discuss/create");
        assertEquals("关于开展2026年春季学期学生宿舍安全检查的通知", post.param("title"));
        assertEquals("学工〔2026〕14号", post.param("document_no"));
        assertEquals("701", post.param("course_id"));
        // A student's post sends 0 for is_special and to_class, while this forwarded notice sends
        // 1 for both, along with the two class ids.
        assertEquals("1", post.param("is_special"));
        assertEquals("1", post.param("to_class"));
        assertEquals("1,2", post.param("classes"));
        // Only part of the notice body is checked, so other wrapping of the content text does not
        // break the test.
        assertTrue(post.param("content").contains("学校将于3月23日起进行抽查"));
    }
}
