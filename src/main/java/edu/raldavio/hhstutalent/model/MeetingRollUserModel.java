/*
 * Holds one attendee of a roll call as read-only values. Nothing in the class assigns the fields,
 * so each stays 0 or null unless a parser fills it.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 会议点名中的一位参会人
 */
public class MeetingRollUserModel {

    private int id;
    private String schoolIdcode;
    private String name;
    private String locationDesc;
    private String remark;

    public int getId() {
        return id;
    }

    public String getSchoolIdcode() {
        return schoolIdcode;
    }

    public String getName() {
        return name;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public String getRemark() {
        return remark;
    }
}
