/*
 * Serializable search result with a total, held as text, and a list of matching students.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class TResponseSearchData implements Serializable {
    /**
     * total :
     * students : [{"code":"","name":""}]
     */

    private String total;
    private List<TResponseSearchDataStudent> students;

    public String getTotal() {
        // Maps both null and the empty string to null, so a caller needs only a null check to find
        // a missing total.
        return (total == null || "".equals(total)) ? null : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<TResponseSearchDataStudent> getStudents() {
        return students;
    }

    public void setStudents(List<TResponseSearchDataStudent> students) {
        this.students = students;
    }
}
