/*
 * Logs in from the login screen as the sport user, starting with no session, and checks that the
 * next activity started is the sports home. The privacy checkbox is ticked before the login click.
 */
package edu.raldavio.hhstutalent.jobs.sports;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.SportsHomeActivity;

/** A sport-school user's login leads to the sports home, not the main tabs. */
public class SportsStartJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "sport";
    }

    @Override
    protected boolean loggedIn() {
        // Starting logged out makes the login screen carry out a real login against the stub.
        return false;
    }

    @Test
    public void aSportSchoolUserLandsOnTheSportsHome() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edt_account)).setText("2023001");
        ((EditText) login.findViewById(R.id.login_edt_password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.login_privacy_policy_tv)).setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        // The next screen starts only after the login answer arrives, so this waits for it.
        Intent next = waitForStarted();
        assertEquals(SportsHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
