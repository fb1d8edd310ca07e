/*
 * Builds the "?course_id=N" query for one course; course_id is 0 if it was never set.
 */
package edu.raldavio.hhstutalent.model;

public class RequestEstimateCheck {
    private int course_id;

    public void setCourseId(int val) {
        course_id = val;
    }

    public String requestCheck() {
        String request = "?course_id=" + course_id;
        return request;
    }
}
