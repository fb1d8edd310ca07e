/*
 * getStatus is true only when can_assess equals 1; getCourse returns the nested assess model.
 */
package edu.raldavio.hhstutalent.model;

public class EstimateCheckDetail {
    private int can_assess;
    private EstimateCourseModel assess;

    public boolean getStatus() {
        return can_assess == 1 ? true : false;
    }

    public EstimateCourseModel getCourse() {
        return this.assess;
    }
}
