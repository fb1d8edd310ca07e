/*
 * Tests a teacher adding and deducting student scores in one course. The first test goes from the
 * student list through a popup menu to the edit screen, posts a JSON body with the added score,
 * and checks the row total after the result comes back. The second serves an empty student array
 * from a temporary folder and expects a toast, with the request's thread ending afterwards. The
 * third deducts with no remark, which must be confirmed in a dialog before any request goes out.
 */
package edu.raldavio.hhstutalent.jobs.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.LearningEvaluationActivity;
import edu.raldavio.hhstutalent.activity.LearningEvaluationEditActivity;

/** A teacher's learning evaluation — add or deduct a student's score (CourseDetail → 学习评价). */
public class LearningEvaluationJobTest extends JobTestBase {
    /**
     * JUnit gives each test a fresh folder, which is used as the first backend root to serve a
     * custom allList answer.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void addingScoreToAStudentPostsItAndRaisesTheRowTotal() throws Exception {
        LearningEvaluationActivity list = open(LearningEvaluationActivity.class,
                intent(LearningEvaluationActivity.class).putExtra("courseId", 301));
        assertEquals("301", waitForRequest("/app/course/assessment/allList").param("courseId"));
        ListView listView = list.findViewById(R.id.learning_evaluation_detail);
        // The adapter is set only once the list answer arrives, so the test waits for it before
        // reading rows.
        waitFor(() -> listView.getAdapter() != null);
        // row 0 is the header; row 2 is the second student
        View row = Screens.row(listView, 2);
        assertEquals("2023002", ((TextView) row.findViewById(R.id.learning_evaluation_item_number)).getText().toString());
        TextView plus = row.findViewById(R.id.learning_evaluation_item_plus);
        // The row's plus total starts at 2 in the backend data, which the final check builds on.
        assertEquals("2", plus.getText().toString());
        listView.performItemClick(row, 2, 2);

        View popup = Screens.popup();
        assertEquals("2023002  张晓", ((TextView) popup.findViewById(R.id.common_dialog_mutil_tip_tv_title)).getText().toString());
        // The first popup entry starts the edit screen for a result and carries the student's id,
        // 10087.
        tapShown(popup.findViewById(R.id.common_dialog_mutil_tip_tv_tip1));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LearningEvaluationEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10087, started.intent.getIntExtra("studentId", 0));

        LearningEvaluationEditActivity edit = open(LearningEvaluationEditActivity.class, started.intent);
        ((Spinner) edit.findViewById(R.id.learning_evaluation_spinner)).setSelection(2);
        // Spinner index 2 gives a score of 3, as the sent body shows, and idling the main looper
        // lets the posted selection handling finish before the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.learning_evaluation_edittext)).setText("课堂回答积极");
        edit.findViewById(R.id.learning_evaluation_edit_plus).performClick();
        // The score goes out as a JSON body rather than form fields, so it is parsed with
        // fastjson.
        JSONObject sent = JSON.parseObject(waitForRequest("/app/course/assessment/addScore").body);
        assertEquals("301", sent.getString("courseId"));
        assertEquals("10087", sent.getString("studentId"));
        assertEquals("3", sent.getString("score"));
        assertEquals("课堂回答积极", sent.getString("detail"));
        waitFor(edit::isFinishing);
        assertEquals("加分成功", toast());

        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Feeding back RESULT_OK raises the row total from 2 to 5, adding the 3 just sent.
        assertEquals("5", plus.getText().toString());
    }

    @Test
    public void aCourseWithoutStudentsSaysSoAndItsRequestEnds() throws Exception {
        File answer = new File(tmp.newFolder("app", "course", "assessment"), "allList.json");
        // Writes the allList answer at the path the request maps to under the new root: code 0
        // with an empty data array.
        Files.write(answer.toPath(), "{\"code\":0,\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        backend.stop();
        // The temporary root is listed ahead of the teacher's and the shared data.
        backend = new BackendStub(tmp.getRoot(), new File("stubs/server/users/teacher"), new File("stubs/server/data")).start();
        LearningEvaluationActivity list = open(LearningEvaluationActivity.class,
                intent(LearningEvaluationActivity.class).putExtra("courseId", 301));
        waitForRequest("/app/course/assessment/allList");
        waitFor(() -> list.getString(R.string.learning_evaluation_data_null).equals(toast()));
        // Checks that the empty answer still lets the request's thread end.
        assertRequestThreadsEnd();
    }

    @Test
    public void deductingWithoutASuggestionAsksFirstThenPostsIt() throws Exception {
        // A resultId of 0 is passed in, and after the deduction the result carries 1.
        Intent start = intent(LearningEvaluationEditActivity.class).putExtra("courseId", 301).putExtra("studentId", 10088).putExtra("resultId", 0);
        LearningEvaluationEditActivity edit = open(LearningEvaluationEditActivity.class, start);
        // With no remark typed, the reduction asks first, and nothing is sent until the user
        // confirms.
        edit.findViewById(R.id.learning_evaluation_edit_reduction).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.learning_evaluation_detail_null), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertNull(backend.last("/app/course/assessment/subScore"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject sent = JSON.parseObject(waitForRequest("/app/course/assessment/subScore").body);
        assertEquals("10088", sent.getString("studentId"));
        // The untouched spinner sends a score of 1, with an empty detail.
        assertEquals("1", sent.getString("score"));
        assertEquals("", sent.getString("detail"));
        waitFor(edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultIntent().getIntExtra("resultId", 0));
        assertEquals("减分成功", toast());
    }
}
