/*
 * Serializable assessment form for one course. It holds a list of question items, an overall item
 * carrying the total score, a count, a notice exposed as the tip, and an assessed code that
 * getStatus translates into EstimateState. setScore and getScore go through the overall item, and
 * setScore creates that item on first write.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class EstimateModel implements Serializable {
    private CourseModel course;
    private List<EstimateItemModel> list;
    private EstimateItemModel overall;
    private int count;
    private int assessed;
    private String notice;
    private int total;

    public void setCourse(CourseModel course) {
        this.course = course;
    }

    public CourseModel getCourse() {
        return this.course;
    }

    public void setItems(List<EstimateItemModel> items) {
        this.list = items;
    }

    public List<EstimateItemModel> getItems() {
        return this.list;
    }

    public EstimateItemModel getOverAll() {
        return this.overall;
    }

    public void setScore(float score) {
        // Creates the overall item on demand so a score can be set before one exists.
        // EstimateItemModel truncates the value, so 3.5 becomes 3.
        if (this.overall == null) this.overall = new EstimateItemModel();
        this.overall.setScore(score);
    }

    public float getScore() {
        // Returns 0.0 while no overall item exists.
        return this.overall != null ? this.overall.getScore() : 0.0f;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setStatus(int status) {
        this.assessed = status;
    }

    public EstimateState getStatus() {
        EstimateState estimateState;
        // Only 1 maps to Disenable; 0 and any other value, such as 2, fall back to Enable.
        switch (this.assessed) {
            case 0:
                estimateState = EstimateState.Enable;
                break;
            case 1:
                estimateState = EstimateState.Disenable;
                break;
            default:
                estimateState = EstimateState.Enable;

        }
        return estimateState;
    }

    public void setTip(String tip) {
        this.notice = tip;
    }

    public String getTip() {
        return this.notice;
    }

    public int getTotal() {
        return this.total;
    }

}
