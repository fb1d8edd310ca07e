/*
 * Filter options for the student file search: one string list per filter, each paired with its own
 * int count field.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学生档案筛选项：班级、性别、学历、生源地、民族及各自的个数
 */
public class TResponseHeaderData {
    /**
     * Option texts for the class filter; the other lists follow the same pattern.
     */
    private List<String> classes;
    /**
     * The count is stored separately from the list rather than computed from it.
     */
    private int classessize;
    private List<String> sex;
    private int sexsize;
    private List<String> degrees;
    private int degreessize;
    private List<String> origin;
    private int originsize;
    private List<String> nation;
    private int nationsize;

    /**
     * Returns the list by reference, not a copy.
     */
    public List<String> getClasses() {
        return classes;
    }

    public int getClassessize() {
        return classessize;
    }

    public List<String> getSex() {
        return sex;
    }

    public int getSexsize() {
        return sexsize;
    }

    public List<String> getDegrees() {
        return degrees;
    }

    public int getDegreessize() {
        return degreessize;
    }

    public List<String> getOrigin() {
        return origin;
    }

    public int getOriginsize() {
        return originsize;
    }

    public List<String> getNation() {
        return nation;
    }

    public int getNationsize() {
        return nationsize;
    }
}
