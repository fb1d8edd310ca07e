/*
 * Wrapper exposing its attendance field through getAttend, without null checks.
 */
package edu.raldavio.hhstutalent.model;

public class CourseAttendDetail {
    private CourseAttendModel attendance;

    public CourseAttendModel getAttend() {
        return attendance;
    }
}
