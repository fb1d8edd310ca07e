/*
 * Drives the lesson-evaluation screens against a stubbed backend and checks both the requests they
 * send and what they show afterwards. The old form is opened directly with a lesson extra, loads
 * its items from the lecture-assessment list and sends one answer string. The new form is reached
 * from StudentCourseDetailActivity after a begin/index check; it is filled on a web page whose
 * bridge call returns the score, and then it saves a written comment. Each activity is opened on
 * its own, so results pass between them by hand with receiveResult, in the order the real screens
 * would return them. The history tests cover the paged list, opening and deleting one record, and
 * the older ratings view.
 */
package edu.raldavio.hhstutalent.jobs.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.LessonEstimate2Activity;
import edu.raldavio.hhstutalent.activity.LessonEstimateActivity;
import edu.raldavio.hhstutalent.activity.LessonEstimateRecord2Activity;
import edu.raldavio.hhstutalent.activity.LessonEstimateRecordActivity;
import edu.raldavio.hhstutalent.activity.StudentCourseDetailActivity;
import edu.raldavio.hhstutalent.model.CourseModel;

/** A student evaluates a lesson (old form from the sign-in screen, new form from the lesson) and sees the history. */
public class LessonEstimateJobTest extends JobTestBase {

    /** The old form as StudentCallActivity opens it after signing in (评价). */
    private LessonEstimateActivity openOldForm() throws Exception {
        // The lesson comes from Screens.lesson(), so its id 5001 is the value the load request
        // must carry as id.
        LessonEstimateActivity form = open(LessonEstimateActivity.class,
                intent(LessonEstimateActivity.class).putExtra("lesson", Screens.lesson()));
        BackendStub.Request load = waitForRequest("/course/lecture-assessment/list");
        assertEquals("5001", load.param("id"));
        assertEquals("student", load.param("cmd"));
        ListView items = form.findViewById(R.id.lesson_estimate_lv_list);
        // The tests rate rows only after four adapter rows exist, so every row they touch has been
        // loaded. Only positions 1 to 3 are rated through rate(); the overall bar is set on its
        // own.
        waitFor(() -> items.getAdapter().getCount() == 4);
        return form;
    }

    /**
     * Screens.row lays the list out first, so the row view and its RatingBar exist even though
     * nothing is drawn.
     */
    private static void rate(ListView items, int position, float stars) {
        ((RatingBar) Screens.row(items, position).findViewById(R.id.lesson_estimate_item_rb_score)).setRating(stars);
    }

    @Test
    public void oldFormRatingsAreSentAndTheFormLocks() throws Exception {
        LessonEstimateActivity form = openOldForm();
        // Before the send, the tip shows the lesson time from Screens.lesson(); after a successful
        // send it changes to the already-evaluated text.
        assertEquals("本次课程时间：周三 第1-2节", ((TextView) form.findViewById(R.id.lesson_estimate_tv_tip)).getText().toString());
        ListView items = form.findViewById(R.id.lesson_estimate_lv_list);
        assertEquals("教师讲课条理清晰，重点突出", ((TextView) Screens.row(items, 1).findViewById(R.id.lesson_estimate_item_tv_title)).getText().toString());
        ((RatingBar) form.findViewById(R.id.lesson_estimate_rb_multiple)).setRating(4);
        rate(items, 1, 5);
        rate(items, 2, 4);
        rate(items, 3, 3);
        tap(form.findViewById(R.id.lesson_estimate_btn_commit));

        BackendStub.Request sent = waitForRequest("/course/lecture-assessment/answer");
        assertEquals("5001", sent.param("id"));
        // Each answer pairs an index with a rating written as a float. The overall bar (4) becomes
        // 0:4.0, rows 1, 2 and 3 (5, 4, 3) become 1:5.0, 2:4.0 and 3:3.0, and the pairs are joined
        // by commas.
        assertEquals("0:4.0,1:5.0,2:4.0,3:3.0", sent.param("answer"));
        // The toast is awaited first; only after it do the disabled button and the new tip text
        // show that the form has locked.
        waitFor(() -> form.getString(R.string.lesson_estimate_commit_success_tip).equals(toast()));
        assertFalse(form.findViewById(R.id.lesson_estimate_btn_commit).isEnabled());
        assertEquals("本节课已评价，感谢你的参与", ((TextView) form.findViewById(R.id.lesson_estimate_tv_tip)).getText().toString());
    }

