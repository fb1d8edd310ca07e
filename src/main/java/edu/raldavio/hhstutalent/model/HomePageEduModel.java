/*
 * Read-only pair of an integer id and a title for one home-page entry.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 首页教务入口：图标资源id与标题
 */
public class HomePageEduModel {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
