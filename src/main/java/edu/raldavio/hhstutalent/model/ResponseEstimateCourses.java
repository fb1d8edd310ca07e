/*
 * Exposes the list of EstimateCourseModel entries from the reply's detail, or null when there is
 * no detail.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseEstimateCourses extends BaseResponse {
    private EstimateCoursesDetail data;

    public List<EstimateCourseModel> getCourses() {
        return data != null ? data.getCourses() : null;
    }
}
