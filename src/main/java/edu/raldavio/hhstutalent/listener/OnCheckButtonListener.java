/*
 * Callback receiving a view and the checked state it now reports.
 */
package edu.raldavio.hhstutalent.listener;

import android.view.View;

public interface OnCheckButtonListener {
    void onCheckedChanged(View view, boolean isChecked);
}
