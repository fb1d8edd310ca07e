/*
 * Four callbacks for one entry, covering click, long click, copy and header click; each receives
 * the same view, position and object.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnMessageListener {
    void onClick(Object view, int position, Object object);

    void onLongClick(Object view, int position, Object object);

    void onCopy(Object view, int position, Object object);

    void onHeaderClick(Object view, int position, Object object);
}
