/*
 * Callback receiving a view, an int action code and an untyped extra value.
 */
package edu.raldavio.hhstutalent.listener;

import android.view.View;

public interface OnStateChangeListener {
    void onStateChange(View view, int action, Object extend);
}
