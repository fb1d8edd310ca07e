/*
 * Callback receiving three untyped objects and two int ids, cid and did, in one call.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnLocationListener {
    void onLocation(Object pObject, Object cObject, Object dObject, int cid, int did);
}
