/*
 * Covers a teacher account with no phone bound. Logging in leads to phone binding by SMS code and
 * then to the main tabs. Setting the initial password sends it encrypted with the request's random
 * value, together with the session cookie. The bind screen is built from the recorded for-result
 * intent, and its result is handed back to login with receiveResult, since separately built
 * activities are not linked.
 */
package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BindPhoneActivity;
import edu.raldavio.hhstutalent.activity.ChangePasswordActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.RequestPreLogin;
import edu.raldavio.hhstutalent.provider.AesEncryption;

/** First-login binding of a teacher's phone by SMS code, and setting the initial password. */
public class FirstLoginJobTest extends JobTestBase {
    @Override
    protected String user() {
        // Selects the stub user whose teacher account has no phone bound.
        return "teacher-unbound";
    }

    @Override
    protected boolean loggedIn() {
        return false;
    }

    @Test
    public void anUnboundTeacherBindsThePhoneThenEntersTheApp() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_edt_account, "T1001");
        type(login, R.id.login_edt_password, "secret1");
        ((CheckBox) login.findViewById(R.id.login_privacy_policy_tv)).setChecked(true);
        // Logging in with a ticked privacy box starts the bind screen for result instead of the
        // main tabs.
        login.findViewById(R.id.login_btn_login).performClick();

        // Polls for up to ten seconds, calling waitFor with a condition already met between reads.
        // If time runs out, bindIntent stays null and the assertion below fails.
        ShadowActivity.IntentForResult bindIntent = null;
        long end = System.currentTimeMillis() + 10000;
        while (bindIntent == null && System.currentTimeMillis() < end) {
            waitFor(() -> true);
            bindIntent = shadowOf(login).getNextStartedActivityForResult();
        }
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.intent.getComponent().getClassName());
        // bindType 3 is the value this first-login binding carries.
        assertEquals(3, bindIntent.intent.getIntExtra("bindType", -1));

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent.intent).setup().get();
        type(bind, R.id.bind_phone_edt_number, "13800000000");
        bind.findViewById(R.id.bind_phone_tv_verify).performClick();
        // The verify click sends the mobile to the same endpoint the commit later uses.
        assertEquals("13800000000", waitForRequest("/login/mobile").param("mobile"));
        type(bind, R.id.bind_phone_edt_verify, "123456");
        bind.findViewById(R.id.bind_phone_btn_commit).performClick();
        waitFor(bind::isFinishing);
        // The last request at this path is the commit. Besides the code, it carries the account
        // key and password typed on the login screen.
        BackendStub.Request sent = backend.last("/login/mobile");
        assertEquals("123456", sent.param("code"));
        assertEquals("T1001", sent.param("key"));
        assertEquals("secret1", sent.param("password"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // The bind screen's own result intent is passed back, as the platform would deliver it to
        // login.
        shadowOf(login).receiveResult(bindIntent.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        // With the result received, login goes on to the main tabs.
        assertEquals(MainTabActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void theInitialPasswordIsSetEncryptedWithTheRandom() throws Exception {
        // the login that asked for a new password left its session
        AppHandler.getInstance().requestPreLogin(new RequestPreLogin());
        // Pre-login leaves a session value, which is later expected as the whole Cookie header.
        String session = AppHandler.getInstance().getSessionValue();
        // changeType 2 with userKey starts the screen for setting the initial password of that
        // account.
        Intent intent = intent(ChangePasswordActivity.class).putExtra("changeType", 2).putExtra("userKey", "T1001");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, intent);
        type(change, R.id.change_password_edt_new_password, "newpass1");
        type(change, R.id.change_password_edt_confirm_password, "newpass1");
        change.findViewById(R.id.change_password_btn_commit).performClick();
        BackendStub.Request sent = waitForRequest("/login/password");
        waitFor(change::isFinishing);
        // The random parameter sent with the request is the key that decrypts the password.
        assertEquals("newpass1", AesEncryption.getInstance().decrypt(sent.param("password"), sent.param("random")));
        assertEquals(session, sent.header("Cookie"));
        // The result intent carries the new password as plain text back to the screen that started
        // this one.
        assertEquals("newpass1", shadowOf(change).getResultIntent().getStringExtra("password"));
    }
}
