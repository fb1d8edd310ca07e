/*
 * Click and long-click callbacks that receive the view, its list position and an untyped item.
 */
package edu.raldavio.hhstutalent.listener;

import android.view.View;

public interface OnCustomItemClickListener {
    void onCustomItemClick(View view, int position, Object object);

    void onCustomItemLongClick(View view, int position, Object object);
}
