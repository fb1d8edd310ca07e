/*
 * Checks the sport user's sports home against the stub backend. It covers the figures and list
 * sizes drawn from the static and dynamic index data, the web pages the home opens with their
 * titles and addresses, and the team popups. typeTeamCode clicks through the choose popup and then
 * the code input popup, taking each as the newest popup, and returns the input so tests can check
 * whether it stayed open. The wrong-code test restarts the backend with one answer file of its own
 * passed as the first stub folder.
 */
package edu.raldavio.hhstutalent.jobs.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.SportsHomeActivity;
import edu.raldavio.hhstutalent.activity.SportsWebViewActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;

/** The sports home of a sport-school user: today's data, weekly tasks, rankings, my data, teams. */
public class SportsHomeJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "sport";
    }

    /**
     * Holds answer files that a single test writes before restarting the backend.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private SportsHomeActivity openHome() throws InterruptedException {
        SportsHomeActivity home = open(SportsHomeActivity.class);
        // Both index requests are awaited before the step count, so figures from either source are
        // in place when openHome returns.
        waitForRequest("/sportapp/sport-app/app/index/static/data");
        waitForRequest("/sportapp/sport-app/app/index/dynamic/data");
        TextView steps = home.findViewById(R.id.sports_step_tv);
        waitFor(() -> "6000".equals(steps.getText().toString()));
        return home;
    }

    @Test
    public void homeShowsTodayTasksRankingAndTeamsAndOpensMyData() throws Exception {
        SportsHomeActivity home = openHome();
        assertEquals("李明", text(home, R.id.sports_home_user_name_tv));
        assertEquals("8000", text(home, R.id.sports_steps_target_tv));
        assertEquals("300kcal", text(home, R.id.sports_calorie_target_tv));
        // The calorie value is shown as a float with one decimal, while its target carries a kcal
        // suffix.
        assertEquals("150.0", text(home, R.id.sports_calorie_tv));
        assertEquals("3/5", text(home, R.id.sports_week_task_rate_tv));
        // Worked through: three of five weekly tasks done gives the 3/5 rate and 60 on the
        // progress bar.
        assertEquals(60, ((ProgressBar) home.findViewById(R.id.sports_week_task_progress)).getProgress());
        // These counts are the sizes of the task, ranking and team lists from the stub's index
        // data.
        assertEquals(3, ((GridView) home.findViewById(R.id.sports_week_task_gridview)).getAdapter().getCount());
        assertEquals(2, ((GridView) home.findViewById(R.id.sports_ranking_list_gridview)).getAdapter().getCount());
        assertEquals(1, ((ListView) home.findViewById(R.id.sports_team_list_listview)).getAdapter().getCount());

        home.findViewById(R.id.sports_calorie_steps_llyt).performClick();
        // nextStarted returns at once, with null when nothing was started, as the wrong-code test
        // relies on. The click is handled synchronously, so the intent is already there.
        Intent myData = nextStarted();
        assertEquals(SportsWebViewActivity.class.getName(), myData.getComponent().getClassName());
        assertEquals("我的数据", myData.getStringExtra("title"));
        SportsWebViewActivity web = open(SportsWebViewActivity.class, myData);
        WebView view = web.findViewById(R.id.common_web_browse_wv_browse);
        // The page address ends with the user's id as a query parameter.
        assertEquals("http://b.campus-service.example/sportapp/h5/sport/info?userId=10086", view.getUrl());

        home.findViewById(R.id.sports_home_ranking_all_tv).performClick();
        Intent ranking = nextStarted();
        assertEquals("排行榜", ranking.getStringExtra("title"));
        // Only the ranking intent's extras are checked; that page is not opened.
        assertEquals("http://b.campus-service.example/sportapp/h5/ranking/school", ranking.getStringExtra("url"));
    }

    @Test
    public void myDataLoadsItsPageWithoutABToken() throws Exception {
        SportsHomeActivity home = openHome();
        home.findViewById(R.id.sports_calorie_steps_llyt).performClick();
        Intent myData = nextStarted();
        // the session (and with it the BToken) is gone, as after 退出登录
        AppHandler.getInstance().logout(home);
        // After logout the BToken reads as an empty string.
        assertEquals("", AppHandler.getInstance().getBToken());
        SportsWebViewActivity web = open(SportsWebViewActivity.class, myData);
        WebView view = web.findViewById(R.id.common_web_browse_wv_browse);
        // The page address is the same as with a session, so the token is not part of it.
        assertEquals("http://b.campus-service.example/sportapp/h5/sport/info?userId=10086", view.getUrl());
    }

    private PopupWindow typeTeamCode(SportsHomeActivity home, int choice, String code) {
        home.findViewById(R.id.sports_home_create_team_llyt).performClick();
        // The first click shows the choose popup. After the choice, the newest popup is the code
        // input, which is why the latest popup is read again.
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(choice).performClick();
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.team_pop_input_code_edt)).setText(code);
        // Confirming the code sends the join or check request, depending on which choice was
        // clicked.
        input.getContentView().findViewById(R.id.team_pop_input_sure_tv).performClick();
        return input;
    }

    @Test
    public void joiningATeamByCodeOpensTheTeamPage() throws Exception {
        SportsHomeActivity home = openHome();
        typeTeamCode(home, R.id.sports_team_pop_add_tv, "A7K2Q9");
        // The typed code is sent as the code parameter of the join request.
        assertEquals("A7K2Q9", waitForRequest("/sportapp/sport-app/app/team/join").param("code"));
        // The team page starts only after the backend answers, so this waits instead of using
        // nextStarted.
        Intent team = waitForStarted();
        assertEquals(SportsWebViewActivity.class.getName(), team.getComponent().getClassName());
        // Joining opens the team page with an empty title, and the team id taken from the join
        // answer.
        assertEquals("", team.getStringExtra("title"));
        assertEquals("http://b.campus-service.example/sportapp/h5/team/detail?teamId=302", team.getStringExtra("url"));
    }

    @Test
    public void creatingATeamChecksItsCodeAndOpensTheCreatePage() throws Exception {
        SportsHomeActivity home = openHome();
        typeTeamCode(home, R.id.sports_team_pop_create_tv, "HQ01");
        assertEquals("HQ01", waitForRequest("/sportapp/sport-app/app/team/check/code").param("code"));
        Intent team = waitForStarted();
        // Creating opens the create page with the checked code as its query parameter.
        assertEquals("创建小组", team.getStringExtra("title"));
        assertEquals("http://b.campus-service.example/sportapp/h5/team/create?code=HQ01", team.getStringExtra("url"));
    }

    @Test
    public void anEmptyCodeIsRefusedWithItsHint() throws Exception {
        SportsHomeActivity home = openHome();
        // A code of only spaces counts as empty.
        PopupWindow input = typeTeamCode(home, R.id.sports_team_pop_add_tv, "   ");
        assertEquals(home.getString(R.string.sports_home_team_pop_add_tips2_str), toast());
        // backend.last gives null when the stub saw no request at this path.
        assertNull(backend.last("/sportapp/sport-app/app/team/join"));
        // The input popup stays open so the code can be corrected.
        assertEquals(true, input.isShowing());
    }

    @Test
    public void aWrongCodeGetsTheServersMessage() throws Exception {
        // 这次的后台把小组码判为不存在
        File join = new File(answers.getRoot(), "sportapp/sport-app/app/team/join.json");
        // The file sits at the request path plus .json under the folder root, so its parent
        // folders are created first.
        join.getParentFile().mkdirs();
        // The answer's code 2001 marks the failure, and its desc text is what the toast is
        // expected to show.
        Files.write(join.toPath(), "{\"code\":2001,\"time\":1765929600,\"desc\":\"小组码不存在\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
        backend.stop();
        // The field is replaced before openHome, so every request of this test goes to the
        // restarted stub.
        backend = new BackendStub(answers.getRoot(), new File("stubs/server/users/sport"), new File("stubs/server/data")).start();

        SportsHomeActivity home = openHome();
        PopupWindow input = typeTeamCode(home, R.id.sports_team_pop_add_tv, "ZZZZZZ");
        assertEquals("ZZZZZZ", waitForRequest("/sportapp/sport-app/app/team/join").param("code"));
        // The server's desc arrives asynchronously as the toast, so it is awaited.
        waitFor(() -> "小组码不存在".equals(toast()));
        // A refused code starts no team page.
        assertNull(nextStarted());
        assertEquals(true, input.isShowing());
    }
}
