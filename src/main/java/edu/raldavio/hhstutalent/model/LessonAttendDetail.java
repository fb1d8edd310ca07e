/*
 * Carries one attendance record and a list of attendance records, exposed read-only through
 * getAttend and getAttends.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class LessonAttendDetail {
    private LessonAttendModel attendance;
    private int count;
    private List<LessonAttendModel> list;

    public List<LessonAttendModel> getAttends() {
        return this.list;
    }

    public LessonAttendModel getAttend() {
        return this.attendance;
    }

}
