/*
 * Serializable file entry with id, file name and update time; getFileName and getUpdateTime expose
 * the underscore-named fields.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class FileModel implements Serializable {
    private int id;
    private String file_name;
    private long update_time;

    public int getId() {
        return this.id;
    }

    public long getUpdateTime() {
        return this.update_time;
    }

    public String getFileName() {
        return this.file_name;
    }
}
