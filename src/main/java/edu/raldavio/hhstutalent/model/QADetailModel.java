/*
 * One question-and-answer entry holding the asker, the title, the question time, the answer text
 * and the answer time. All are strings, so the times stay unparsed, and nothing in the class
 * assigns them.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 咨询问答列表的一条
 */
public class QADetailModel {
    private String code;
    private String consult_name;
    private String title;
    private String ask_time;
    private String answer_content;
    private String answer_time;

    public String getCode() {
        return code;
    }

    public String getConsult_name() {
        return consult_name;
    }

    public String getTitle() {
        return title;
    }

    public String getAsk_time() {
        return ask_time;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public String getAnswer_time() {
        return answer_time;
    }
}
