/*
 * Exposes an estimate check's status (false when absent) and the related EstimateCourseModel (null
 * when absent).
 */
package edu.raldavio.hhstutalent.model;

public class ResponseEstimateCheck extends BaseResponse {
    private EstimateCheckDetail data;

    public boolean getStatus() {
        return data != null ? data.getStatus() : false;
    }

    public EstimateCourseModel getCourse() {
        return data != null ? data.getCourse() : null;
    }
}
