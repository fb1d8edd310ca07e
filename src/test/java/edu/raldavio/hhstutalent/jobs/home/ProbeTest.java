package edu.raldavio.hhstutalent.jobs.home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.activity.MainTabActivity;

public class ProbeTest extends JobTestBase {
    @Test
    public void probe() throws Exception {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, intent(MainTabActivity.class)).setup();
        c.get().onWindowFocusChanged(true);
        Thread.sleep(2000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (backend.BackendStub.Request r : backend.requests()) System.out.println("REQ " + r);
        android.content.Intent i;
        while ((i = nextStarted()) != null) System.out.println("STARTED " + i + " " + i.getExtras());
        System.out.println("TOAST " + toast());
    }
}
