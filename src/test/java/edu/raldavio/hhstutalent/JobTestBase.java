package edu.raldavio.hhstutalent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.LoginHandler;

/**
 * What the job tests share: the backend stand-in with the default data (stubs/server/data) under
 * the data of the user who logs in (stubs/server/users/&lt;user&gt;), that user logged in through
 * LoginHandler as LoginActivity does, and helpers to open screens and wait for their requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected BackendStub backend;
    private java.util.Set<Thread> threadsBefore;

    /** "student" (the default data), or a folder of stubs/server/users such as "teacher". */
    protected String user() {
        return "student";
    }

    protected boolean loggedIn() {
        return true;
    }

    @Before
    public void startBackendAndLogIn() throws Exception {
        // AppHandler is a singleton that outlives each test's activities: drop the listeners that
        // earlier tests' screens registered
        java.lang.reflect.Field listeners = AppHandler.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        listeners.set(AppHandler.getInstance(), null);
        // LocationUtils keeps the location service of the application that first asked
        java.lang.reflect.Field location = edu.raldavio.hhstutalent.provider.LocationUtils.class.getDeclaredField("sInstance");
        location.setAccessible(true);
        location.set(null, null);
        // the double-click guard's last click of an earlier test
        java.lang.reflect.Field lastClick = edu.raldavio.hhstutalent.provider.Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        threadsBefore = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        File data = new File("stubs/server/data");
        backend = "student".equals(user()) ? new BackendStub(data) : new BackendStub(new File("stubs/server/users/" + user()), data);
        backend.start();
        if (loggedIn()) {
            Message login = LoginHandler.getInstance().normalLogin("2023001", "secret", "device-1");
            assertEquals(102, login.what);
        }
    }

    /**
     * The request threads that this test's screens started end first, so that none answers into
     * the next test's looper; threads that run on (timers, polls) get three seconds in all.
     */
    @After
    public void stopBackend() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            long left = end - System.currentTimeMillis();
            if (!threadsBefore.contains(worker) && worker.getName().startsWith("Thread-") && left > 0) {
                worker.join(left);
            }
        }
        backend.stop();
    }

    /** Fails unless each request thread that this test's screens started ends within two seconds. */
    protected void assertRequestThreadsEnd() throws InterruptedException {
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (!threadsBefore.contains(worker) && worker.getName().startsWith("Thread-")) {
                worker.join(2000);
                if (worker.isAlive()) {
                    fail("still running: " + worker.getName());
                }
            }
        }
    }

    /** Restarts the stand-in with no data, so that every request fails as when the server cannot be reached. */
    protected void answerNothing() throws java.io.IOException {
        backend.stop();
        backend = new BackendStub(java.nio.file.Files.createTempDirectory("answers-nothing").toFile()).start();
    }

    /** Taps the screen's button while the stand-in answers nothing, then closes the screen as closeOnceAsked does. */
    protected void closeWhileRequestFails(org.robolectric.android.controller.ActivityController<?> screen, int button, String path) throws Exception {
        answerNothing();
        screen.get().findViewById(button).performClick();
        closeOnceAsked(screen, path, 1);
    }

    /**
     * The user leaves the screen after the stand-in got the path's request the given number of
     * times and the answer's message is queued, but before the main looper handles it; then the
     * looper runs it.
     */
    protected void closeOnceAsked(org.robolectric.android.controller.ActivityController<?> screen, String path, long times) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (backend.requests().stream().filter(r -> r.path.equals(path)).count() < times) {
            if (System.currentTimeMillis() > end) {
                fail("not asked: " + path);
            }
            Thread.sleep(20);
        }
        Thread.sleep(300);
        screen.get().finish();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, intent(cls));
    }

    /**
     * Runs the main looper until the condition holds (background requests post their results
     * there); the looper's clock goes on 50 ms a round, so delayed messages come due too.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Waits until the stand-in got a request to the path, then lets the screen take the answer. */
    protected BackendStub.Request waitForRequest(String path) throws InterruptedException {
        waitFor(() -> backend.last(path) != null);
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idle();
        return backend.last(path);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The system WebView inside a web screen's X5 WebView (field mWebView of CommonWebBrowseActivity and kin). */
    protected static android.webkit.WebView systemWebView(Activity web) throws Exception {
        Class<?> c = web.getClass();
        java.lang.reflect.Field field = null;
        while (field == null && c != null) {
            try {
                field = c.getDeclaredField("mWebView");
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        field.setAccessible(true);
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) field.get(web)).getView();
    }

    /** The URL that a web screen loaded. */
    protected static String loadedUrl(Activity web) throws Exception {
        return shadowOf(systemWebView(web)).getLastLoadedUrl();
    }

    /** Calls a method of the page's JS bridge object ("mDevice") as the page would. */
    protected static Object callBridge(Activity web, String method, Object... args) throws Exception {
        Object bridge = shadowOf(systemWebView(web)).getJavascriptInterface("mDevice");
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Waits for the app to start an activity and gives its Intent. */
    protected static Intent waitForStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A user's tap: screens drop a second tap within 500 ms (Utils.isFastDoubleClick). */
    public static void tap(View v) throws InterruptedException {
        Thread.sleep(600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    /** A user's tap: only a view that shows can be tapped. */
    protected static void tapShown(View v) {
        if (!v.isShown()) fail("not shown: " + v);
        v.performClick();
    }

    /** The text of the TextView with the id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first TextView under root (root included) that shows exactly the text, or null. */
    public static TextView find(View root, String text) {
        return (TextView) find(root, TextView.class, text);
    }

    /** The first TextView with the id under root (root included) that shows exactly the text, or null. */
    public static TextView find(View root, int id, String text) {
        return (TextView) first(root, v -> v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view of the type under view (view included) that shows the text (any text when null), or null. */
    public static View find(View view, Class<?> type, String text) {
        return first(view, v -> type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())));
    }

    /** The first view under view (view included, depth first) that matches, or null. */
    private static View first(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The direct child of group that is a TextView showing exactly the text, or null. */
    public static TextView child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }
}
