/*
 * Drives the feedback screen from start to finish under Robolectric against the BackendStub server
 * in the backend field. The first test reaches UserAdviceActivity from the home header and checks
 * that the logged-in user's number, name and phone are prefilled. It then checks that an empty
 * message is refused before any request, and that a full message is posted as a JSON body, after
 * which a confirmation dialog closes the screen. The second test answers the post with a nonzero
 * code and expects its desc as a toast, and the third expects no dialog when the screen is taken
 * down through closeOnceAsked after committing.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.UserAdviceActivity;

/** Customer service and feedback (UserAdviceActivity from the home header's 客服 icon). */
public class CustomerServiceJobTest extends HomeJobBase {
    /**
     * TemporaryFolder gives each test a fresh root, removed afterwards, so an answer file written
     * for one test is not seen by the others.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void feedbackIsSentWithTheUsersDetailsAndTheGuidePagesOpen() throws Exception {
        MainTabActivity main = openMain();
        // Clears the intents started while the main screen opened, so nextStarted returns the one
        // the header click starts.
        clearStarted();
        main.findViewById(R.id.common_first_header_iv_do).performClick();
        Intent toAdvice = nextStarted();
        assertEquals(UserAdviceActivity.class.getName(), toAdvice.getComponent().getClassName());

        UserAdviceActivity advice = open(UserAdviceActivity.class, toAdvice);
        assertEquals("2023001", ((EditText) advice.findViewById(R.id.advice_usernumber)).getText().toString());
        assertEquals("李明", ((EditText) advice.findViewById(R.id.advice_username)).getText().toString());
        assertEquals("13800000000", ((EditText) advice.findViewById(R.id.advice_phonenumber)).getText().toString());
        // The WeChat label is filled from the /app/help/serviceInfo reply on a later turn, so the
        // test waits for that request and then polls the text rather than asserting at once.
        waitForRequest("/app/help/serviceInfo");
        TextView wx = advice.findViewById(R.id.user_advice_wx);
        waitFor(() -> "公众号：翻转校园".equals(wx.getText().toString()));

        advice.findViewById(R.id.advice_commit_button).performClick();
        // Only the prefilled fields are set, so the app refuses with a toast, and backend.last
        // returning null shows that nothing reached the server.
        assertEquals("信息不能为空", toast());
        assertNull(backend.last("/app/question/questionRecord"));

        ((EditText) advice.findViewById(R.id.user_advide_edittext)).setText("课表页面有时加载很慢");
        ((EditText) advice.findViewById(R.id.advice_usertime)).setText("工作日下午");
        advice.findViewById(R.id.advice_commit_button).performClick();
        // The body is parsed into a Map with Gson so each field is checked by key, whatever its
        // order in the JSON.
        Map<?, ?> sent = new Gson().fromJson(waitForRequest("/app/question/questionRecord").body, Map.class);
        assertEquals("课表页面有时加载很慢", sent.get("content"));
        assertEquals("2023001", sent.get("userNo"));
        assertEquals("工作日下午", sent.get("contactTime"));
        assertEquals("13800000000", sent.get("mobile"));
        // The confirmation appears after the response arrives, so the test polls the newest dialog
        // until it shows; clicking its positive button is what finishes the activity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(advice::isFinishing);

        // Cleared again so the guide click's intent is the next one read.
        clearStarted();
        advice.findViewById(R.id.advice_movie).performClick();
        Intent guide = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://service.example/wap/help/guide/video", guide.getStringExtra("url"));
        // On this screen the header's text button opens the question list page, also passed
        // through the url extra.
        advice.findViewById(R.id.common_first_header_tv_do).performClick();
        assertEquals("https://service.example/wap/question/list", nextStarted().getStringExtra("url"));
    }

    @Test
    public void refusedFeedbackShowsWhyAndItsRequestEnds() throws Exception {
        // The file name pairs the request path with its method, and the toast check below relies
        // on this file answering the POST instead of the shared data.
        File answer = new File(tmp.newFolder("app", "question"), "questionRecord.POST.json");
        Files.write(answer.toPath(), "{\"code\":1,\"desc\":\"反馈过于频繁\"}".getBytes(StandardCharsets.UTF_8));
        // The running server is stopped first and the field is replaced, so later waitForRequest
        // and backend calls in this test see the new server, whose roots are the temp folder and
        // the shared data folder.
        backend.stop();
        backend = new BackendStub(tmp.getRoot(), new File("stubs/server/data")).start();
        UserAdviceActivity advice = open(UserAdviceActivity.class);
        // Opened directly without the main screen, so nothing is prefilled and the fields are
        // typed in; the contact time is left empty and the post is still sent.
        type(advice, R.id.advice_usernumber, "2023001");
        type(advice, R.id.advice_username, "李明");
        type(advice, R.id.advice_phonenumber, "13800000000");
        type(advice, R.id.user_advide_edittext, "课表页面有时加载很慢");
        advice.findViewById(R.id.advice_commit_button).performClick();
        waitForRequest("/app/question/questionRecord");
        waitFor(() -> "反馈过于频繁".equals(toast()));
        // After the refusal toast, the final check is that the request's thread has ended.
        assertRequestThreadsEnd();
    }

    @Test
    public void feedbackAcceptedAfterTheUserLeftShowsNoDialog() throws Exception {
        // Built with an ActivityController instead of open, so the test holds the lifecycle and
        // can take the screen down while the post is outstanding.
        ActivityController<UserAdviceActivity> screen = Robolectric.buildActivity(UserAdviceActivity.class, intent(UserAdviceActivity.class)).setup();
        UserAdviceActivity advice = screen.get();
        type(advice, R.id.advice_usernumber, "2023001");
        type(advice, R.id.advice_username, "李明");
        type(advice, R.id.advice_phonenumber, "13800000000");
        type(advice, R.id.user_advide_edittext, "课表页面有时加载很慢");
        advice.findViewById(R.id.advice_commit_button).performClick();
        closeOnceAsked(screen, "/app/question/questionRecord", 1);
        // A null latest dialog means no confirmation was shown for a screen that had already been
        // closed.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
