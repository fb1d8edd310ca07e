/*
 * Pairs a course with its rating summary: getScore returns stars, and getStatus turns
 * current_semester into a boolean.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class CourseRecordModel implements Serializable {
    private CourseModel course;
    private int assess_count;
    private int current_semester;
    private int stars;
    private String semester;

    public int getScore() {
        return stars;
    }

    public int getAssess() {
        return assess_count;
    }

    public String getSemester() {
        return semester;
    }

    public Boolean getStatus() {
        // Only the value 1 yields true; 0 or any other number yields false.
        return current_semester == 1 ? true : false;
    }

    public CourseModel getCourse() {
        return course;
    }
}