    @Test
    public void oldFormWithAnUnratedItemIsNotSent() throws Exception {
        LessonEstimateActivity form = openOldForm();
        ListView items = form.findViewById(R.id.lesson_estimate_lv_list);
        ((RatingBar) form.findViewById(R.id.lesson_estimate_rb_multiple)).setRating(4);
        rate(items, 1, 5);
        rate(items, 3, 3);
        tap(form.findViewById(R.id.lesson_estimate_btn_commit));
        assertEquals("请为每一项打分后再提交", toast());
        assertNull(backend.last("/course/lecture-assessment/answer"));
    }

    @Test
    public void newFormIsAnsweredOnTheWebAndCommentedFromTheLesson() throws Exception {
        // The detail screen gets the same lesson plus a courseTimeId of 5001. The begin/index
        // check must carry that value and the course id 301 from the lesson's course.
        StudentCourseDetailActivity lesson = open(StudentCourseDetailActivity.class,
                intent(StudentCourseDetailActivity.class).putExtra("lesson", Screens.lesson()).putExtra("courseTimeId", 5001));
        tap(lesson.findViewById(R.id.student_course_detail_rlyt_estimate_layout));
        // The estimate row first opens a confirm popup; its right-hand button goes on to the
        // check.
        Screens.popup().findViewById(R.id.common_dialog_btn_right).performClick();
        BackendStub.Request check = waitForRequest("/app/courseEvaluate/begin/index");
        assertEquals("301", check.param("courseId"));
        assertEquals("5001", check.param("courseTimeId"));
        Intent toForm = waitForStarted();
        assertEquals(LessonEstimate2Activity.class.getName(), toForm.getComponent().getClassName());

        LessonEstimate2Activity form = open(LessonEstimate2Activity.class, toForm);
        assertEquals("数据结构", ((TextView) form.findViewById(R.id.lesson_estimate_tv_name)).getText().toString());
        // The label shows two lesson times on separate lines, though the lesson extra holds only
        // one, so this text does not come from the extra alone.
        assertEquals("周三 第1-2节\n周五 第3-4节", ((TextView) form.findViewById(R.id.lesson_estimate_tv_time)).getText().toString());
        View start = form.findViewById(R.id.start_estimate_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // The start button opens the web page for a result. Its URL carries the evaluation id
        // 9101, which later comes back as reId.
        ShadowActivity.IntentForResult toPage = shadowOf(form).getNextStartedActivityForResult();
        CommonWebBrowseActivity page = open(CommonWebBrowseActivity.class, toPage.intent);
        assertEquals("https://bsm.campus-service.example/wap/courseEvaluate/answer?reId=9101", Screens.url(page));
        // The page reports its end through the mDevice bridge with a score of "95" and the result
        // page's URL. callBridge idles the main looper, so the page's result is set before it is
        // read.
        Screens.callBridge(page, "backToLessonEstimate", "95", "https://bsm.campus-service.example/wap/courseEvaluate/result?reId=9101");
        // Robolectric does not hand a finished activity's result to its starter. Without this call
        // the form would never show its in-progress layout or the 95分 score.
        shadowOf(form).receiveResult(toPage.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.estimate_being_rlyt).getVisibility());
        assertEquals("95分", ((TextView) form.findViewById(R.id.lesson_estimate2_score_tv)).getText().toString());

        ((EditText) form.findViewById(R.id.lesson_estimate2_detail_edt)).setText("例题讲解很清楚");
        form.findViewById(R.id.start_estimate_commit_btn).performClick();
        // The save request carries the same evaluation id 9101 and the typed text; the form then
        // switches to its end layout, which shows the score and the comment.
        BackendStub.Request save = waitForRequest("/app/courseEvaluate/one/save");
        assertEquals("9101", save.param("reId"));
        assertEquals("例题讲解很清楚", save.param("detail"));
        waitFor(() -> form.findViewById(R.id.estimate_end_rlyt).getVisibility() == View.VISIBLE);
        assertEquals("95分", ((TextView) form.findViewById(R.id.lesson_estimate2_score2_tv)).getText().toString());
        assertEquals("例题讲解很清楚", ((TextView) form.findViewById(R.id.lesson_estimate2_detail2_tv)).getText().toString());
    }

