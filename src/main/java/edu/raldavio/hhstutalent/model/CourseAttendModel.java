/*
 * Holds one student's presence and absence tallies within a course, exposed as getAttend and
 * getAbsent.
 */
package edu.raldavio.hhstutalent.model;

public class CourseAttendModel {
    private UserModel student;
    private int presence_count;
    private int absence_count;
    private int index;

    public UserModel getStudent() {
        return this.student;
    }

    public int getAttend() {
        return this.presence_count;
    }

    public int getAbsent() {
        return this.absence_count;
    }

    /**
     * Set by the caller; no other method here writes it, so it stays 0 until set.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
