/*
 * Drives LoginActivity in Robolectric against a BackendStub HTTP backend and checks where each
 * sign-in path leads. typeAndLogin fills the form, ticks both check boxes and taps login. Each
 * test then waits for the next started screen or a toast, and inspects the last request the
 * backend recorded. answer swaps the shared backend field for one fed from a fresh temporary
 * folder, so it must run before the form is used. The QQ tests turn the platform sign-in on
 * through a system property, which is cleared again in a finally block.
 */
package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.SportsHomeActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.AesEncryption;

/** Log in with account and password from LoginActivity, or with QQ. */
public class LoginJobTest extends JobTestBase {
    /**
     * JUnit creates this folder before each test and deletes it afterwards; answer takes a new
     * subfolder from it on every call.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Override
    protected boolean loggedIn() {
        // False, so each test starts logged out; the isLogin assertions below rely on no session
        // existing until a login succeeds.
        return false;
    }

    /**
     * The privacy-policy box is ticked before every tap. Remember-password is also ticked, which
     * the first test checks through getUserConfig.
     */
    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_privacy_policy_tv)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.login_cb_remember_password)).setChecked(true);
        // Returns right after the click. Empty fields are refused at once, but a request or the
        // next screen comes later, so callers wait with waitForStarted or waitFor.
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    /** Answers from a data folder of the test's own over the default data. */
    private void answer(String file, String json) throws Exception {
        // A fresh folder on each call, so two answer calls in one test never share files.
        File dir = tmp.newFolder();
        Files.write(new File(dir, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The running backend is stopped before its replacement starts, and the field is
        // reassigned so that last and requests read the new one.
        backend.stop();
        // The folder with the single written file is passed first; every other path still answers
        // from stubs/server/data.
        backend = new BackendStub(dir, new File("stubs/server/data")).start();
    }

    @Test
    public void accountAndPasswordLogInRememberAndOpenTheMainScreen() throws Exception {
        typeAndLogin("2023001", "secret1");
        Intent next = waitForStarted();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppHandler.getInstance().isLogin());
        BackendStub.Request sent = backend.last("/login");
        assertEquals("2023001", sent.param("key"));
        // The password is not sent in clear; it decrypts back to secret1 with the random value
        // sent alongside it.
        assertEquals("secret1", AesEncryption.getInstance().decrypt(sent.param("password"), sent.param("random")));
        // Index 1 of the stored user config holds the remembered password, which is kept because
        // remember-password was ticked.
        assertEquals("secret1", AppHandler.getInstance().getUserConfig()[1]);
    }

    @Test
    public void aSportSchoolUserGoesToSportsHome() throws Exception {
        backend.stop();
        // The sport folder is served first, so the login answer comes from it and the app routes
        // to SportsHomeActivity instead of MainTabActivity.
        backend = new BackendStub(new File("stubs/server/users/sport"), new File("stubs/server/data")).start();
        typeAndLogin("2023001", "secret1");
        assertEquals(SportsHomeActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void emptyAccountOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
        typeAndLogin("", "secret1");
        assertEquals("请输入账号", toast());
        typeAndLogin("2023001", "");
        assertEquals("请输入密码", toast());
        // last returns null here because neither attempt reached /login.
        assertNull(backend.last("/login"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheThirdFailureAsksForTheCaptcha() throws Exception {
        // Every /login now fails with code 1002, and its desc text is the toast the loop waits
        // for.
        answer("login.POST.json", "{\"code\":1002,\"desc\":\"账号密码不匹配\"}");
        for (int i = 0; i < 3; i++) {
            typeAndLogin("2023001", "wrong-pwd");
            waitFor(() -> "账号密码不匹配".equals(toast()));
            // Reset so that the next round's waitFor sees that attempt's toast, not the one left
            // from the last round.
            ShadowToast.reset();
        }
        assertFalse(AppHandler.getInstance().isLogin());
        // Request count before the fourth attempt; an equal count afterwards shows the captcha
        // dialog held back the request.
        int requests = backend.requests().size();
        typeAndLogin("2023001", "wrong-pwd");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(requests, backend.requests().size());
    }

    @Test
    public void qqSignInLogsInWithTheOpenId() throws Exception {
        // Gives the QQ sign-in an openid and a name; without this property the sign-in fails, as
        // the last test shows.
        System.setProperty("umeng.platformInfo.QQ", "openid=qq-openid-1&name=小明");
        try {
            LoginActivity login = open(LoginActivity.class);
            ((CheckBox) login.findViewById(R.id.login_privacy_policy_tv)).setChecked(true);
            login.findViewById(R.id.login_qq).performClick();
            assertEquals(MainTabActivity.class.getName(), waitForStarted().getComponent().getClassName());
            assertEquals("qq-openid-1", backend.last("/app/oauth/qq/login/v").param("openId"));
            // The session from the QQ answer is stored as the app's session value.
            assertEquals("PHPSESSID=qq0a1b2c3d", AppHandler.getInstance().getSessionValue());
        } finally {
            System.clearProperty("umeng.platformInfo.QQ");
        }
    }

    @Test
    public void withoutThePlatformAppQqSignInFails() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.login_privacy_policy_tv)).setChecked(true);
        login.findViewById(R.id.login_qq).performClick();
        // No property is set, so authorisation fails; the toast comes asynchronously, hence
        // waitFor.
        waitFor(() -> "授权失败".equals(toast()));
        assertFalse(AppHandler.getInstance().isLogin());
    }
}
