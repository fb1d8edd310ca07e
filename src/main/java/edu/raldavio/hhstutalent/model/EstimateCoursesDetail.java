/*
 * Holds a list of assessable courses; getCourses returns it directly, and count has no getter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class EstimateCoursesDetail {
    private int count;
    private List<EstimateCourseModel> list;

    public List<EstimateCourseModel> getCourses() {
        return this.list;
    }
}
