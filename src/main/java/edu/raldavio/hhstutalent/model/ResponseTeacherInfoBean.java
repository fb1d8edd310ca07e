/*
 * Response wrapper carrying teacher-info data through a plain getter and setter, with no null
 * fallback.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseTeacherInfoBean extends BaseResponse {

    private ResponseTeacherInfoData data;

    public ResponseTeacherInfoData getData() {
        return data;
    }

    public void setData(ResponseTeacherInfoData data) {
        this.data = data;
    }

}
