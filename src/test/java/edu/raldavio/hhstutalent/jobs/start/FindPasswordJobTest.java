/*
 * Walks the forgot-password path from a logged-out login screen. The account typed on login is
 * passed on, the find screen sends the mobile and then the SMS code, and once the code is checked
 * the change screen posts the new password. The test decrypts that password to compare it. Each
 * screen started for result is built with Robolectric from the recorded intent.
 */
package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ChangePasswordActivity;
import edu.raldavio.hhstutalent.activity.FindPasswordActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.provider.AesEncryption;

/** Forgot password: an SMS code, its check, then the new password. */
public class FindPasswordJobTest extends JobTestBase {
    @Override
    protected boolean loggedIn() {
        return false;
    }

    @Test
    public void theCheckedCodeLetsANewPasswordBeSet() throws Exception {
        // Tests here start with no session, so the login screen is used as a fresh visitor sees
        // it.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_edt_account, "2023001");
        login.findViewById(R.id.login_tv_forget).performClick();
        // The find screen is started for result, so its intent is read from the for-result record
        // and not with nextStarted.
        Intent findIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("2023001", findIntent.getStringExtra("account"));

        // setup takes the activity through create, start and resume, with the recorded intent as
        // its launch intent.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, findIntent).setup().get();
        type(find, R.id.find_password_edt_number, "13800000000");
        find.findViewById(R.id.find_password_tv_verify).performClick();
        // Asking for the code sends the typed mobile to the send endpoint.
        assertEquals("13800000000", waitForRequest("/reset-password/send").param("mobile"));
        type(find, R.id.find_password_edt_verify, "123456");
        find.findViewById(R.id.find_password_btn_commit).performClick();
        // Committing sends the typed SMS code to the check endpoint.
        assertEquals("123456", waitForRequest("/reset-password/check").param("code"));

        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] change = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (change[0] = shadowOf(find).getNextStartedActivityForResult()) != null);
        assertEquals(ChangePasswordActivity.class.getName(), change[0].intent.getComponent().getClassName());
        // changeType 1 marks the change screen as a reset after a code check.
        assertEquals(1, change[0].intent.getIntExtra("changeType", 0));

        ChangePasswordActivity reset = Robolectric.buildActivity(ChangePasswordActivity.class, change[0].intent).setup().get();
        type(reset, R.id.change_password_edt_new_password, "newpass1");
        type(reset, R.id.change_password_edt_confirm_password, "newpass1");
        reset.findViewById(R.id.change_password_btn_commit).performClick();
        BackendStub.Request set = waitForRequest("/reset-password/set");
        // The result code is read only after the screen has finished.
        waitFor(reset::isFinishing);
        // The password parameter decrypts with the fixed key string given here, whereas the
        // initial-password test decrypts with the request's random value.
        assertEquals("newpass1", AesEncryption.getInstance().decrypt(set.param("password"), "a66b0a0aef8c231b"));
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
    }
}
