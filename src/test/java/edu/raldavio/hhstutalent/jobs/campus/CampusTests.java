package edu.raldavio.hhstutalent.jobs.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.MenuHelper;

/** What the campus and meeting job tests share: the home menu's way in and finding shown rows by text. */
public final class CampusTests {
    private CampusTests() {
    }

    /** Taps the home menu entry as HomePageFragment does (MenuHelper) and gives the Intent it starts. */
    public static Intent menu(UserModel user, String name, Class<?> expected) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MenuHelper.goToPage(home, user, name, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(name + " started nothing", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View findText(View root, String text) {
        return JobTestBase.find(root, text);
    }

    public static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The nearest view around v (v included) with this id. */
    public static View up(View v, int id) {
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("no parent with the id", v);
        return v;
    }

    /** In the picker dialog now showing, sets its wheels in order to these values and taps 确定. */
    public static void pick(int... values) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no picker showing", dialog);
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectWheels(View v, java.util.List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) {
            out.add((android.widget.NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the screen and gives its window focus; screens that load on first focus start then. */
    public static <T extends Activity> T openFocused(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return controller.get();
    }
}
