package edu.raldavio.hhstutalent.jobs.home;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.config.AppConfig;
import edu.raldavio.hhstutalent.provider.StorageUtil;
import edu.raldavio.hhstutalent.provider.SPUtils;

/** The home-tab jobs start at MainTabActivity as the logged-in user reaches it. */
public abstract class HomeJobBase extends JobTestBase {
    /** What StartActivity sets up before the main screen: the app's folders (the home page caches its data there). */
    protected static void startUp() {
        AppConfig.getInstance().init();
        StorageUtil.createAllFolders(RuntimeEnvironment.getApplication());
    }

    /** Opens the main screen with today's reminder already seen, so it does not pop up over the job. */
    protected MainTabActivity openMain() {
        startUp();
        SPUtils.put(RuntimeEnvironment.getApplication(), "remindData", Calendar.getInstance().get(Calendar.DATE));
        return open(MainTabActivity.class);
    }

    /** Opens the 我的 tab and gives its page (the header ids repeat in the home page, so look views up in it). */
    protected static android.view.View openMyTab(MainTabActivity main) {
        main.findViewById(edu.raldavio.hhstutalent.R.id.main_tab_my_llyt).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof edu.raldavio.hhstutalent.fragment.home.UserFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no UserFragment");
    }

    /** Drops the screens the app started so far (pop-ups of the start). */
    protected static void clearStarted() {
        while (nextStarted() != null) {
        }
    }
}
