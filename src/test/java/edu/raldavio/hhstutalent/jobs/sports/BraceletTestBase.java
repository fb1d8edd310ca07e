/*
 * Sets up both sides of a bracelet run before each test. One side is a JSON setting file naming
 * the devices in reach, the firmware version, stored days and five-minute data, published through
 * a system property. The other is a Bluetooth LE capable phone with Bluetooth on, scan and connect
 * permissions granted, and device names assigned. The property is cleared after each test, and
 * openHome returns only once today's dynamic data has drawn the step count.
 */
package edu.raldavio.hhstutalent.jobs.sports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.SportsHomeActivity;

/** The bracelet in reach (the SDK stand-in's setting) and the phone's Bluetooth, for the bind and sync tests. */
public abstract class BraceletTestBase extends JobTestBase {
    /**
     * MAC is the device the bind and sync tests expect. OTHER_MAC is a second device in reach that
     * carries a different name.
     */
    static final String MAC = "C4:7C:8D:6A:3B:21";
    static final String OTHER_MAC = "D0:62:2C:11:45:9A";

    /**
     * Owns the setting file, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void braceletInReach() throws Exception {
        // 手环 SDK 替身报告的内容：在近处的两台手环、固件版本、手环里记下的几天和五分钟步数
        String today = DateTime.now().toString("yyyyMMdd");
        // Distances here are in kilometres, which the sync test expects in metres. The last day
        // uses today's date, so it is always the current day.
        String setting = "{\"devices\":[{\"mac\":\"" + MAC + "\",\"rssi\":-58},{\"mac\":\"" + OTHER_MAC + "\",\"rssi\":-71}],"
                + "\"version\":\"V1.2.6\","
                + "\"days\":[{\"calendar\":\"20261214\",\"distance\":1.5,\"runDistance\":0.5,\"walkDistance\":1.0},"
                + "{\"calendar\":\"20261215\",\"distance\":3.25,\"runDistance\":1.25,\"walkDistance\":2.0},"
                + "{\"calendar\":\"" + today + "\",\"distance\":2.5,\"runDistance\":0.75,\"walkDistance\":1.75}],"
                + "\"fiveMinuteData\":\"0c1e00f4a2\"}";
        File file = folder.newFile("bracelet.json");
        Files.write(file.toPath(), setting.getBytes(StandardCharsets.UTF_8));
        // Tests open their activities after this method, so the path is set before any screen
        // starts.
        System.setProperty("hhstutalent.bracelet", file.getPath());

        // 手机这边：支持 BLE、蓝牙已开、蓝牙权限已给，附近设备的名字由系统给出
        Application app = RuntimeEnvironment.getApplication();
        // Declares Bluetooth LE support on the shadow package manager so a check for that feature
        // succeeds.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Device names come from the Bluetooth shadow, since the setting file carries only MAC and
        // signal strength.
        shadowOf(adapter.getRemoteDevice(MAC)).setName("B-Band HH01");
        shadowOf(adapter.getRemoteDevice(OTHER_MAC)).setName("Mi Smart Band");
    }

    @After
    public void noBracelet() {
        // Clearing the property keeps the bracelet setting from reaching later tests in the same
        // JVM.
        System.clearProperty("hhstutalent.bracelet");
    }

    SportsHomeActivity openHome() throws InterruptedException {
        SportsHomeActivity home = open(SportsHomeActivity.class);
        // Returns only after the dynamic index data was requested and its step count of 6000 is on
        // screen, so callers start from a drawn home.
        waitForRequest("/sportapp/sport-app/app/index/dynamic/data");
        waitFor(() -> "6000".equals(((TextView) home.findViewById(R.id.sports_step_tv)).getText().toString()));
        return home;
    }
}
