package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 活动报名记录
 */
public class EnrollModel implements Serializable {
    /**
     * Links the enrolled user, the leader in be_user (returned by getStarter) and the activity,
     * along with a creation time.
     */
    private int id;
    private long create_time;
    private String status;//actd 已报名
    private UserModel user;//报名用户
    private UserModel be_user;//队长
    private ActivityModel activity;

    public int getId() {
        return this.id;
    }

    public long getCreateTime() {
        return this.create_time;
    }

    public Boolean getStatus() {
        // Only the exact text actd returns true. status must be non-null here, since equals is
        // called on it.
        if (status.equals("actd")) return true;
        return false;
    }

    public UserModel getStarter() {
        return be_user;
    }

    public UserModel getUser() {
        return user;
    }

    public ActivityModel getActivity() {
        return this.activity;
    }
}
