/*
 * Read-only id and name pair that implements Serializable, which lets it be put into an Intent
 * extra.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 校园指南二级列表的一项，会放进 Intent 传给三级页面
 */
public class SchoolGuideDetailModel implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
