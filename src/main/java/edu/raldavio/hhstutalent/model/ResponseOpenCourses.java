/*
 * Wraps the open-course payload and exposes its course, grade and department lists. Each list
 * getter returns null instead of throwing when the payload is missing.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseOpenCourses extends BaseResponse {

    private OpenCoursesDetail data;

    public OpenCoursesDetail getDetail(){
        return data;
    }

    public List<OpenCourseModel> getOpens(){
        return data != null ? data.getOpens() : null;
    }

    public List<Integer> getGrades(){
        return data != null ? data.getGrades() : null;
    }

    public List<DepartModel> getDeparts(){
        return data != null ? data.getDeparts() : null;
    }
}
