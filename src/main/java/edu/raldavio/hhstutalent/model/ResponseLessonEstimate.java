/*
 * Carries an EstimateModel directly as its payload; getEstimate returns null if none arrived.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseLessonEstimate extends BaseResponse {
    private EstimateModel data;

    public EstimateModel getEstimate() {
        return data;
    }
}
