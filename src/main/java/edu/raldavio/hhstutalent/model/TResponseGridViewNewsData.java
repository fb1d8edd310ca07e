/*
 * Serializable, read-only category with an id, a name and an image address.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 校园指南一级分类，会放进 Intent 传给二级页面
 */
public class TResponseGridViewNewsData implements Serializable {
    private int id;
    private String name;
    private String image;

    /**
     * Numeric id that identifies this category.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
