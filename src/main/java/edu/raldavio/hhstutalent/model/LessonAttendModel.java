/*
 * Holds one student's attendance entry for a date and lesson index, and turns its attendance_type
 * text into an AttendType. Only id, date, index and the leave flag have setters; the student,
 * type, validity and timestamps have none.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class LessonAttendModel implements Serializable {
    private int id;
    private String date;
    private UserModel student;
    private String attendance_type;
    private int index;
    private int valid;
    private long create_time;
    private long update_time;
    /**
     * Starts false and is changed only through setAskForLeaveByAPP.
     */
    private boolean isAskForLeaveByAPP = false;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public UserModel getStudent() {
        return this.student;
    }

    /**
     * Checks exact, case-sensitive matches in turn, so "sick" gives Sick while "Sick" or any
     * unlisted text falls through to Normal. attendance_type must be non-null because equals is
     * called on it.
     */
    public AttendType getAttend() {
        if (attendance_type.equals("late"))
            return AttendType.Late;
        if (attendance_type.equals("early"))
            return AttendType.Early;
        if (attendance_type.equals("affair"))
            return AttendType.Affair;
        if (attendance_type.equals("sick"))
            return AttendType.Sick;
        if (attendance_type.equals("absent"))
            return AttendType.Absent;
        if (attendance_type.equals("ignore"))
            return AttendType.Ignore;
        return AttendType.Normal;
    }

    public int getValid() {
        return this.valid;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isAskForLeaveByAPP() {
        return isAskForLeaveByAPP;
    }

    public void setAskForLeaveByAPP(boolean askForLeaveByAPP) {
        isAskForLeaveByAPP = askForLeaveByAPP;
    }
}
