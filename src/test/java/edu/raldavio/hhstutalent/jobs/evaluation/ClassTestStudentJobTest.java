/*
 * Follows a student from one lesson's class-test list to the page of a running test. The lesson is
 * built from inline JSON with id 5001, and the list request must carry that id as courseTimeId.
 * Once the adapter holds more than one item, the list is laid out so that row 1 exists as a child
 * view, and its title and answer count are checked. Clicking that row must start ExamWebActivity,
 * whose web view then loads the answer page for the test's code.
 */
package edu.raldavio.hhstutalent.jobs.evaluation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ExamWebActivity;
import edu.raldavio.hhstutalent.activity.QuestionsListActivity;
import edu.raldavio.hhstutalent.model.LessonModel;

/** A student takes a class test (StudentCourseDetail → 考试 → row → the test page). */
public class ClassTestStudentJobTest extends JobTestBase {
    @Test
    public void studentOpensTheRunningTestPage() throws Exception {
        LessonModel lesson = new Gson().fromJson("{\"id\":5001,\"course\":{\"id\":301,\"name\":\"数据结构\"}}", LessonModel.class);
        QuestionsListActivity questions = open(QuestionsListActivity.class,
                intent(QuestionsListActivity.class).putExtra("lesson", lesson).putExtra("courseTimeId", 5001));
        assertEquals("5001", waitForRequest("/app/courseTest/list/now").param("courseTimeId"));
        ListView rows = ((PullToRefreshListView) questions.findViewById(R.id.questions_listview)).getRefreshableView();
        // The first test row sits at list position 1, so the wait is for more than one item.
        waitFor(() -> rows.getAdapter().getCount() > 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Child indexes count from the first visible position, so position 1 maps to child 1 minus
        // that offset.
        View row = rows.getChildAt(1 - rows.getFirstVisiblePosition());
        assertEquals("第三章 随堂测验", ((TextView) row.findViewById(R.id.questions_adapter_title)).getText().toString());
        assertEquals("5道题/28人已答", ((TextView) row.findViewById(R.id.questions_adapter_answer)).getText().toString());
        // The click on position 1 must start the web page for this running test.
        rows.performItemClick(row, 1, 1);

        Intent toTest = nextStarted();
        assertEquals(ExamWebActivity.class.getName(), toTest.getComponent().getClassName());
        ExamWebActivity page = open(ExamWebActivity.class, toTest);
        WebView web = page.findViewById(R.id.common_web_browse_wv_browse);
        assertEquals("https://exam-server.example/wap/test/answer?courseTestCode=CT202612170001", web.getUrl());
    }
}
