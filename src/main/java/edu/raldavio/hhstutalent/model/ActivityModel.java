/*
 * Read-only holder for one activity, with its title, two long timestamps, a TeletextContent body
 * and the user it came from; nothing in the class sets its fields.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 活动数据
 */
public class ActivityModel implements Serializable {
    private int id;
    private String title;
    private long update_time;
    private long create_time;
    private TeletextContent content;
    private UserModel from_user;

    public int getId() {
        return id;
    }

    public TeletextContent getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the from_user field, even though the getter's name differs from the field's.
     */
    public UserModel getUser() {
        return from_user;
    }

    public long getUpdateTime() {
        return update_time;
    }

    public long getCreateTime() {
        return create_time;
    }
}
