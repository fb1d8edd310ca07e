/*
 * Wraps a list of per-lesson attendance rates; getRates returns that list directly, and count has
 * no getter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class CourseAttendRateDetail {
    private int count;
    private List<LessonAttendRateModel> list;

    public List<LessonAttendRateModel> getRates() {
        return this.list;
    }
}
