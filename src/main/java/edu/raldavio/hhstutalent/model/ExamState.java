package edu.raldavio.hhstutalent.model;

/**
 * ExamDetail.getState maps can_test 0, 1 and 2 to these; other values give Empty.
 */
public enum ExamState {
    Empty,//空 可以考
    Can,//可继续考
    Over//不能继续考了
}
