/*
 * One row of the test list: code, name, creation time, two integer counts, an integer state and a
 * link, all read-only.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 测验列表项
 */
public class ExamListModel {

    private String code;
    private String name;
    private String create_time;
    private int subject_count;
    private int answered_count;
    /**
     * state is a bare integer whose meaning this class does not define.
     */
    private int state;
    private String link;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getSubject_count() {
        return subject_count;
    }

    public int getAnswered_count() {
        return answered_count;
    }

    public int getState() {
        return state;
    }

    public String getLink() {
        return link;
    }
}
