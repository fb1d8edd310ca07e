/*
 * Callback receiving the view, position and object of an item to remove.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnRemoveItemListener {
    void onRemoveItem(Object view, int position, Object object);
}
