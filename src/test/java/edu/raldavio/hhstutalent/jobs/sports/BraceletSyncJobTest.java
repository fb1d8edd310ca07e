/*
 * Checks the sync button for the sport user, whose bracelet the base class puts in reach. It
 * verifies the upload body, the reload of today's data that follows, the change to the connected
 * label, and the device page opened from that same label. countRequests tallies stub requests by
 * exact path, so the test can wait for one more dynamic-data load than it saw before syncing.
 */
package edu.raldavio.hhstutalent.jobs.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.joda.time.DateTime;
import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BraceletDeviceActivity;
import edu.raldavio.hhstutalent.activity.SportsHomeActivity;

/** The sport-school user's bound bracelet is connected, its steps synced and uploaded, its device page shown. */
public class BraceletSyncJobTest extends BraceletTestBase {
    @Override
    protected String user() {
        // Runs these tests as the stub user named sport, whose bound bracelet makes the home start
        // disconnected rather than unbound.
        return "sport";
    }

    @Test
    public void syncUploadsTheBraceletDaysSinceTheLastSync() throws Exception {
        SportsHomeActivity home = openHome();
        TextView state = home.findViewById(R.id.sports_home_bracelet_state_tv);
        assertEquals("未连接", state.getText().toString());
        // The baseline is taken after openHome has already loaded this path, so after the sync
        // exactly one more load is expected.
        int dynamicLoads = countRequests("/sportapp/sport-app/app/index/dynamic/data");

        home.findViewById(R.id.sports_sync_data_tv).performClick();
        BackendStub.Request upload = waitForRequest("/sportapp/sport-app/app/report/data/synchronize");
        // The upload carries a non-empty BToken header.
        assertTrue(upload.header("BToken").length() > 0);
        JSONObject sent = JSON.parseObject(upload.body);
        // The base setting gives this value in lower case; it is uploaded in upper case.
        assertEquals("0C1E00F4A2", sent.getString("fiveMinuteData"));
        // 上次同步是 2026-12-15：那天起的记录上传，距离由公里换成米；之前的一天不传
        JSONArray days = sent.getJSONArray("stepOneDayAllInfos");
        // With the earliest stored day dropped, two of the three days go up.
        assertEquals(2, days.size());
        assertEquals("20261215", days.getJSONObject(0).getString("calendar"));
        // Worked through: 3.25 km in the setting becomes 3250 m here, 1.25 becomes 1250 and 2.0
        // becomes 2000. The 0.01 tolerance absorbs float rounding.
        assertEquals(3250f, days.getJSONObject(0).getFloatValue("distance"), 0.01f);
        assertEquals(1250f, days.getJSONObject(0).getFloatValue("runDistance"), 0.01f);
        assertEquals(2000f, days.getJSONObject(0).getFloatValue("walkDistance"), 0.01f);
        // The base class builds this day from the current date too, so it matches whenever the
        // test runs.
        assertEquals(DateTime.now().toString("yyyyMMdd"), days.getJSONObject(1).getString("calendar"));
        assertEquals(2500f, days.getJSONObject(1).getFloatValue("distance"), 0.01f);

        // 同步成功后重新取当天数据，手环显示已连接
        waitFor(() -> countRequests("/sportapp/sport-app/app/index/dynamic/data") == dynamicLoads + 1);
        // The label turns connected only after the sync, so this is awaited rather than asserted.
        waitFor(() -> "已连接".equals(state.getText().toString()));

        // With a bracelet bound, the same state layout that opens the scan in the bind test opens
        // the device page instead.
        home.findViewById(R.id.sports_home_bracelet_state_llyt).performClick();
        Intent device = waitForStarted();
        assertEquals(BraceletDeviceActivity.class.getName(), device.getComponent().getClassName());
        BraceletDeviceActivity page = open(BraceletDeviceActivity.class, device);
        assertEquals(MAC, ((TextView) page.findViewById(R.id.bracelet_device_mac_tv)).getText().toString());
        TextView version = page.findViewById(R.id.bracelet_device_firmware_version_tv);
        // The firmware version comes from the bracelet setting after the page opens, so the label
        // is awaited.
        waitFor(() -> "V1.2.6".equals(version.getText().toString()));
    }

    /**
     * Counts every request the stub recorded whose path equals the given one exactly, including
     * loads made before the test's own steps.
     */
    private int countRequests(String path) {
        int n = 0;
        for (BackendStub.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
