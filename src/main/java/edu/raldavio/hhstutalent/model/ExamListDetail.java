/*
 * Holds a list of exams and max_limit, which getSelectCount returns and which defaults to 5; total
 * has no getter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ExamListDetail {
    private int total;
    private int max_limit = 5;
    private List<ExamModel> list;

    public List<ExamModel> getExams() {
        return this.list;
    }

    public int getSelectCount() {
        return this.max_limit;
    }
}
