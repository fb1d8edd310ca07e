/*
 * Callback receiving only a URL string when an item's detail is requested.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnDetailItemListener {
    void onDetail(String url);
}
