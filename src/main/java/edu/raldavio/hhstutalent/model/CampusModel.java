/*
 * Serializable campus entry with an id, a name and max_index, all read-only here and kept under
 * snake_case field names.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 校区，max_index 为该校区一天的最大节次
 */
public class CampusModel implements Serializable {

    private int id;
    private String name;
    private int max_index;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMax_index() {
        return max_index;
    }
}
