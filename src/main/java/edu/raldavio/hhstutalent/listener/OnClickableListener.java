/*
 * Callback receiving a click's source and an untyped payload object, both as Object.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnClickableListener {
    void onClick(Object source, Object object);
}
