/*
 * Click and long-click callbacks for a comment at a position, plus OnCommentUser taking only an
 * object.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnCommentClickListener {
    void onClick(Object source, int position, Object object);
    void onLongClick(Object source, int position, Object object);
    void OnCommentUser(Object object);
}
