/*
 * Wraps an exam detail and forwards its id, exam, countdown, last id and state. When the detail is
 * missing it substitutes 0, null, 0, -1 and ExamState.Empty respectively.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseExam extends BaseResponse {
    private ExamDetail data;

    public int getExamId() {
        return data != null ? data.getExamId() : 0;
    }

    public ExamModel getExam() {
        return data != null ? data.getExam() : null;
    }

    public int getCountDown() {
        return data != null ? data.getCountDown() : 0;
    }

    public int getLastId() {
        return data != null ? data.getLastId() : -1;
    }

    public ExamState getState() {
        return data != null ? data.getState() : ExamState.Empty;
    }
}
