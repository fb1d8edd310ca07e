/*
 * Callback receiving a view, its position and the news object to open.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnNewsListener {
    void onOpenNews(Object view, int position, Object news);
}
