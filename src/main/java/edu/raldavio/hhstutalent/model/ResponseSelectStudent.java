/*
 * Wraps a course-attendance payload and returns its attend record, or null without a payload.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseSelectStudent extends BaseResponse {

    private CourseAttendDetail data;

    public CourseAttendModel getAttend(){
        return data != null ? data.getAttend() : null;
    }
}
