/*
 * Serializable id, name and image record; unlike the footer-ad and official-account records it has
 * setters, so instances can be built or changed in code as well as read.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 首页秘籍入口，也用作附近生活的类别菜单，会缓存到本地
 */
public class VersionDataSecret implements Serializable {
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
