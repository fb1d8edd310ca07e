/*
 * Covers the two web pages that LoginActivity opens in CommonWebBrowseActivity. The registration
 * test plays the round trip by hand: it builds the web activity from the captured intent, calls
 * the page's toLogin bridge, then passes the web activity's result intent back into LoginActivity
 * through receiveResult, which fills the form.
 */
package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;

/** New-student registration page, whose toLogin call fills the login form; the school-code page. */
public class RegisterJobTest extends JobTestBase {
    @Override
    protected boolean loggedIn() {
        return false;
    }

    @Test
    public void theRegistrationPageHandsAccountAndPasswordBack() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.login_privacy_policy_tv)).setChecked(true);
        login.findViewById(R.id.login_tv_bind).performClick();
        // Started for a result, so it is read with getNextStartedActivityForResult, and the same
        // intent later carries the result back.
        Intent page = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());

        CommonWebBrowseActivity web = Robolectric.buildActivity(CommonWebBrowseActivity.class, page).setup().get();
        // The message argument prints the loaded URL if the check fails.
        assertTrue(loadedUrl(web), loadedUrl(web).contains("/wap/stunew/reg?app_version="));
        callBridge(web, "toLogin", "2023088", "newpass1");
        // toLogin finishes the page; waiting first makes sure the result intent is set before it
        // is read.
        waitFor(web::isFinishing);

        // The result is handed to LoginActivity by hand, and LoginActivity copies both values into
        // the form.
        shadowOf(login).receiveResult(page, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertEquals("2023088", ((EditText) login.findViewById(R.id.login_edt_account)).getText().toString());
        assertEquals("newpass1", ((EditText) login.findViewById(R.id.login_edt_password)).getText().toString());
    }

    @Test
    public void theSchoolCodePageOpensWithItsUrl() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // Tapped without ticking the privacy box, and the page still opens; it is a plain start,
        // so nextStarted reads it.
        login.findViewById(R.id.login_query_school_code).performClick();
        Intent page = nextStarted();
        CommonWebBrowseActivity web = Robolectric.buildActivity(CommonWebBrowseActivity.class, page).setup().get();
        assertTrue(loadedUrl(web), loadedUrl(web).contains("/wap/getSchoolCode"));
    }
}
