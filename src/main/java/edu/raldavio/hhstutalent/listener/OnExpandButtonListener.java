/*
 * Two callbacks, onExpand and onInsert, each receiving a view, an int type and an untyped object.
 */
package edu.raldavio.hhstutalent.listener;

import android.view.View;

public interface OnExpandButtonListener {
    void onExpand(View view, int type, Object object);

    void onInsert(View view, int type, Object object);
}
