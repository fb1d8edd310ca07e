/*
 * Read-only summary of one test for the teacher view: the test code and name, course and lesson
 * ids, question count, total score, two answer counts, average score and duration, and an integer
 * state.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 教师端测验详情的表头
 */
public class ExamTeacherHead {

    private String code;
    private String name;
    private int courseId;
    private int courseTimeId;
    /**
     * Durations come preformatted as strings (duringStr and avgDuringStr), while scores are
     * doubles and counts are ints.
     */
    private String duringStr;
    private int subjectCount;
    private double score;
    private int answerCount;
    private int answeredCount;
    private double avgScore;
    private String avgDuringStr;
    /**
     * Nothing in this class defines what the state values mean.
     */
    private int state;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseTimeId() {
        return courseTimeId;
    }

    public String getDuringStr() {
        return duringStr;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public double getScore() {
        return score;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public String getAvgDuringStr() {
        return avgDuringStr;
    }

    public int getState() {
        return state;
    }
}
