/*
 * Exposes the exam list and a selection count; a missing detail gives a null list and a count of
 * 5.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseExamList extends BaseResponse {
    private ExamListDetail data;

    public List<ExamModel> getExams() {
        return data != null ? data.getExams() : null;
    }

    public int getSelectCount() {
        return data != null ? data.getSelectCount() : 5;
    }
}
