/*
 * Robolectric test that starts the app from its launcher activity against a local BackendStub and
 * follows each activity the app starts on its own. It then prints every visible text of the
 * resulting screen, or of a dialog that is showing, and saves a PNG of it. The backend is stopped
 * in a finally block, so a failing step still shuts it down.
 */
package edu.raldavio.hhstutalent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import edu.raldavio.hhstutalent.activity.WelcomeActivity;

/**
 * The start command (README): launches the launcher activity under Robolectric with the backend
 * stand-in, prints the texts of the screen that shows and writes its screenshot to
 * target/start-screen.png. Run with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStub backend = new BackendStub().start();
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Intent next;
            // follow the screens the app starts by itself (the launcher hands on to the splash)
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                // Idling runs the messages already due on the main looper, so any activity they
                // start is seen by the next check.
                shadowOf(Looper.getMainLooper()).idle();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog that is still showing counts as the screen; otherwise the last activity's
            // window is used.
            View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName() + (screen != activity.getWindow().getDecorView() ? " (dialog)" : ""));
            printTexts(screen);
            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                screenshot(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped along with their whole subtree, and empty texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Bitmap screenshot(View view) {
        // A view that has not been laid out has size 0, which createBitmap rejects, so 1080x1920
        // is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view tree renders into the bitmap through the canvas; the NATIVE graphics mode on
        // the class makes Robolectric draw real pixels.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
