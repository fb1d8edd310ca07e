/*
 * Walks the phone re-binding flow from FindPasswordActivity through ResetPhoneActivity to
 * ChangePasswordActivity and checks each request sent to BackendStub. The school, department and
 * major fields each open a picker dialog only after their list request, so pickAfter waits for the
 * request and the dialog before choosing. The department and major requests carry the ids picked
 * before them, so the picks must run in that order. The new password is encrypted with the timeStr
 * the reset screen passed on, and ChangePasswordActivity's result is fed back to
 * ResetPhoneActivity with receiveResult.
 */
package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ChangePasswordActivity;
import edu.raldavio.hhstutalent.activity.FindPasswordActivity;
import edu.raldavio.hhstutalent.activity.ResetPhoneActivity;
import edu.raldavio.hhstutalent.provider.AesEncryption;

/** A student whose phone number changed proves who he is and re-binds a new number, then sets a password. */
public class ResetPhoneJobTest extends JobTestBase {
    @Override
    protected boolean loggedIn() {
        return false;
    }

    /** Waits for the request the tap sent, then picks the option in the picker dialog it opened and confirms. */
    private void pickAfter(String path, int option) throws InterruptedException {
        // Returns once the request is recorded; the answer may still be on its way, so the dialog
        // is polled for separately.
        waitForRequest(path);
        // All three checks are needed: the latest dialog may be missing, already closed, or not
        // yet holding its NumberPicker.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(option);
        // The confirm button is found by its visible text among the dialog's TextViews.
        find(root, TextView.class, "确定").performClick();
        // Runs the main-looper work that the confirm posted, so the chosen name is in the field
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FindPasswordActivity (as LoginActivity's 忘记密码 opens it) -> 收不到验证码 -> ResetPhoneActivity. */
    private ResetPhoneActivity openFromFindPassword() {
        // The account extra carries over to ResetPhoneActivity, which shows it; this is checked at
        // the end of this method.
        Intent findIntent = intent(FindPasswordActivity.class).putExtra("account", "2023001");
        FindPasswordActivity find = open(FindPasswordActivity.class, findIntent);
        find.findViewById(R.id.find_password_can_not_receive).performClick();
        // Started for a result, so FindPasswordActivity can receive the outcome of the reset.
        Intent resetIntent = shadowOf(find).getNextStartedActivityForResult().intent;
        assertEquals(ResetPhoneActivity.class.getName(), resetIntent.getComponent().getClassName());
        ResetPhoneActivity reset = open(ResetPhoneActivity.class, resetIntent);
        assertEquals("2023001", text(reset, R.id.reset_phone_account));
        return reset;
    }

    @Test
    public void theCheckedDetailsRebindTheNumberAndLeadToANewPassword() throws Exception {
        ResetPhoneActivity reset = openFromFindPassword();
        // The name is filled before any pick; the empty-name test shows that submit refuses
        // without it.
        type(reset, R.id.reset_phone_name, "李明");

        reset.findViewById(R.id.reset_phone_school).performClick();
        pickAfter("/app/change/mobile/getSchools", 0);
        assertEquals("示范大学", text(reset, R.id.reset_phone_school));
        reset.findViewById(R.id.reset_phone_department).performClick();
        pickAfter("/app/change/mobile/getDepartments", 0);
        // The department request carries the id of the school picked before it, 10001.
        assertEquals("10001", backend.last("/app/change/mobile/getDepartments").param("schoolId"));
        assertEquals("计算机学院", text(reset, R.id.reset_phone_department));
        reset.findViewById(R.id.reset_phone_major).performClick();
        pickAfter("/app/change/mobile/getMajors", 1);
        assertEquals("301", backend.last("/app/change/mobile/getMajors").param("departmentId"));
        assertEquals("软件工程", text(reset, R.id.reset_phone_major));

        reset.findViewById(R.id.reset_phone_check).performClick();
        // The course check sends the account the screen was opened with, not anything typed.
        assertEquals("2023001", waitForRequest("/app/change/mobile/getCourse").param("userName"));
        ListView courses = reset.findViewById(R.id.reset_phone_listview);
        // Four courses come back. Position 3 is ticked next, and its id 503 becomes courseId in
        // the submit.
        waitFor(() -> courses.getCount() == 4);
        courses.performItemClick(null, 3, 3);
        // A fresh row from the adapter at position 3 shows as checked, so the tick is kept in the
        // adapter and not only in the tapped view.
        assertTrue(((android.widget.CheckBox) courses.getAdapter().getView(3, null, courses)
                .findViewById(R.id.reset_phone_adapter_checkbox)).isChecked());

        type(reset, R.id.reset_phone_number, "13912345678");
        reset.findViewById(R.id.reset_phone_getcode).performClick();
        assertEquals("13912345678", waitForRequest("/app/change/mobile/getMobileCode").param("mobile"));
        waitFor(() -> reset.getString(R.string.find_password_verify_send_success_tip).equals(toast()));
        // After a successful send the button counts down; 59 in its text shows the countdown has
        // started.
        assertTrue(text(reset, R.id.reset_phone_getcode).contains("59"));
        type(reset, R.id.reset_phone_code, "246810");

        reset.findViewById(R.id.common_first_header_tv_do).performClick();
        BackendStub.Request submit = waitForRequest("/app/change/mobile/changeMobile");
        assertEquals("POST", submit.method);
        assertEquals("2023001", submit.param("userName"));
        assertEquals("李明", submit.param("name"));
        assertEquals("301", submit.param("departmentId"));
        // 3012 is the second major, picked with option 1.
        assertEquals("3012", submit.param("majorId"));
        assertEquals("503", submit.param("courseId"));
        assertEquals("13912345678", submit.param("mobile"));
        assertEquals("246810", submit.param("code"));

        // A one-element array lets the lambda pass the polled intent out; each poll takes one
        // intent off the queue.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(reset).getNextStartedActivityForResult()) != null);
        assertEquals("资料核对通过，请设置新密码", toast());
        Intent changeIntent = next[0].intent;
        assertEquals(ChangePasswordActivity.class.getName(), changeIntent.getComponent().getClassName());
        // With changeType 4 and the timeStr from the changeMobile answer, the commit below goes to
        // /app/change/mobile/setNewPassWord.
        assertEquals(4, changeIntent.getIntExtra("changeType", 0));
        assertEquals("1773740000123", changeIntent.getStringExtra("timeStr"));
        assertEquals("2023001", changeIntent.getStringExtra("userName"));

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, changeIntent).setup().get();
        type(change, R.id.change_password_edt_new_password, "newpass6");
        type(change, R.id.change_password_edt_confirm_password, "newpass6");
        change.findViewById(R.id.change_password_btn_commit).performClick();
        BackendStub.Request set = waitForRequest("/app/change/mobile/setNewPassWord");
        assertEquals("2023001", set.param("userName"));
        // Decrypts with the same timeStr passed in the intent, so the two screens must agree on
        // that value.
        assertEquals("newpass6", AesEncryption.getInstance().decrypt(set.param("password"), "1773740000123"));
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // ChangePasswordActivity's OK is handed back by hand, and ResetPhoneActivity then finishes
        // with OK itself.
        shadowOf(reset).receiveResult(changeIntent, Activity.RESULT_OK, null);
        assertTrue(reset.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
    }

    @Test
    public void anEmptyNameIsNotSubmitted() throws Exception {
        ResetPhoneActivity reset = openFromFindPassword();
        type(reset, R.id.reset_phone_number, "13912345678");
        type(reset, R.id.reset_phone_code, "246810");
        // Number and code are filled, so the name is the only missing field.
        reset.findViewById(R.id.common_first_header_tv_do).performClick();
        assertEquals(reset.getString(R.string.reset_phone_name_empty_str), toast());
        // Gives any request sent despite the toast time to arrive before the null check.
        Thread.sleep(300);
        assertNull(backend.last("/app/change/mobile/changeMobile"));
    }
}
