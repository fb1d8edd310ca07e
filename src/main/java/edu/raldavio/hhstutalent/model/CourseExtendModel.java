/*
 * Carries a course's upper bounds for week and index; CourseModel reads both and falls back to 0
 * when this object is absent.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class CourseExtendModel implements Serializable {

    private int max_index;
    private int max_week;

    public int getMaxWeek() {
        return max_week;
    }

    public int getMaxIndex() {
        return max_index;
    }

}
