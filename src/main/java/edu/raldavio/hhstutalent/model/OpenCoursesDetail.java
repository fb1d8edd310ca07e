/*
 * Groups the open course list with the grade and department lists; getOpens returns list,
 * getDeparts returns departments, and count has no getter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class OpenCoursesDetail {
    private int count;
    private List<DepartModel> departments;
    private List<OpenCourseModel> list;
    private List<Integer> grades;

    public List<OpenCourseModel> getOpens() {
        return list;
    }

    public List<Integer> getGrades() {
        return grades;
    }

    public List<DepartModel> getDeparts() {
        return departments;
    }
}
