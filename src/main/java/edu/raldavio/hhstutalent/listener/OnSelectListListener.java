/*
 * Callback receiving only an int type when a list is to be opened.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnSelectListListener {
    void openList(int type);
}
