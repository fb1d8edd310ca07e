/*
 * Checks the course-discussion screens from a student's side, against the backend stub. The tests
 * cover the post list, reading a post with its comments and read marker, commenting, reporting,
 * deleting one's own post or a comment, the own-posts list, zooming a photo and the counsellor's
 * read detail. Tests either open the list first through openDiscussion or open a post directly
 * through openPost with a fixed model from DiscussTestSupport. Rows are found by their text and
 * then climbed to the clickable container with ancestor. The delete tests read the screen's
 * private popup field through the field helper.
 */
package edu.raldavio.hhstutalent.jobs.discussion;

import static edu.raldavio.hhstutalent.jobs.discussion.DiscussTestSupport.ancestor;
import static edu.raldavio.hhstutalent.jobs.discussion.DiscussTestSupport.layout;
import static edu.raldavio.hhstutalent.jobs.discussion.DiscussTestSupport.tapAfterPause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BrowsePostActivity;
import edu.raldavio.hhstutalent.activity.CourseDiscussActivity;
import edu.raldavio.hhstutalent.activity.ReadedDetailActivity;
import edu.raldavio.hhstutalent.activity.ReportActivity;
import edu.raldavio.hhstutalent.model.BrowseMode;
import edu.raldavio.hhstutalent.activity.UserPostsActivity;
import edu.raldavio.hhstutalent.activity.ZoomImageActivity;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.jobs.student.StudentLeaveJobTest;
import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.provider.AesEncryption;

/** Read a post and its comments, comment on it, report it, delete one's own post. */
public class BrowsePostJobTest extends JobTestBase {

    /**
     * Opens the discussion as a student, with isTeacher set to false and the course taken from a
     * timetable lesson. It waits for the list request, then polls until a known post title
     * appears, calling layout on the decor view before each search.
     */
    private CourseDiscussActivity openDiscussion() throws Exception {
        Intent intent = intent(CourseDiscussActivity.class);
        intent.putExtra("course", StudentLeaveJobTest.timetableLesson().getCourse());
        intent.putExtra("isTeacher", false);
        CourseDiscussActivity discuss = open(CourseDiscussActivity.class, intent);
        waitForRequest("/media/course-discuss/list");
        waitFor(() -> {
            layout(discuss.getWindow().getDecorView());
            return find(discuss.getWindow().getDecorView(), "第三周作业：定积分的应用") != null;
        });
        return discuss;
    }

    /**
     * Opens the post screen straight from a model, without going through the list and its
     * requests.
     */
    private BrowsePostActivity openPost(DiscussModel post) {
        Intent intent = intent(BrowsePostActivity.class);
        intent.putExtra("discuss", post);
        return open(BrowsePostActivity.class, intent);
    }

    @Test
    public void aPostShowsItsCommentsAndTakesANewOne() throws Exception {
        CourseDiscussActivity discuss = openDiscussion();
        // The title text view is climbed to its row container, because the row is the view that
        // takes clicks.
        View row = ancestor(find(discuss.getWindow().getDecorView(), R.id.course_discuss_post_item_tv_title, "第三周作业：定积分的应用"), R.id.course_discuss_post_item_rlyt_content);
        row.performClick();
        Intent browse = waitForStarted();
        assertEquals(BrowsePostActivity.class.getName(), browse.getComponent().getClassName());
        // The started intent carries the whole post model, and its id is 8001.
        assertEquals(8001, ((DiscussModel) browse.getSerializableExtra("discuss")).getId());

        BrowsePostActivity post = open(BrowsePostActivity.class, browse);
        BackendStub.Request comments = waitForRequest("/media/course-discuss-comment/list");
        assertEquals("8001", comments.param("discuss_id"));
        // Comments are loaded in pages of 5.
        assertEquals("5", comments.param("count"));
        BackendStub.Request read = waitForRequest("/statis/read/discuss");
        assertEquals("8001", read.param("discuss_id"));
        // The read marker's random parameter is the keyed MD5 of the post id, worked out here with
        // the same call the app uses.
        assertEquals(AesEncryption.getInstance().stringToMD5WithKey("8001"), read.param("random"));

        View root = post.getWindow().getDecorView();
        // The count label shows 2 once the comment list has loaded.
        waitFor(() -> "评论（2）".equals(((TextView) post.findViewById(R.id.browse_post_tv_comment)).getText().toString()));
        layout(root);
        assertEquals("第三周作业：定积分的应用", ((TextView) post.findViewById(R.id.browse_post_tv_title)).getText().toString());
        assertNotNull(find(root, "是的，注意被积函数在区间内的符号。"));

        post.findViewById(R.id.browse_post_iv_comment).performClick();
        // Tapping the comment icon shows the input footer.
        assertEquals(View.VISIBLE, post.findViewById(R.id.comment_input_footer_rlyt_layout).getVisibility());
        ((EditText) post.findViewById(R.id.comment_input_footer_edt_content)).setText("谢谢老师，明白了");
        tapAfterPause(post.findViewById(R.id.comment_input_footer_tv_send));
        BackendStub.Request sent = waitForRequest("/media/course-discuss-comment/commentList");
        assertEquals("POST", sent.method);
        assertEquals("8001", sent.param("discuss_id"));
        assertEquals("谢谢老师，明白了", sent.param("content"));
        // The send request names the module with cmd "course-discuss", the same value the comment
        // delete request carries.
        assertEquals("course-discuss", sent.param("cmd"));
        // A successful send raises the count label from 2 to 3.
        waitFor(() -> "评论（3）".equals(((TextView) post.findViewById(R.id.browse_post_tv_comment)).getText().toString()));
    }

