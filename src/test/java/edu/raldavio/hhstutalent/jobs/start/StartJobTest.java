/*
 * Runs the cold start from WelcomeActivity to StartActivity and the privacy dialog StartActivity
 * shows. launch returns a set-up StartActivity with the dialog already open. The tests then either
 * accept, after which the splash delay runs on the idled main looper and LoginActivity starts, or
 * cancel, after which StartActivity finishes and starts nothing.
 */
package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AgreementWebActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.StartActivity;
import edu.raldavio.hhstutalent.activity.WelcomeActivity;

/** Launch, the privacy dialog until it is accepted, the splash, then the login screen. */
public class StartJobTest extends JobTestBase {
    @Override
    protected boolean loggedIn() {
        return false;
    }

    private StartActivity launch() throws Exception {
        open(WelcomeActivity.class);
        Intent start = nextStarted();
        // WelcomeActivity only forwards: the first intent it starts must be for StartActivity,
        // which is then built from it.
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, start).setup().get();
    }

    @Test
    public void theDialogBlocksUntilAgreedThenTheSplashLeadsToLogin() throws Exception {
        StartActivity start = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the policy link opens its page
        TextView content = dialog.findViewById(R.id.privacy_content_tv);
        // The dialog text is a Spanned with clickable links; the first link opens the policy page.
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span is invoked directly, with the TextView passed as its widget.
        links[0].onClick(content);
        Intent policy = nextStarted();
        assertEquals(AgreementWebActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("url").contains("/app/article/view?code="));

        dialog.findViewById(R.id.privacy_sure_tv).performClick();
        // The dialog closes as soon as the user agrees; the next screen waits for the splash.
        assertFalse(dialog.isShowing());
        // Advances the main looper's clock by 3 s, so the delayed splash step runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = waitForStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void cancelClosesWithoutGoingOn() throws Exception {
        StartActivity start = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.isFinishing());
        // Even after 3 s of posted work has run, cancelling starts no screen.
        assertNull(nextStarted());
    }
}
