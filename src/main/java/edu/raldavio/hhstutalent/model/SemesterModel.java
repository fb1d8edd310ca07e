/*
 * Serializable, read-only semester with an id, a name and a week count.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 学期，课程列表放进 Intent 传给历史课程页
 */
public class SemesterModel implements Serializable {
    private int id;
    private String name;
    //该学期的最大周数
    private int max_week;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMax_week() {
        return max_week;
    }
}
