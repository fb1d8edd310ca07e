/*
 * One serializable answer option, with a tag, a title, an integer total and a check flag, all
 * read-only here; the boolean getter is getCheck rather than isCheck.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 题目的一个选项
 */
public class AnswerModel implements Serializable {

    private String tag;
    private String title;
    private int total;
    private boolean check;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public boolean getCheck() {
        return check;
    }
}
