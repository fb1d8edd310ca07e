/*
 * Read-only comment data with its author, an optional reply target and a linked discussion or
 * activity.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 评论数据
 */
public class CommentModel implements Serializable {
    private int id;
    private long create_time;
    private String content;
    private DiscussModel discuss;
    private UserModel user;
    private UserModel related_user;
    private ActivityModel activity;
    private UserModel be_user;
    private int related_id;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * Reads user directly, so a null user throws NullPointerException.
     */
    public String getHeader() {
        return user.getUrl();
    }

    public long getDate() {
        return create_time;
    }

    /**
     * Returns a boxed Boolean that is true exactly when related_user is non-null.
     */
    public Boolean isReply() {
        return related_user != null ? true : false;
    }

    /**
     * Call only when isReply() is true. Returns the nick when it is non-null and non-empty, and
     * otherwise the name; for example, a nick of "" returns the name.
     */
    public String getReplyName() {
        if (related_user.getNick() != null && !related_user.getNick().equals(""))
            return related_user.getNick();
        return related_user.getName();
    }

    public DiscussModel getDiscuss() {
        return discuss;
    }

    public ActivityModel getActivity() {
        return activity;
    }
}