    @Test
    public void historyOpensARecordWhoseDeletionReloadsTheList() throws Exception {
        StudentCourseDetailActivity lesson = open(StudentCourseDetailActivity.class,
                intent(StudentCourseDetailActivity.class).putExtra("lesson", Screens.lesson()).putExtra("courseTimeId", 5001));
        tap(lesson.findViewById(R.id.student_course_detail_rlyt_history_layout));
        waitForRequest("/app/courseEvaluate/begin/index");
        Intent toHistory = waitForStarted();
        assertEquals(LessonEstimateRecord2Activity.class.getName(), toHistory.getComponent().getClassName());

        LessonEstimateRecord2Activity history = open(LessonEstimateRecord2Activity.class, toHistory);
        // The record list asks for page 0 of course 301; PullToRefreshListView wraps the real
        // ListView, so rows are read through getRefreshableView().
        BackendStub.Request list = waitForRequest("/app/courseEvaluate/list/index");
        assertEquals("301", list.param("courseId"));
        assertEquals("0", list.param("page"));
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.lesson_estimate_record2_lv_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() > 2);
        View first = Screens.row(rows, 1);
        assertEquals("92分", ((TextView) first.findViewById(R.id.adapter_lesson_estimate2_course_score)).getText().toString());
        assertEquals("评价时间：2026-12-10 11:02", ((TextView) first.findViewById(R.id.adapter_lesson_estimate2_time)).getText().toString());
        // Clicking the row first asks one/info for record 9088 and only then starts the record
        // screen for a result, so the started intent is polled for below.
        rows.performItemClick(first, 1, 1);
        assertEquals("9088", waitForRequest("/app/courseEvaluate/one/info").param("reId"));
        // The one-element array lets the waitFor lambda keep the intent it finds, because a local
        // variable a lambda captures must be effectively final.
        ShadowActivity.IntentForResult[] toRecord = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (toRecord[0] = shadowOf(history).getNextStartedActivityForResult()) != null);

        LessonEstimate2Activity record = open(LessonEstimate2Activity.class, toRecord[0].intent);
        assertEquals("92分", ((TextView) record.findViewById(R.id.lesson_estimate2_score2_tv)).getText().toString());
        assertEquals("老师讲得很清楚，例题很有帮助", ((TextView) record.findViewById(R.id.lesson_estimate2_detail2_tv)).getText().toString());
        record.findViewById(R.id.lesson_estimate2_delete_tv).performClick();
        Screens.popup().findViewById(R.id.common_dialog_btn_right).performClick();
        assertEquals("9088", waitForRequest("/app/courseEvaluate/one/remove").param("reId"));
        // After the remove request for 9088, the screen shows its start button again, meaning the
        // record is gone.
        waitFor(() -> record.findViewById(R.id.start_estimate_btn).getVisibility() == View.VISIBLE);
        record.onBackPressed();
        // The request count is taken before the result is delivered, so the wait below can tell a
        // new list request from the first one.
        int before = backend.requests().size();
        shadowOf(history).receiveResult(toRecord[0].intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        // A reload counts only when the count has grown and the latest list request is a different
        // object from list, the first one.
        waitFor(() -> backend.requests().size() > before && backend.last("/app/courseEvaluate/list/index") != list);
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
    }

    @Test
    public void oldHistoryShowsTheCourseRatings() throws Exception {
        // The older history screen takes the lesson's course (id 301) and a loadType of 0, and
        // sends that id as course_id.
        CourseModel course = Screens.lesson().getCourse();
        LessonEstimateRecordActivity history = open(LessonEstimateRecordActivity.class,
                intent(LessonEstimateRecordActivity.class).putExtra("loadType", 0).putExtra("course", course));
        assertEquals("301", waitForRequest("/course/lecture-assessment/history").param("course_id"));
        RatingBar overall = history.findViewById(R.id.lesson_estimate_record_rb_multiple);
        // The overall bar is polled because it is filled only when the history request answers;
        // the count label and the 5-star rating of row 1 come from the same answer.
        waitFor(() -> overall.getRating() == 4f);
        assertEquals("共58人评价", ((TextView) history.findViewById(R.id.lesson_estimate_record_tv_count)).getText().toString());
        ListView items = history.findViewById(R.id.lesson_estimate_record_lv_list);
        assertEquals(5f, ((RatingBar) Screens.row(items, 1).findViewById(R.id.lesson_estimate_item_rb_score)).getRating(), 0f);
    }
}
