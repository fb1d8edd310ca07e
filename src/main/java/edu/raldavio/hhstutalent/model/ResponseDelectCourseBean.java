/*
 * Holds a ResponseDelectCourseData payload behind a plain getter and setter; getData returns null
 * when nothing was set.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseDelectCourseBean extends BaseResponse{
    private ResponseDelectCourseData data;

    public ResponseDelectCourseData getData() {
        return data;
    }

    public void setData(ResponseDelectCourseData data) {
        this.data = data;
    }
}
