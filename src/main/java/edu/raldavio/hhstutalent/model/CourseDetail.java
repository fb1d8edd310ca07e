/*
 * Single-field wrapper whose getCourse returns the nested CourseModel, or null if none was set.
 */
package edu.raldavio.hhstutalent.model;

public class CourseDetail {
    private CourseModel course;

    public CourseModel getCourse() {
        return this.course;
    }
}
