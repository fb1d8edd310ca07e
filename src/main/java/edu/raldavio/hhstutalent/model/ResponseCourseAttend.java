/*
 * Exposes the course attendance entries from the reply's detail, or null when no detail was
 * received.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseCourseAttend extends BaseResponse {
    private CourseAttendListDetail data;

    public List<CourseAttendModel> getAttends() {
        return data != null ? data.getAttends() : null;
    }
}
