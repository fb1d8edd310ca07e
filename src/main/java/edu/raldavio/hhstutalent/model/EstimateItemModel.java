/*
 * Holds one assessment question with its id, text, chosen answer and display position.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class EstimateItemModel implements Serializable {
    private int question_id;//问题id
    private String question;//问题
    private int answer = 0;//选项
    private int index;//序号

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIndex() {
        // Formats the position with a trailing dot, so an index of 3 gives "3.".
        return index + ".";
    }

    public int getId() {
        return this.question_id;
    }

    public void setContent(String content) {
        this.question = content;
    }

    public String getContent() {
        return this.question;
    }

    public void setScore(float score) {
        // The float is truncated to an int, so 4.7 is stored and read back as 4.0.
        this.answer = (int) score;
    }

    public float getScore() {
        return (float) this.answer;
    }
}
