/*
 * Records one like by id, creation time, the two users involved, the activity and a status string.
 */
package edu.raldavio.hhstutalent.model;

public class LikeModel {
    private int id;
    private long create_time;
    private UserModel user;
    private UserModel be_user;
    private ActivityModel activity;
    private String status;

    public int getId() {
        return this.id;
    }

    public long getCreateTime() {
        return this.create_time;
    }

    public UserModel getLiker() {
        return this.user;
    }

    public UserModel getUser() {
        return this.be_user;
    }

    public ActivityModel getActivity() {
        return this.activity;
    }

    /**
     * True only for the exact text "actd"; any other value gives false, and status must be
     * non-null.
     */
    public Boolean getStatus() {
        if (status.equals("actd"))
            return true;
        return false;
    }
}
