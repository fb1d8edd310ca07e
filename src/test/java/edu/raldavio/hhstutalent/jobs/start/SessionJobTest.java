package edu.raldavio.hhstutalent.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonDialogActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.SPUtils;

/** The version check and its update dialog, a forced re-login, and logging out from the My tab. */
public class SessionJobTest extends JobTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Answers from a data folder of the test's own over the default data. */
    private void answer(String path, String json) throws Exception {
        File dir = tmp.newFolder();
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        backend.stop();
        backend = new BackendStub(dir, new File("stubs/server/data")).start();
    }

    private static String startedClass(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** The first screen of the class that the app starts, past any other screens it starts before. */
    private static Intent waitForStarted(Class<?> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null && screen.getName().equals(startedClass(started[0])));
        return started[0];
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogWhichDownloadsThroughTheBrowser() throws Exception {
        answer("file/version/android.json.json", "{\"version\":\"99.0.0\",\"url\":\"https://file.campus-app.example/apk/app-99.apk\",\"deprecated\":[]}");
        // the user agreed to the agreement version the stand-in gives
        SPUtils.put(RuntimeEnvironment.getApplication(), "AgreementVersion", 1);
        // the start-up checks run when the window first gets the focus
        Robolectric.buildActivity(MainTabActivity.class, intent(MainTabActivity.class)).setup().windowFocusChanged(true);
        waitForRequest("/file/version/android.json");
        Intent dialog = waitForStarted(CommonDialogActivity.class);
        assertEquals(2, dialog.getIntExtra("dialogViewType", 0));
        assertEquals("https://file.campus-app.example/apk/app-99.apk", dialog.getStringExtra("downloadUrl"));

        // a browser on the device
        android.content.pm.ResolveInfo browserInfo = new android.content.pm.ResolveInfo();
        browserInfo.activityInfo = new android.content.pm.ActivityInfo();
        browserInfo.activityInfo.packageName = "com.example.browser";
        browserInfo.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browserInfo);
        CommonDialogActivity update = Robolectric.buildActivity(CommonDialogActivity.class, dialog).setup().get();
        update.findViewById(R.id.common_dialog_activity_btn_right).performClick();
        Intent browser = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://file.campus-app.example/apk/app-99.apk"), browser.getData());
    }

    @Test
    public void aLoginTheServerNoLongerKnowsSendsTheUserToLogIn() throws Exception {
        open(MainTabActivity.class);
        while (nextStarted() != null) {
            // screens the main tab opened by itself
        }
        Message notify = new Message();
        notify.arg1 = 1;
        AppHandler.getInstance().enableNotify(notify, 1);
        // the daily reminder may still open after the drain above: wait past it for the login
        Intent login = waitForStarted(LoginActivity.class);
        assertEquals(3, login.getIntExtra("loginTo", 0));
        assertFalse(AppHandler.getInstance().isLogin());
    }

    @Test
    public void logOutFromTheMyTab() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.main_tab_my_llyt).performClick();
        waitFor(() -> main.findViewById(R.id.user_btn_logout) != null);
        while (nextStarted() != null) {
            // screens the main tab opened by itself
        }
        main.findViewById(R.id.user_btn_logout).performClick();
        // the daily reminder may still open after the drain above: wait past it for the login
        Intent login = waitForStarted(LoginActivity.class);
        assertFalse(AppHandler.getInstance().isLogin());
        waitForRequest("/logout");
        assertTrue(main.isFinishing());
    }
}
