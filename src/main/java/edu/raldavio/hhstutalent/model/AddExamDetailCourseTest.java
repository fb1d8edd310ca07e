/*
 * Read-only header of a test's details: an int id plus code, name and creator strings, all exposed
 * only through getters.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 测验详情的表头：测验本身
 */
public class AddExamDetailCourseTest {

    private int id;
    private String code;
    private String name;
    private String creator;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCreator() {
        return creator;
    }
}
