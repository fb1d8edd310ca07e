/*
 * Callback whose only argument is a URL string, passed on a click.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnStuProcessListener {
    void onclick(String url);
}