    @Test
    public void aStudentsPostListSendsNoClassFilter() throws Exception {
        openDiscussion();
        // A student's list request has no classes parameter at all.
        assertNull(backend.last("/media/course-discuss/list").param("classes"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        BrowsePostActivity post = openPost(DiscussTestSupport.post(0));
        waitForRequest("/media/course-discuss-comment/list");
        tapAfterPause(post.findViewById(R.id.browse_post_iv_comment));
        ((EditText) post.findViewById(R.id.comment_input_footer_edt_content)).setText("   ");
        tapAfterPause(post.findViewById(R.id.comment_input_footer_tv_send));
        assertEquals("评论内容不能为空", toast());
        // A short pause lets any stray request arrive before the test asserts that none was sent.
        Thread.sleep(300);
        assertNull(backend.last("/media/course-discuss-comment/commentList"));
    }

    @Test
    public void aPostIsReportedWithAReasonAndDetail() throws Exception {
        // Model 2 is the post whose id, 8003, the report is expected to carry.
        BrowsePostActivity post = openPost(DiscussTestSupport.post(2));
        tapAfterPause(post.findViewById(R.id.common_first_header_tv_do));
        Intent reportIntent = waitForStarted();
        assertEquals(ReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        ReportActivity report = open(ReportActivity.class, reportIntent);

        // no reason yet
        tapAfterPause(report.findViewById(R.id.report_btn_next));
        // Pressing next with no reason picked only shows a toast.
        assertEquals("请选择举报原因", toast());
        AdapterView<?> reasons = report.findViewById(R.id.report_wlv_reasons);
        layout(reasons);
        // The first reason in the list is picked, and its text is the reason value the save
        // request sends.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        tapAfterPause(report.findViewById(R.id.report_btn_next));
        ((EditText) report.findViewById(R.id.report_edt_detail)).setText("帖子内容与课程无关");
        tapAfterPause(report.findViewById(R.id.report_btn_commit));

        BackendStub.Request save = waitForRequest("/statis/report/save");
        // The report type "cd" is the same type code a new post is created with.
        assertEquals("cd", save.param("type"));
        assertEquals("8003", save.param("id"));
        assertEquals("垃圾广告", save.param("reason"));
        assertEquals("帖子内容与课程无关", save.param("description"));
    }

    @Test
    public void theAuthorDeletesHisPostFromTheList() throws Exception {
        CourseDiscussActivity discuss = openDiscussion();
        View mine = ancestor(find(discuss.getWindow().getDecorView(), R.id.course_discuss_post_item_tv_title, "求助：反常积分的收敛判别"), R.id.course_discuss_post_item_rlyt_content);
        // A long click on the student's own row opens the menu the screen keeps in mPopupWindow,
        // which is read through reflection.
        mine.performLongClick();
        android.widget.PopupWindow menu = (android.widget.PopupWindow) field(discuss, "mPopupWindow");
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.common_menu_dialog_btn_delete).performClick();
        // The delete request carries id 8002, and then the row disappears while the other post
        // stays.
        assertEquals("8002", waitForRequest("/media/course-discuss/delete").param("id"));
        waitFor(() -> {
            layout(discuss.getWindow().getDecorView());
            return find(discuss.getWindow().getDecorView(), R.id.course_discuss_post_item_tv_title, "求助：反常积分的收敛判别") == null;
        });
        assertNotNull(find(discuss.getWindow().getDecorView(), "第三周作业：定积分的应用"));
    }

    @Test
    public void myPostsListsTheStudentsOwnPostsAndOpensOne() throws Exception {
        CourseDiscussActivity discuss = openDiscussion();
        // The extra header icon opens the list of the student's own posts.
        tapAfterPause(discuss.findViewById(R.id.common_first_header_iv_extra));
        Intent mineIntent = waitForStarted();
        assertEquals(UserPostsActivity.class.getName(), mineIntent.getComponent().getClassName());
        UserPostsActivity mine = open(UserPostsActivity.class, mineIntent);
        BackendStub.Request self = waitForRequest("/media/course-discuss/list");
        // That list asks the same endpoint with cmd "self" and course 501.
        assertEquals("self", self.param("cmd"));
        assertEquals("501", self.param("course_id"));
        waitFor(() -> {
            layout(mine.getWindow().getDecorView());
            return find(mine.getWindow().getDecorView(), R.id.course_discuss_post_item_tv_title, "求助：反常积分的收敛判别") != null;
        });
        ancestor(find(mine.getWindow().getDecorView(), R.id.course_discuss_post_item_tv_title, "求助：反常积分的收敛判别"),
                R.id.course_discuss_post_item_rlyt_content).performClick();
        Intent browse = waitForStarted();
        assertEquals(BrowsePostActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(8002, ((DiscussModel) browse.getSerializableExtra("discuss")).getId());
    }

    @Test
    public void aPhotoOfThePostOpensZoomed() throws Exception {
        BrowsePostActivity post = openPost(DiscussTestSupport.post(0));
        ExpandableListView photos = post.findViewById(R.id.browse_post_elv_photos);
        // The photo group is already expanded when the screen opens, so its children have flat
        // positions.
        assertTrue(photos.isGroupExpanded(0));
        // flat position 2: the group, then its second photo
        photos.performItemClick(null, 2, 0);
        Intent zoom = waitForStarted();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(1, zoom.getIntExtra("imgPosition", -1));
        // The whole image list is passed along, and index 1 is the photo with id 7002.
        assertEquals(7002, ((java.util.List<ImageModel>) zoom.getSerializableExtra("images")).get(1).getId());
        open(ZoomImageActivity.class, zoom);
    }

    @Test
    public void aCounsellorSeesWhoReadThePost() throws Exception {
        DiscussModel counselled = DiscussTestSupport.post(0);
        counselled.setBrowseMode(BrowseMode.Counsellor); // as CourseDiscussActivity marks a counsellor's posts
        BrowsePostActivity post = openPost(counselled);
        TextView readDetail = post.findViewById(R.id.browse_post_tv_read_detail);
        // With counsellor mode set, the read-detail link is visible.
        assertEquals(View.VISIBLE, readDetail.getVisibility());
        tapAfterPause(readDetail);
        Intent readers = waitForStarted();
        assertEquals(ReadedDetailActivity.class.getName(), readers.getComponent().getClassName());
        ReadedDetailActivity detail = open(ReadedDetailActivity.class, readers);
        assertEquals("8001", waitForRequest("/statis/read/listDiscuss").param("discuss_id"));
        // The stub's read list gives 2 readers and 1 non-reader, which the screen shows as two
        // headings.
        waitFor(() -> find(detail.getWindow().getDecorView(), "已读（2人）") != null);
        assertNotNull(find(detail.getWindow().getDecorView(), "未读（1人）"));
    }

    @Test
    public void thePostsAuthorDeletesAComment() throws Exception {
        BrowsePostActivity post = openPost(DiscussTestSupport.post(1)); // 李明's own post
        waitFor(() -> "评论（2）".equals(((TextView) post.findViewById(R.id.browse_post_tv_comment)).getText().toString()));
        layout(post.getWindow().getDecorView());
        ancestor(find(post.getWindow().getDecorView(), R.id.post_comment_item_tv_content, "第5题的积分区间是不是[0,π]？"),
                R.id.post_comment_item_llyt_content).performLongClick();
        android.widget.PopupWindow menu = (android.widget.PopupWindow) field(post, "mPopupWindow");
        assertTrue(menu.isShowing());
        tapAfterPause(menu.getContentView().findViewById(R.id.common_menu_dialog_btn_delete));
        // Deleting a comment goes to the deleteList endpoint with the comment's id 9101.
        BackendStub.Request delete = waitForRequest("/media/course-discuss-comment/deleteList");
        assertEquals("9101", delete.param("id"));
        assertEquals("course-discuss", delete.param("cmd"));
    }

    /**
     * Reads a private field by name with reflection. getDeclaredField searches only the object's
     * own runtime class, not its superclasses, so the field must be declared there or
     * NoSuchFieldException is thrown. The helper is package-private static so other tests in this
     * package can use it too.
     */
    static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
