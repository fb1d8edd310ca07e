/*
 * Read-only teacher record with a numeric id and a display name.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 按工号查到的教师
 */
public class ResponseTeacherInfoData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
