/*
 * Covers the teacher side of class tests in six tests: picking lessons and subjects, then
 * previewing and starting a test; select-all after one subject is left out; refusing to go on with
 * no lesson; reviewing and stopping a running test; a review screen whose load gets no answer; and
 * deleting an ended test from history. Screens are opened one at a time from the Intents they
 * start, and results are passed back with receiveResult, so each hand-over is checked on its own.
 * row() lays a list out on a tall box before reading a child, and countRequests counts backend
 * records of one path so that a reload can be detected.
 */
package edu.raldavio.hhstutalent.jobs.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AddExamActivity;
import edu.raldavio.hhstutalent.activity.ExamDetailActivity;
import edu.raldavio.hhstutalent.activity.ExamTeacherDetailActivity;
import edu.raldavio.hhstutalent.activity.ExamWebActivity;
import edu.raldavio.hhstutalent.activity.QuestionsListActivity;
import edu.raldavio.hhstutalent.model.LessonModel;

/** A teacher creates and runs a class test (CourseDetail → 测验 → "+" / row). */
public class ClassTestTeacherJobTest extends JobTestBase {
    /**
     * Runs every test here as the teacher user, so the list rows lead to review screens rather
     * than answer pages.
     */
    @Override
    protected String user() {
        return "teacher";
    }

    /** The Intent CourseDetailActivity sends for 测验. */
    private static Intent questionsIntent() {
        // Lesson 5001 in course 301; the list request later reports these as courseTimeId 5001 and
        // courseId 301.
        LessonModel lesson = new Gson().fromJson("{\"id\":5001,\"course\":{\"id\":301,\"name\":\"数据结构\"}}", LessonModel.class);
        return intent(QuestionsListActivity.class).putExtra("lesson", lesson).putExtra("courseTimeId", 5001);
    }

