/*
 * Read-only description of a major: its name, abbreviation, degree name, code and department.
 * getAbb and getDegree return the abbreviation and degree_name fields.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class MajorModel implements Serializable {
    private String name;
    private String abbreviation;
    private String degree_name;
    private String code;
    private DepartModel dpm;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAbb() {
        return abbreviation;
    }

    public String getDegree() {
        return degree_name;
    }

    public DepartModel getDepart() {
        return this.dpm;
    }
}
