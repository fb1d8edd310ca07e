/*
 * Exposes the course from a course reply, or null when the detail is missing.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseCourse extends BaseResponse {
    private CourseDetail data;

    public CourseModel getCourse() {
        return data != null ? data.getCourse() : null;
    }
}
