/*
 * Callback receiving a view, its position and the course object to open.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnOpenCourseListener {
    void onOpenCourse(Object view, int position, Object course);
}
