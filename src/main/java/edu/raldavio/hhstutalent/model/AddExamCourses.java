/*
 * A read-only course choice holding just an int id and a name.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 可绑定的测验课程
 */
public class AddExamCourses {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