    /**
     * A 4000-pixel-tall box gives every row these tests touch room to be built as a child, because
     * a ListView only creates children for rows that fit, and getChildAt would return null for the
     * rest.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static View row(ListView list, int position) {
        layout(list);
        // Turns an adapter position into a child index, which is valid only while that position is
        // on screen after layout.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherPicksSubjectsPreviewsAndStartsATest() throws Exception {
        QuestionsListActivity questions = open(QuestionsListActivity.class, questionsIntent());
        BackendStub.Request now = waitForRequest("/app/courseTest/list/now");
        assertEquals("301", now.param("courseId"));
        assertEquals("5001", now.param("courseTimeId"));
        // The header action on the list opens AddExamActivity, and nextStarted returns the next
        // recorded start.
        questions.findViewById(R.id.common_first_header_tv_do).performClick();
        Intent toAdd = nextStarted();
        assertEquals(AddExamActivity.class.getName(), toAdd.getComponent().getClassName());

        AddExamActivity add = open(AddExamActivity.class, toAdd);
        assertEquals("5001", waitForRequest("/app/courseTest/teacher/add/before").param("courseTimeId"));
        ExpandableListView lessons = add.findViewById(R.id.add_exam_listview);
        // Waiting for the two chapter groups from the add/before answer ensures the adapter is
        // filled before a row is read.
        waitFor(() -> lessons.getExpandableListAdapter().getGroupCount() == 2);
        // tick the first chapter as a whole (both its sections)
        row(lessons, 0).findViewById(R.id.add_exam_adapter_select).performClick();
        // With chapter 801 ticked as a whole, its section ids 8011 and 8012 go out joined by a
        // comma, together with test id 7001.
        add.findViewById(R.id.add_exam_button).performClick();
        // The start is made for a result, so it is read from the shadow's for-result record, which
        // keeps the Intent that receiveResult needs at the end.
        ShadowActivity.IntentForResult toDetail = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ExamDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
        assertEquals("801", toDetail.intent.getStringExtra("lessonsIds"));
        assertEquals("8011,8012", toDetail.intent.getStringExtra("timeIds"));
        assertEquals(7001, toDetail.intent.getIntExtra("courseTestId", 0));

        // Drains the plain start records so that later waits see only the starts made by the
        // detail screen.
        while (nextStarted() != null) {
            // the application's own record of the same start
        }
        // Built by hand instead of through open so the controller is kept, which lets the screen
        // be paused and resumed after the preview.
        ActivityController<ExamDetailActivity> detailScreen = Robolectric.buildActivity(ExamDetailActivity.class, toDetail.intent).setup();
        ExamDetailActivity detail = detailScreen.get();
        // Opening the detail screen posts the picked sections with the test id, and its answer
        // holds three subjects worth 10.0 in total.
        BackendStub.Request addReq = waitForRequest("/app/courseTest/teacher/add");
        assertEquals("7001", addReq.param("courseTestId"));
        assertEquals("8011,8012", addReq.param("timeIds"));
        TextView number = detail.findViewById(R.id.exam_detail_head_number_text);
        waitFor(() -> "3".equals(number.getText().toString()));
        assertEquals("数据结构 12月17日测验", ((TextView) detail.findViewById(R.id.exam_detail_head_name_text)).getText().toString());
        assertEquals("10.0", ((TextView) detail.findViewById(R.id.exam_detail_head_score_text)).getText().toString());
        // leave out the third subject (5 points)
        ListView subjects = detail.findViewById(R.id.exam_detail_select_listview);
        // Subject rows start at position 1, so position 3 is the third subject; clicking it takes
        // the count from 3 to 2 and the score from 10.0 to 5.0.
        subjects.performItemClick(row(subjects, 3), 3, 3);
        assertEquals("2", number.getText().toString());
        assertEquals("5.0", ((TextView) detail.findViewById(R.id.exam_detail_head_score_text)).getText().toString());

        detail.findViewById(R.id.exam_detail_preview_button).performClick();
        BackendStub.Request preview = waitForRequest("/app/courseTest/teacher/preview");
        // Only the two kept subject codes are sent, together with the reduced score and a during
        // value of 10.
        assertEquals("S3011,S3012", preview.param("subjectCodes"));
        assertEquals("5.0", preview.param("score"));
        assertEquals("10", preview.param("during"));
        assertEquals("随堂测验", preview.param("type"));
        // The preview page is started only after the preview answer arrives, so the start is
        // awaited rather than read at once.
        Intent toPreview = waitForStarted();
        assertEquals(ExamWebActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals("https://exam-server.example/wap/test/preview?courseTestCode=CT202612170002", toPreview.getStringExtra("url"));

        // back from the preview page
        detailScreen.pause().stop().restart().start().resume();
        detail.findViewById(R.id.exam_detail_start_button).performClick();
        // The start confirmation is a PopupWindow rather than a dialog, so it is fetched from the
        // application shadow, and its right button confirms the start.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.common_dialog_btn_right).performClick();
        BackendStub.Request start = waitForRequest("/app/courseTest/teacher/start");
        assertEquals("CT202612170002", start.param("code"));
        // The start call reuses the preview's code, and sends the two kept answers joined by a
        // bar, a subject count of 2 and sorting off.
        assertEquals("A|B", start.param("correctAnswer"));
        assertEquals("2", start.param("subjectCount"));
        assertEquals("false", start.param("sortOnOff"));
        assertEquals("301", start.param("lessonId"));
        assertEquals("5001", start.param("courseTimeId"));
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Passing the detail screen's OK result back to the add screen must finish that screen
        // too, which closes the whole flow.
        shadowOf(add).receiveResult(toDetail.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(add.isFinishing());
    }

    @Test
    public void selectAllAfterLeavingOneOutPreviewsEverySubjectOnce() throws Exception {
        // Opens the detail screen directly with the list extras plus what the add screen would
        // send, which skips the lesson pick.
        ExamDetailActivity detail = open(ExamDetailActivity.class, intent(ExamDetailActivity.class).putExtras(questionsIntent())
                .putExtra("courseTestId", 7001).putExtra("lessonsIds", "801").putExtra("timeIds", "8011,8012"));
        TextView number = detail.findViewById(R.id.exam_detail_head_number_text);
        waitFor(() -> "3".equals(number.getText().toString()));
        ListView subjects = detail.findViewById(R.id.exam_detail_select_listview);
        subjects.performItemClick(row(subjects, 3), 3, 3);
        assertEquals("2", number.getText().toString());
        // After one subject is left out, select-all must count each subject once, giving 3 rather
        // than 2 plus 3.
        detail.findViewById(R.id.exam_detail_head_select_all).performClick();
        assertEquals("3", number.getText().toString());

        detail.findViewById(R.id.exam_detail_preview_button).performClick();
        BackendStub.Request preview = waitForRequest("/app/courseTest/teacher/preview");
        assertEquals("3", preview.param("subjectCount"));
        // The third code comes back after the first two, in list order, with no code repeated.
        assertEquals("S3011,S3012,S4011", preview.param("subjectCodes"));
    }

    @Test
    public void submittingWithoutAnyLessonChosenIsRefused() throws Exception {
        Intent toAdd = intent(AddExamActivity.class).putExtras(questionsIntent());
        AddExamActivity add = open(AddExamActivity.class, toAdd);
        ExpandableListView lessons = add.findViewById(R.id.add_exam_listview);
        waitFor(() -> lessons.getExpandableListAdapter().getGroupCount() == 2);
        // No lesson is ticked, so the button must only show a toast.
        add.findViewById(R.id.add_exam_button).performClick();
        assertEquals(add.getString(R.string.add_exam_select_null), toast());
        // No for-result start may be recorded after the refusal.
        assertNull(shadowOf(add).getNextStartedActivityForResult());
    }

    @Test
    public void teacherReviewsARunningTestAndStopsIt() throws Exception {
        QuestionsListActivity questions = open(QuestionsListActivity.class, questionsIntent());
        waitForRequest("/app/courseTest/list/now");
        ListView rows = ((PullToRefreshListView) questions.findViewById(R.id.questions_listview)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() > 1);
        // Row 1 of the current list is a running test, and for a teacher the click opens the
        // review screen with that test's code.
        rows.performItemClick(row(rows, 1), 1, 1);
        Intent toReview = nextStarted();
        assertEquals(ExamTeacherDetailActivity.class.getName(), toReview.getComponent().getClassName());
        assertEquals("CT202612170001", toReview.getStringExtra("courseTestCode"));

        ExamTeacherDetailActivity review = open(ExamTeacherDetailActivity.class, toReview);
        assertEquals("CT202612170001", waitForRequest("/app/courseTest/teacher/listInfo").param("courseTestCode"));
        TextView title = review.findViewById(R.id.exam_teacher_detail_title);
        waitFor(() -> "第三章 随堂测验".equals(title.getText().toString()));
        assertEquals("时长：10分钟", ((TextView) review.findViewById(R.id.exam_teacher_detail_timer)).getText().toString());
        assertEquals("28", ((TextView) review.findViewById(R.id.exam_teacher_detail_already_answered_str)).getText().toString());
        // The remaining-time text is read right after the load, when it shows the full length of
        // the test.
        assertEquals("00:10:00", ((TextView) review.findViewById(R.id.exam_teacher_detail_surplus_timer)).getText().toString());

        review.findViewById(R.id.exam_teacher_details_button).performClick();
        Intent answers = nextStarted();
        assertEquals(ExamWebActivity.class.getName(), answers.getComponent().getClassName());
        // The answers button opens the teacher's review page with fromOrigin=true appended.
        assertEquals("https://campus-api.example/wap/test/answer/review/forTeacher?courseTestCode=CT202612170001&fromOrigin=true", answers.getStringExtra("url"));

        // Counts the loads made before the stop, so the one reload that follows can be told apart
        // from the first load.
        int loads = countRequests("/app/courseTest/teacher/listInfo");
        review.findViewById(R.id.exam_teacher_detail_end_button).performClick();
        assertEquals("CT202612170001", waitForRequest("/app/courseTest/teacher/stop").param("courseTestCode"));
        // a stopped test is loaded again
        waitFor(() -> countRequests("/app/courseTest/teacher/listInfo") == loads + 1);
    }

    @Test
    public void aTestThatDoesNotLoadOpensNoneOfItsPages() throws Exception {
        // Once answerNothing is set before opening, the listInfo request is still made, but the
        // screen gets no test to show.
        answerNothing();
        ExamTeacherDetailActivity review = open(ExamTeacherDetailActivity.class,
                intent(ExamTeacherDetailActivity.class).putExtra("courseTestCode", "CT202612170001"));
        waitForRequest("/app/courseTest/teacher/listInfo");
        // The short sleep gives the unanswered request time to settle before the taps.
        Thread.sleep(200);
        review.findViewById(R.id.exam_teacher_details_button).performClick();
        review.findViewById(R.id.exam_teacher_detail_completion_rlyt).performClick();
        // Neither the answers button nor the completion area may start a screen while no test data
        // is loaded.
        assertNull(nextStarted());
    }

    @Test
    public void teacherDeletesAnEndedTestFromTheHistory() throws Exception {
        backend.stop();
        // Replaces the running backend with one that also reads the exam-ended directory, listed
        // ahead of the teacher's and the shared data.
        backend = new BackendStub(new File("stubs/server/layers/exam-ended"), new File("stubs/server/users/teacher"), new File("stubs/server/data")).start();
        QuestionsListActivity questions = open(QuestionsListActivity.class, questionsIntent());
        waitForRequest("/app/courseTest/list/now");
        ((RadioButton) questions.findViewById(R.id.question_all)).setChecked(true);
        assertEquals("301", waitForRequest("/app/courseTest/list/history").param("courseId"));
        ListView rows = ((PullToRefreshListView) questions.findViewById(R.id.questions_listview)).getRefreshableView();
        // More than two items are awaited before row 1 is read, which confirms the history answer
        // has been applied.
        waitFor(() -> rows.getAdapter().getCount() > 2);
        rows.performItemClick(row(rows, 1), 1, 1);
        Intent toReview = nextStarted();
        assertEquals("CT202612100003", toReview.getStringExtra("courseTestCode"));

        ExamTeacherDetailActivity review = open(ExamTeacherDetailActivity.class, toReview);
        TextView delete = review.findViewById(R.id.common_first_header_tv_do);
        // For an ended test, the header action only becomes visible after the load, where it reads
        // as delete and the end button is hidden.
        waitFor(() -> delete.getVisibility() == View.VISIBLE);
        assertEquals("删除", delete.getText().toString());
        assertEquals(View.GONE, review.findViewById(R.id.exam_teacher_detail_end_button).getVisibility());
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete is sent only after the confirm dialog's positive button, and the code is
        // passed as testCode.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("CT202612100003", waitForRequest("/app/courseTest/teacher/delete").param("testCode"));
        waitFor(review::isFinishing);
    }

    /**
     * Counts recorded requests whose path equals the given one exactly, across everything the
     * backend has seen so far.
     */
    private int countRequests(String path) {
        int n = 0;
        for (BackendStub.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
