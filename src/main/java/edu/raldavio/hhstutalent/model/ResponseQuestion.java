/*
 * Wraps a question payload and yields its question, or null when the payload is absent.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseQuestion extends BaseResponse {

    private QuestionDetail data;

    public QuestionModel getQuestion(){
        return data != null ? data.getQuestion() : null;
    }
}
