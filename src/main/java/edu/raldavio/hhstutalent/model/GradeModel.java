/*
 * Serializable grade option holding an id and a name, with no setters.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 年级
 */
public class GradeModel implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
