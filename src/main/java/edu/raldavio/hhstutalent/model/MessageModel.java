/*
 * Describes one message by id, title, content, creation time, sender and receiver users, and a
 * numeric source with its description. It also holds the comment, enrolment or article the message
 * refers to. getType turns the source number into a MessageType, and the related getters return
 * whichever of those objects the message carries, or null.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class MessageModel implements Serializable {
    /**
     * Protected, unlike the fields below, so subclasses and classes in this package can read them
     * directly.
     */
    protected int id;
    protected String title;
    protected String content;
    protected long create_time;
    protected UserModel from_user;
    protected UserModel to_user;
    protected int source;
    private String source_desc;
    private CommentModel discuss_comment;
    private CommentModel activity_comment;
    private EnrollModel activity_join;
    private NewsSummaryModel article;

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public long getDate() {
        return this.create_time;
    }

    public UserModel getSender() {
        return this.from_user;
    }

    public UserModel getReceiver() {
        return this.to_user;
    }

    public String getSourceDesc() {
        return this.source_desc;
    }

    public CommentModel getDiscussComment() {
        return this.discuss_comment;
    }

    public CommentModel getActivityComment() {
        return this.activity_comment;
    }

    public EnrollModel getEnroll() {
        return this.activity_join;
    }

    public NewsSummaryModel getNews() {
        return this.article;
    }

    /**
     * Only 0, 1, 2, 5, 6 and 7 have their own case; any other source, such as 3, 4 or a negative
     * number, maps to ActivityOut.
     */
    public MessageType getType() {
        switch (source) {
            case 0:
                return MessageType.System;
            case 1:
                return MessageType.DiscussComment;
            case 2:
                return MessageType.DiscussReply;
            case 5:
                return MessageType.ActivityComment;
            case 6:
                return MessageType.ActivityReply;
            case 7:
                return MessageType.ActivityJoin;
            default:
                return MessageType.ActivityOut;
        }
    }
}
