/*
 * Holds a list of per-student attendance rows; getAttends returns the list unchanged, and count
 * has no getter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class CourseAttendListDetail {
    private int count;
    private List<CourseAttendModel> list;

    public List<CourseAttendModel> getAttends() {
        return this.list;
    }
}
