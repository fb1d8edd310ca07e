/*
 * Holds a discussion's id and timestamps; seq defaults to -1 when not assigned, and getDiscussId
 * exposes the id field.
 */
package edu.raldavio.hhstutalent.model;

public class DiscussDetail {

    private int seq = -1;
    private int id;
    private long create_time;
    private long update_time;

    public int getSeq() {
        return seq;
    }

    public int getDiscussId() {
        return this.id;
    }

    public long getCreateTime() {
        return this.create_time;
    }

    public long getUpdateTime() {
        return this.update_time;
    }

}
