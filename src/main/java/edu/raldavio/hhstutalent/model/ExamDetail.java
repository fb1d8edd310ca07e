/*
 * Wraps an exam with a countdown, the previous exam's id and a can_test code, which getState maps
 * to ExamState.
 */
package edu.raldavio.hhstutalent.model;

public class ExamDetail {
    private int id;
    private ExamModel test;
    private int can_test;
    private int count_down;
    /**
     * Starts at -1 until another value is assigned.
     */
    private int last_test_id = -1;//上次考试的id

    public int getExamId() {
        return this.id;
    }

    public ExamModel getExam() {
        return this.test;
    }

    public int getCountDown() {
        return this.count_down;
    }

    public int getLastId() {
        return this.last_test_id;
    }

    public ExamState getState() {
        ExamState examState;
        // 0 maps to Empty, 1 to Can and 2 to Over; any other code, such as 5, also yields Empty.
        switch (can_test) {
            case 0:
                //空 可以考
                examState = ExamState.Empty;
                break;
            case 1:
                //可继续考
                examState = ExamState.Can;
                break;
            case 2:
                //不能继续考
                examState = ExamState.Over;
                break;
            default:
                examState = ExamState.Empty;
        }
        return examState;
    }
}
