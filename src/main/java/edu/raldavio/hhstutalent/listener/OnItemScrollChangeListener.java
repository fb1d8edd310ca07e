/*
 * Callback receiving a view and an int position when a scroll change is reported.
 */
package edu.raldavio.hhstutalent.listener;

import android.view.View;

public interface OnItemScrollChangeListener {
    void onChange(View view, int position);
}
