/*
 * Exercises the quiz flow against the backend stub. The home robot icon opens the match list, and
 * the match home leads to a normal or golden-egg round. A round sends its answers and settles,
 * while rankings, rewards and the invite bridge call each send their own requests. Timed steps run
 * through the idle helper, which advances the main looper's clock. Most round tests idle six
 * seconds before expecting the start request. One test replaces the stub with a layer in which
 * saving an answer fails.
 */
package edu.raldavio.hhstutalent.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AnswerActivity;
import edu.raldavio.hhstutalent.activity.AnswerGoInActivity;
import edu.raldavio.hhstutalent.activity.AnswerSettlementActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.MatchListActivity;
import edu.raldavio.hhstutalent.activity.RankingListActivity;
import edu.raldavio.hhstutalent.activity.RewardActivity;
import edu.raldavio.hhstutalent.activity.SmashTheEggActivity;

/** Quiz competitions from the home robot icon: matches, answering with its timer, settlement, rankings, rewards, golden eggs, the invite. */
public class QuizJobTest extends JobTestBase {

    /**
     * Runs main-looper tasks that fall due within the given number of seconds. The round's delayed
     * start, its answer timer and the egg animation are reached this way.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void robotIconOpensTheMatchListAndAMatch() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        View robot = main.findViewById(R.id.home_dragview);
        waitFor(() -> robot.getVisibility() == View.VISIBLE);
        robot.performClick();
        Intent list = waitForStarted();
        assertEquals(MatchListActivity.class.getName(), list.getComponent().getClassName());

        MatchListActivity matches = open(MatchListActivity.class, list);
        assertEquals("0", waitForRequest("/api/app/match/list").param("page"));
        // The header's reward badge shows 3 from the list response, and the task badge stays
        // hidden.
        assertEquals("3", text(matches, R.id.match_head_reward_red_number));
        assertEquals(View.GONE, matches.findViewById(R.id.match_head_task_red_number).getVisibility());
        ListView rows = ((PullToRefreshListView) matches.findViewById(R.id.match_listview)).getRefreshableView();
        waitFor(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);

        // The third row is refused with a toast and starts nothing, so the following nextStarted
        // still returns the first row's AnswerActivity.
        rows.performItemClick(null, 3, 3);
        assertEquals("本场比赛仅限研究生参加", toast());
        rows.performItemClick(null, 1, 1);
        Intent answer = nextStarted();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("M20251201", answer.getStringExtra("matchCode"));

        matches.findViewById(R.id.match_head_reward).performClick();
        assertEquals(RewardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void matchHomeShowsCardsAndStartsAGoldenEggRound() throws Exception {
        AnswerActivity answer = open(AnswerActivity.class, intent(AnswerActivity.class).putExtra("matchCode", "M20251201"));
        assertEquals("M20251201", waitForRequest("/api/app/match/index").param("matchCode"));
        // The go-in counter and the golden egg count are read from the match index response.
        assertEquals("(2/3)", text(answer, R.id.answer_go_in));
        assertEquals("× 1", text(answer, R.id.answer_golden_eggs));

        answer.findViewById(R.id.answer_go_in).performClick();
        Intent normal = nextStarted();
        assertEquals(AnswerGoInActivity.class.getName(), normal.getComponent().getClassName());
        // jdAble tells the round which kind it is: 0 for a normal round and 1 for a golden-egg
        // round. The default of -1 makes a missing extra fail the check.
        assertEquals(0, normal.getIntExtra("jdAble", -1));

        answer.findViewById(R.id.answer_ranking_list).performClick();
        Intent ranking = nextStarted();
        assertEquals(RankingListActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("M20251201", ranking.getStringExtra("matchCode"));

        answer.findViewById(R.id.answer_golden_eggs).performClick();
        // Tapping the egg count shows a tips dialog, and only its golden_yes button starts the egg
        // round with the same match code.
        View tips = ShadowDialog.getLatestDialog().findViewById(R.id.golden_yes);
        tips.performClick();
        Intent egg = nextStarted();
        assertEquals(AnswerGoInActivity.class.getName(), egg.getComponent().getClassName());
        assertEquals(1, egg.getIntExtra("jdAble", -1));
        assertEquals("M20251201", egg.getStringExtra("matchCode"));
    }

    @Test
    public void goldenEggRoundAnswersAndSettles() throws Exception {
        AnswerGoInActivity go = open(AnswerGoInActivity.class, intent(AnswerGoInActivity.class)
                .putExtra("matchCode", "M20251201").putExtra("isInvite", false).putExtra("jdAble", 1));
        // Six idle seconds pass the round's lead-in. The start request then carries jdAble 1, and
        // inviteId 0 because isInvite is false.
        idle(6);
        BackendStub.Request start = waitForRequest("/api/app/match/start");
        assertEquals("1", start.param("jdAble"));
        assertEquals("0", start.param("inviteId"));
        assertEquals("1/5", text(go, R.id.answer_go_in_number));

        ListView options = go.findViewById(R.id.options_list_view);
        // Picking adapter position 2 sends questionItemId 2 with the matchUserCode and questionId
        // the round holds after starting.
        options.performItemClick(null, 2, 2);
        BackendStub.Request save = waitForRequest("/api/app/match/answer/save");
        assertEquals("2", save.param("questionItemId"));
        assertEquals("MU7788", save.param("matchUserCode"));
        assertEquals("4401", save.param("questionId"));

        // After the last answer, a popup shows the correct-answer count while the next button
        // reads as finished. Its next button shows the score and starts the settlement for the
        // same matchUserCode.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("答对题数    5", text(pop, R.id.answer_pop_true_number));
        assertEquals("完成", text(go, R.id.answer_next_btn));
        pop.findViewById(R.id.answer_pop_next).performClick();
        assertEquals("100分", text(go, R.id.answer_go_in_gold));
        Intent settle = nextStarted();
        assertEquals(AnswerSettlementActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("MU7788", settle.getStringExtra("matchUserCode"));

        AnswerSettlementActivity settlement = open(AnswerSettlementActivity.class, settle);
        // Settlement loads the bonus by matchUserCode and shows the tips view.
        assertEquals("MU7788", waitForRequest("/api/app/match/user/jd").param("matchUserCode"));
        assertEquals("8.88", text(settlement, R.id.settlement_bonus));
        assertEquals(View.VISIBLE, settlement.findViewById(R.id.settlement_tips).getVisibility());
    }

    @Test
    public void aRefusedAnswerCanBeSentAgainForTheSameQuestion() throws Exception {
        // The shared stub is stopped and the field is reassigned to a stub that layers
        // quiz-save-fails over the common data, so later lookups read the new stub.
        backend.stop();
        backend = new BackendStub(new File("stubs/server/layers/quiz-save-fails"), new File("stubs/server/data")).start();
        AnswerGoInActivity go = open(AnswerGoInActivity.class, intent(AnswerGoInActivity.class)
                .putExtra("matchCode", "M20251201").putExtra("isInvite", false).putExtra("jdAble", 1));
        idle(6);
        waitForRequest("/api/app/match/start");
        ListView options = go.findViewById(R.id.options_list_view);
        options.performItemClick(null, 2, 2);
        BackendStub.Request first = waitForRequest("/api/app/match/answer/save");
        assertEquals("MU7788", first.param("matchUserCode"));
        assertEquals("答案提交失败，请重试", toast());

        options.performItemClick(null, 2, 2);
        // The reference comparison ends the wait when a newer save request is recorded. Matching
        // matchUserCode and questionId show the refused answer was resent for the same question
        // rather than advancing.
        waitFor(() -> backend.last("/api/app/match/answer/save") != first);
        BackendStub.Request again = backend.last("/api/app/match/answer/save");
        assertEquals(first.param("matchUserCode"), again.param("matchUserCode"));
        assertEquals(first.param("questionId"), again.param("questionId"));
    }

    @Test
    public void timeRunningOutSendsATimeoutAnswer() throws Exception {
        open(AnswerGoInActivity.class, intent(AnswerGoInActivity.class)
                .putExtra("matchCode", "M20251201").putExtra("isInvite", false).putExtra("jdAble", 0));
        idle(6);
        waitForRequest("/api/app/match/start");
        // No save is sent while the timer still runs right after start.
        assertEquals(null, backend.last("/api/app/match/answer/save"));
        // Twenty-one more seconds let the answer timer run out, which sends questionItemId -1 with
        // timeDuring 21.
        idle(21);
        BackendStub.Request save = waitForRequest("/api/app/match/answer/save");
        assertEquals("-1", save.param("questionItemId"));
        assertEquals("21", save.param("timeDuring"));
    }

    @Test
    public void rankingsSwitchBetweenAnswersAndInvitations() throws Exception {
        RankingListActivity rank = open(RankingListActivity.class, intent(RankingListActivity.class).putExtra("matchCode", "M20251201"));
        // The ranking opens on type normal. Checking the invitation button reloads with type
        // master for the same match code.
        assertEquals("normal", waitForRequest("/api/app/match/rank").param("type"));
        assertEquals("王芳", text(rank, R.id.ranking_list_first_name));
        assertEquals("1280分", text(rank, R.id.ranking_list_first_score));
        assertEquals("12", text(rank, R.id.ranking_list_my_num));
        ((RadioButton) rank.findViewById(R.id.ranking_list_Invitation)).setChecked(true);
        waitFor(() -> "master".equals(backend.last("/api/app/match/rank").param("type")));
        assertEquals("M20251201", backend.last("/api/app/match/rank").param("matchCode"));
    }

    @Test
    public void rewardOpensTheGoldenEggToSmash() throws Exception {
        RewardActivity reward = open(RewardActivity.class);
        // The reward list is requested with all set to 0.
        assertEquals("0", waitForRequest("/api/app/reward/list").param("all"));
        ListView rows = ((PullToRefreshListView) reward.findViewById(R.id.reward_list)).getRefreshableView();
        waitFor(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        // The second row starts nothing. The first row opens the egg screen with jdId 9001, and
        // the default of 0 makes a missing extra fail.
        rows.performItemClick(null, 2, 2);
        assertEquals(null, nextStarted());
        rows.performItemClick(null, 1, 1);
        Intent smash = nextStarted();
        assertEquals(SmashTheEggActivity.class.getName(), smash.getComponent().getClassName());
        assertEquals(9001, smash.getIntExtra("jdId", 0));

        SmashTheEggActivity egg = open(SmashTheEggActivity.class, smash);
        assertEquals("9001", waitForRequest("/api/app/jd/reward").param("id"));
        // The bonus must not show right after the reward request. It appears only after three idle
        // seconds, along with the bottom tips.
        assertFalse("6.66".equals(text(egg, R.id.smash_bonus)));
        idle(3);
        assertEquals("6.66", text(egg, R.id.smash_bonus));
        assertEquals("砸中金蛋！红包已存入钱包", text(egg, R.id.smash_bottom_tips));
    }

    @Test
    public void inviteBridgeCallStartsAnInvitedRound() throws Exception {
        CommonWebBrowseActivity web = open(CommonWebBrowseActivity.class, intent(CommonWebBrowseActivity.class)
                .putExtra("activityid", 2222).putExtra("url", "https://quiz.example/wap/invite/index"));
        // QamInvite passes the match code and the invite id. The started round must be marked
        // isInvite, and its start request must carry invite true with that id.
        WebBridge.call(web, "QamInvite", "M20251201", "INV42");
        Intent invited = nextStarted();
        assertEquals(AnswerGoInActivity.class.getName(), invited.getComponent().getClassName());
        assertTrue(invited.getBooleanExtra("isInvite", false));

        open(AnswerGoInActivity.class, invited);
        idle(6);
        BackendStub.Request start = waitForRequest("/api/app/match/start");
        assertEquals("true", start.param("invite"));
        assertEquals("INV42", start.param("inviteId"));
        assertEquals("M20251201", start.param("matchCode"));
    }
}
