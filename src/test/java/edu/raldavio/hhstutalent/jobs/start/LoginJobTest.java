package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;

/** Job 2: log in with account and password from LoginActivity. */
public class LoginJobTest extends JobTestBase {
    @Override
    protected boolean loggedIn() {
        return false;
    }

    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_privacy_policy_tv)).setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    @Test
    public void accountAndPasswordLogInAndOpenTheMainScreen() throws Exception {
        typeAndLogin("2023001", "secret1");
        Intent next = waitForStarted();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppHandler.getInstance().isLogin());
        assertEquals("2023001", backend.last("/login").param("key"));
        assertTrue(backend.last("/login").param("password").length() > 0);
    }
}
