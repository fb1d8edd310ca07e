/*
 * Serializable class entry with read-only id, code, class_id, grade and major. Callers can set
 * index and isSelect, and setName replaces the name.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class ClassModel implements Serializable {
    /**
     * Separate from class_id, which has its own getter; the two fields are not linked in this
     * class.
     */
    private int id;
    private int index;
    private String code;
    private int class_id;
    private String class_name;
    private int grade;
    private MajorModel major;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean isSelect;

    public int getId() {
        return id;
    }

    /**
     * Stores the given position without checks, so negative or duplicate values are accepted.
     */
    public void setIndex(int pos) {
        this.index = pos;
    }

    public int getIndex() {
        return index;
    }

    public String getCode() {
        return code;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setName(String name) {
        this.class_name = name;
    }

    public String getName() {
        return class_name;
    }

    public int getGrade() {
        return grade;
    }

    public MajorModel getMajor() {
        return major;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
