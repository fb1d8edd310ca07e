/*
 * Grid menu entry set once through the constructor, with no setters; image is held as a string,
 * not as a resource id.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 宫格菜单的一项：id、名称、图片
 */
public class ExperienceBasicData {

    private int id;
    private String name;
    private String image;

    public ExperienceBasicData(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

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
