/*
 * One test question whose code, name, score and right_answer are fixed by the constructor, plus a
 * checked flag that is the only value able to change afterwards.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 测验详情中的题目
 */
public class AddExamDetailSubjects {

    private String code;
    private String name;
    /**
     * Stored as a double, so fractional scores are kept as given.
     */
    private double score;
    private String right_answer;
    /**
     * Starts at the constructor argument, and setChecked updates it when the selection changes.
     */
    private boolean checked;

    public AddExamDetailSubjects(String code, String name, double score, String right_answer, boolean checked) {
        this.code = code;
        this.name = name;
        this.score = score;
        this.right_answer = right_answer;
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
