/*
 * Builds the "?question_id=N" query that fetches statistics for one question.
 */
package edu.raldavio.hhstutalent.model;

public class RequestQuestion {
    private int question_id;

    public void setQuestionId(int val) {
        question_id = val;
    }

    public String requestStatistic() {
        String request = "?question_id=" + question_id;
        return request;
    }
}
