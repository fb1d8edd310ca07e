/*
 * Exposes the list of attendance rates from the reply's detail, or null when no detail is present.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseCourseAttendRate extends BaseResponse {
    private CourseAttendRateDetail data;

    public List<LessonAttendRateModel> getRates() {
        return data != null ? data.getRates() : null;
    }
}
