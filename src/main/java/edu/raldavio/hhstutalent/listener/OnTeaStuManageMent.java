/*
 * Two callbacks, delete and add, each receiving only an int id.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnTeaStuManageMent {
    void delete(int id);

    void add(int id);
}
