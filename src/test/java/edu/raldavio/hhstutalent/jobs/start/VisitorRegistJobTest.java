/*
 * Follows visitor registration from LoginActivity. An empty form is refused with a toast. The
 * school field then opens ChooseSchoolActivity, whose search result is picked and returned to
 * VisitorRegistActivity. Each screen is built from the intent the previous one started for a
 * result, and each result is handed back with receiveResult.
 */
package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ChooseSchoolActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.VisitorRegistActivity;

/** Visitor registration from the login screen: the form's checks and the school chooser. */
public class VisitorRegistJobTest extends JobTestBase {
    @Override
    protected boolean loggedIn() {
        return false;
    }

    @Test
    public void theChosenSchoolFillsTheFormAndAnEmptyNameIsRefused() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.login_tv_visitor).performClick();
        Intent registIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(VisitorRegistActivity.class.getName(), registIntent.getComponent().getClassName());
        VisitorRegistActivity regist = Robolectric.buildActivity(VisitorRegistActivity.class, registIntent).setup().get();

        // Nothing is filled yet, so commit stops at the name check and shows its toast.
        regist.findViewById(R.id.visitor_regist_btn_commit).performClick();
        assertEquals(regist.getString(R.string.visitor_regist_name_empty_str), toast());

        TextView school = regist.findViewById(R.id.visitor_regist_tv_school);
        school.performClick();
        Intent chooseIntent = shadowOf(regist).getNextStartedActivityForResult().intent;
        ChooseSchoolActivity choose = Robolectric.buildActivity(ChooseSchoolActivity.class, chooseIntent).setup().get();
        ((EditText) choose.findViewById(R.id.choose_school_header_edt_name)).setText("河南");
        assertEquals("河南", waitForRequest("/user/school/list").param("name"));
        ListView list = choose.findViewById(R.id.choose_school_lv_result);
        // At least four results are awaited, so that position 2 exists.
        waitFor(() -> list.getAdapter().getCount() >= 4);
        // Position 2 is the school that the last assertion expects, 河南理工大学.
        list.performItemClick(null, 2, 2);
        waitFor(choose::isFinishing);

        // The chooser's result is handed back by hand, and VisitorRegistActivity puts the school
        // name into its field.
        shadowOf(regist).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("河南理工大学", school.getText().toString());
    }
}
