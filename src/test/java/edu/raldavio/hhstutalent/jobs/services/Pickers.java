package edu.raldavio.hhstutalent.jobs.services;

import static edu.raldavio.hhstutalent.JobTestBase.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Picks an option in the picker dialog that shows (com.bigkoo.pickerview) and confirms it, as a user does. */
final class Pickers {
    private Pickers() {
    }

    static void pick(int option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(option);
        find(root, TextView.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
