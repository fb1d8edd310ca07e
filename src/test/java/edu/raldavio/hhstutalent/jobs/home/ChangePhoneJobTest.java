/*
 * Walks the phone-change flow from the 我的 tab. BindTipActivity shows the current number and opens
 * ChangePhoneActivity, which asks for a code for the new number and then checks it. Each activity
 * is opened separately, so the fields keep every activity and intent. That lets the test pass
 * results back by hand, change to tip and then tip to main, as the real screens would return them.
 * The second test checks that a malformed number is refused before any request.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BindTipActivity;
import edu.raldavio.hhstutalent.activity.ChangePhoneActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;

/** Change the bound phone from the 我的 tab: BindTipActivity, then ChangePhoneActivity (/user/mobile/update, /user/mobile/check). */
public class ChangePhoneJobTest extends HomeJobBase {
    /**
     * Set by openChangePhone and read again when results are handed back up the chain.
     */
    private MainTabActivity main;
    private View my;
    private Intent toTip;
    private BindTipActivity tip;
    private Intent toChange;

    private ChangePhoneActivity openChangePhone() throws Exception {
        main = openMain();
        my = openMyTab(main);
        clearStarted();
        my.findViewById(R.id.user_rlyt_phone_layout).performClick();
        toTip = nextStarted();
        assertEquals(BindTipActivity.class.getName(), toTip.getComponent().getClassName());
        tip = open(BindTipActivity.class, toTip);
        // The tip must show the number the account is bound to before the change.
        assertEquals("13800000000", ((TextView) tip.findViewById(R.id.bind_tip_tv_phone)).getText().toString());
        Thread.sleep(1100);
        tip.findViewById(R.id.bind_tip_btn_change).performClick();
        toChange = shadowOf(tip).getNextStartedActivity();
        assertEquals(ChangePhoneActivity.class.getName(), toChange.getComponent().getClassName());
        return open(ChangePhoneActivity.class, toChange);
    }

    @Test
    public void newNumberGetsCodeAndIsBound() throws Exception {
        ChangePhoneActivity change = openChangePhone();
        ((EditText) change.findViewById(R.id.change_phone_edt_number)).setText("13912345678");
        TextView verify = change.findViewById(R.id.change_phone_tv_verify);
        verify.performClick();
        assertEquals("13912345678", waitForRequest("/user/mobile/update").param("mobile"));
        assertEquals(change.getString(R.string.change_phone_verify_send_success_tip), toast());
        // Right after the code is sent, the verify label becomes a countdown that starts at 59
        // seconds.
        assertEquals("59秒后重新获取", verify.getText().toString());

        ((EditText) change.findViewById(R.id.change_phone_edt_verify)).setText("246810");
        change.findViewById(R.id.change_phone_btn_commit).performClick();
        assertEquals("246810", waitForRequest("/user/mobile/check").param("code"));
        // A correct code makes the screen finish with RESULT_OK; the success toast is checked once
        // it has finished.
        waitFor(change::isFinishing);
        assertEquals(change.getString(R.string.change_phone_change_success_tip), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Delivering the change screen's result makes the tip finish with RESULT_OK too. Passing
        // that on to the main screen refreshes the phone number on the 我的 tab.
        shadowOf(tip).receiveResult(toChange, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertTrue(tip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tip).getResultCode());
        shadowOf(main).receiveResult(toTip, Activity.RESULT_OK, shadowOf(tip).getResultIntent());
        assertEquals("13912345678", ((TextView) my.findViewById(R.id.user_tv_phone)).getText().toString());
    }

    @Test
    public void malformedNumberIsRefused() throws Exception {
        ChangePhoneActivity change = openChangePhone();
        ((EditText) change.findViewById(R.id.change_phone_edt_number)).setText("1391234");
        change.findViewById(R.id.change_phone_tv_verify).performClick();
        assertEquals(change.getString(R.string.change_phone_verify_phone_error_str), toast());
        // The short pause gives a request time to reach the backend had one been sent, so the null
        // check below shows that none was.
        Thread.sleep(200);
        assertNull(backend.last("/user/mobile/update"));
    }
}
