/*
 * Drives a teacher's coursework post from start to finish under Robolectric. The course is read
 * from the teacher's course-time list file, and the discussion list is opened with it. The header
 * action then leads to CreatePostActivity, where a title and content are typed, and from there to
 * TeacherPostSendActivity. Each hand-over is caught with waitForStarted and reopened with open, so
 * exactly one screen is driven at a time. The test ends once the backend has recorded a POST to
 * the create path with the expected form fields and the success toast has shown.
 */
package edu.raldavio.hhstutalent.jobs.discussion;

import static edu.raldavio.hhstutalent.jobs.discussion.DiscussTestSupport.tapAfterPause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CourseDiscussActivity;
import edu.raldavio.hhstutalent.activity.CreatePostActivity;
import edu.raldavio.hhstutalent.activity.TeacherPostSendActivity;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.RequestDiscuss;
import edu.raldavio.hhstutalent.model.ResponseLessonTable;

/** A teacher's post, sent as coursework through TeacherPostSendActivity. */
public class TeacherPostJobTest extends JobTestBase {
    /**
     * Makes JobTestBase run this test as the teacher user, which the isTeacher extra and the
     * coursework send screen depend on.
     */
    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void courseworkPostIsSentAsSpecial() throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/users/teacher/app/course/courseTime/list.json").toPath()), StandardCharsets.UTF_8);
        // Takes the course of the first lesson from the same list file the backend serves to this
        // teacher, so the course_id checked later matches the server data.
        CourseModel course = new Gson().fromJson(json, ResponseLessonTable.class).getLessons().get(0).getCourse();
        // as CourseDetailActivity's 讨论 sends it
        Intent intent = intent(CourseDiscussActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("isTeacher", true);
        intent.putExtra("lectureflag", 0);
        CourseDiscussActivity discuss = open(CourseDiscussActivity.class, intent);
        // The list request carries the course id as a string parameter, so the numeric id is
        // compared through String.valueOf.
        assertEquals(String.valueOf(course.getId()), waitForRequest("/media/course-discuss/list").param("course_id"));

        tapAfterPause(discuss.findViewById(R.id.common_first_header_iv_do));
        Intent createIntent = waitForStarted();
        // The flag defaults to false when it is missing, so a discussion screen that did not take
        // the teacher path fails here.
        assertTrue(createIntent.getBooleanExtra("isSelect", false));
        CreatePostActivity create = open(CreatePostActivity.class, createIntent);
        ((EditText) create.findViewById(R.id.create_post_edt_title)).setText("第四周作业");
        ((EditText) create.findViewById(R.id.create_post_edt_content)).setText("完成二叉树遍历的三道编程题。");
        tapAfterPause(create.findViewById(R.id.common_first_header_tv_do));

        Intent sendIntent = waitForStarted();
        assertEquals(TeacherPostSendActivity.class.getName(), sendIntent.getComponent().getClassName());
        // The request travels as a Serializable RequestDiscuss, and requestCreate() builds its
        // form map, so the title found there proves the typed text was carried over.
        assertEquals("第四周作业", ((RequestDiscuss) sendIntent.getSerializableExtra("request")).requestCreate().get("title"));
        TeacherPostSendActivity send = open(TeacherPostSendActivity.class, sendIntent);
        ((RadioButton) send.findViewById(R.id.teacher_post_send_rb_coursework)).setChecked(true);
        tapAfterPause(send.findViewById(R.id.common_first_header_tv_do));
        // Once coursework is checked and the header action is tapped, the send screen must finish
        // at once with result code 2, before the create call is confirmed.
        assertEquals(2, shadowOf(send).getResultCode());
        assertTrue(send.isFinishing());

        // The create call is made off the main thread, so the test polls until the backend's last
        // record for the path exists and is a POST, not an earlier GET.
        waitFor(() -> backend.last("/media/course-discuss/create") != null && "POST".equals(backend.last("/media/course-discuss/create").method));
        BackendStub.Request post = backend.last("/media/course-discuss/create");
        assertEquals("第四周作业", post.param("title"));
        assertEquals(String.valueOf(course.getId()), post.param("course_id"));
        // A value of 1 for is_special is what the coursework radio button must produce, and
        // cover_id is expected as 0 because no cover is chosen in this flow.
        assertEquals("1", post.param("is_special"));
        assertEquals("0", post.param("cover_id"));
        waitFor(() -> "作业发布成功".equals(toast()));
    }
}
