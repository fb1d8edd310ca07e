/*
 * Drives bracelet binding from the sports home: the scan list, then the profile form popup, then
 * the bind request and the success step. openBind goes home to scan to row click and leaves the
 * form showing, so each test then reads the form as the latest popup window. The first test checks
 * the JSON body of the bind request and that the scan screen finishes with RESULT_OK. The second
 * test checks that an out-of-range age is stopped with a toast and no request.
 */
package edu.raldavio.hhstutalent.jobs.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BindBraceletActivity;
import edu.raldavio.hhstutalent.activity.SportsHomeActivity;

/** Bind a bracelet from the sports home (scan, form, bind request, connect). */
public class BraceletBindJobTest extends BraceletTestBase {
    /** The student from the home sports icon has no bracelet yet: 绑定手环 opens the scan. */
    private BindBraceletActivity openBind(SportsHomeActivity home) throws InterruptedException {
        assertEquals("绑定手环", ((TextView) home.findViewById(R.id.sports_home_bracelet_state_tv)).getText().toString());
        // The whole row layout is the click target, not only the label checked above.
        home.findViewById(R.id.sports_home_bracelet_state_llyt).performClick();
        // waitForStarted is used because the scan screen starts only after the click is handled.
        Intent bind = waitForStarted();
        assertEquals(BindBraceletActivity.class.getName(), bind.getComponent().getClassName());
        BindBraceletActivity scan = open(BindBraceletActivity.class, bind);
        ListView list = scan.findViewById(R.id.bind_bracelet_list);
        // The base setup puts two devices in reach, yet the list is expected to settle at exactly
        // one row, the one checked below.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row from the adapter, so its texts can be
        // read without laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("B-Band HH01", ((TextView) row.findViewById(R.id.bind_bracelet_adapter_device_name)).getText().toString());
        // The signal strength comes from the base setting file, -58 for MAC, shown as plain text.
        assertEquals("-58", ((TextView) row.findViewById(R.id.bind_bracelet_adapter_device_rssi)).getText().toString());
        // Clicking the row is what opens the form popup that the callers read next.
        list.performItemClick(row, 0, 0);
        return scan;
    }

    @Test
    public void aScannedBraceletIsBoundAndConnected() throws Exception {
        SportsHomeActivity home = openHome();
        BindBraceletActivity scan = openBind(home);
        // The form is a popup window, not an activity, so it is taken as the newest popup recorded
        // by the application shadow.
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((RadioButton) form.findViewById(R.id.bind_bracelet_pop_boy_rbt)).isChecked());
        // Sex and height arrive prefilled. Only the weight is typed, so the body below shows both
        // prefilled and typed values.
        assertEquals("175", ((EditText) form.findViewById(R.id.bind_bracelet_pop_height_edt)).getText().toString());
        ((EditText) form.findViewById(R.id.bind_bracelet_pop_weight_edt)).setText("68");
        // Submitting the form sends the bind request asynchronously, so the next step waits for it
        // at the stub backend.
        form.findViewById(R.id.bind_bracelet_pop_surt_tv).performClick();

        JSONObject sent = JSON.parseObject(waitForRequest("/sportapp/sport-app/device/bind").body);
        assertEquals(MAC, sent.getString("mac"));
        assertEquals("B-Band HH01", sent.getString("deviceName"));
        assertEquals("男", sent.getString("sex"));
        // Age and sex were never typed, so these are the form's own values, sent as strings.
        assertEquals("19", sent.getString("age"));
        assertEquals("175", sent.getString("height"));
        assertEquals("68", sent.getString("weight"));
        // 绑定成功后连上手环
        waitFor(() -> form.findViewById(R.id.bind_bracelet_pop_success_llyt).getVisibility() == View.VISIBLE);
        // The success button shows only after the bind succeeds, hence the wait for the success
        // layout above.
        form.findViewById(R.id.bind_bracelet_success_btn).performClick();
        // Finishing with RESULT_OK is what this scan screen reports back to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void anAgeOutOfRangeIsRefused() throws Exception {
        BindBraceletActivity scan = openBind(openHome());
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.bind_bracelet_pop_age_edt)).setText("2");
        // Age 2 is typed into the otherwise prefilled form, so age is the only field that can be
        // refused.
        form.findViewById(R.id.bind_bracelet_pop_surt_tv).performClick();
        // The refusal is the age-tips string shown as a toast.
        assertEquals(scan.getString(R.string.bind_bracelet_pop_age_tips_str), toast());
        // No request is expected, so there is nothing to wait for. A short sleep gives any bind
        // request time to reach the stub before checking that none did.
        Thread.sleep(200);
        assertNull(backend.last("/sportapp/sport-app/device/bind"));
    }
}
