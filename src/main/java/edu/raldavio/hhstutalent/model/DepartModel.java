/*
 * Department node that may point to a parent department. getId, getName, getCode and getAbb
 * recurse through parent while one exists, so a chain resolves to the topmost ancestor's values,
 * whereas getSchool reads this node's own school.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class DepartModel implements Serializable {
    private int id;
    private String name;
    private String code;
    private String abbreviation;
    private DepartModel parent;
    private SchoolModel school;

    public int getId() {
        // For example, a unit with id 7 under a parent with id 3 reports 3.
        return this.parent != null ? this.parent.getId() : id;
    }

    public String getName() {
        return this.parent != null ? this.parent.getName() : name;
    }

    public String getCode() {
        return this.parent != null ? this.parent.getCode() : code;
    }

    public SchoolModel getSchool() {
        return school != null ? school : null;
    }

    public String getAbb() {
        return this.parent != null ? this.parent.getAbb() : abbreviation;
    }

    public DepartModel getParent(){return this.parent;}
}
