/*
 * Describes one open course by code, name and count, returned by getCourseCode, getCourseName and
 * getItemCount, whose names differ from the fields.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class OpenCourseModel implements Serializable {
    private String code;
    private String name;
    private int count;

    public String getCourseCode() {
        return code;
    }

    public String getCourseName() {
        return name;
    }

    public int getItemCount() {
        return count;
    }

}
