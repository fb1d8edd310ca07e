/*
 * Serializable id and name pair for one course nature option, with no setters.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 课程性质
 */
public class CourseCharacterModel implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
