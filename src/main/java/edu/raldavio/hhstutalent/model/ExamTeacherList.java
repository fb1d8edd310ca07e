/*
 * Pairs one question name with its correct rate, which arrives already formatted as a string.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 教师端测验详情中一道题的正确率
 */
public class ExamTeacherList {

    private String subjectName;
    private String correctPercentStr;

    public String getSubjectName() {
        return subjectName;
    }

    public String getCorrectPercentStr() {
        return correctPercentStr;
    }
}
