/*
 * Wraps a course helper payload and exposes its course list, two counts and a status, each with a
 * fallback when no payload is present.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseCourseHelperBean extends BaseResponse {
    private ResponseCourseHelperData data;

    public ResponseCourseHelperData getData() {
        return data;
    }

    public void setData(ResponseCourseHelperData data) {
        this.data = data;
    }

    public List<CourseModel> getList() {
        if (data == null)
            return null;
        else {
            return data.getList();
        }
    }

    /**
     * Counts the list entries actually received, 0 when the list is missing; getListSize2 instead
     * returns the count stated in the payload.
     */
    public int getListSize1() {
        return getList() == null ? 0 : getList().size();

    }

    public int getListSize2() {
        return data == null ? 0 : data.getCount();

    }
    /**
     * Returns -1 when no payload is present.
     */
    public int getDelectStatus(){
        return data==null?-1:data.getStatus();
    }
}
