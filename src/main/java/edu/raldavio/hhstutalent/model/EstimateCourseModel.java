/*
 * Serializable assessable-course entry with id, name, teacher names and url. url starts as an
 * empty string rather than null.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class EstimateCourseModel implements Serializable {
    private int id;
    private String name;
    private String teacher_name_list;
    private String url = "";

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getTeacher() {
        return this.teacher_name_list;
    }

    public String getUrl() {
        return this.url;
    }
}
