/*
 * Wraps one QuestionModel, stored in the question field and returned by getQuestion.
 */
package edu.raldavio.hhstutalent.model;

public class QuestionDetail {
    private QuestionModel question;

    public QuestionModel getQuestion() {
        return question;
    }
}
