/*
 * Drives the scan flow from the main screen. It grants the camera permission, opens the 我的 tab and
 * taps the header's back view, which must start the scanner and ask it for QR codes. It then hands
 * a scan result back to the main activity as if the scanner had returned it. The result text must
 * reach the web page screen unchanged as its url extra and be the page that screen loads.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.ScanActivity;

/** Scan a QR code from the 我的 tab and open the page it names. */
public class ScanJobTest extends HomeJobBase {
    @Test
    public void scannedCodeOpensItsPage() throws Exception {
        // Granted before the main screen opens, so the tap below can start the scanner without a
        // permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainTabActivity main = openMain();
        View my = openMyTab(main);
        // Cleared after the tab is built, so the intent awaited below comes from the header tap
        // and not from opening the screen.
        clearStarted();
        my.findViewById(R.id.common_first_header_llyt_back).performClick();
        Intent scan = waitForStarted();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("QR_CODE", scan.getStringExtra(Intents.Scan.FORMATS));

        Intent result = new Intent();
        result.putExtra(Intents.Scan.RESULT, "https://bsm.campus.example/wap/activity/sign?code=HD2025");
        result.putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        // The result is paired with the scanner intent the main activity started, with RESULT_OK,
        // just as a real return from the scanner would arrive.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://bsm.campus.example/wap/activity/sign?code=HD2025", page.getStringExtra("url"));
        // The opened web screen must load exactly the scanned address.
        assertEquals("https://bsm.campus.example/wap/activity/sign?code=HD2025", loadedUrl(open(CommonWebBrowseActivity.class, page)));
    }
}
