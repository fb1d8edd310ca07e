/*
 * Serializable meeting record with setters for most fields, which also builds the query string
 * sent to create or change a meeting. requestPre puts id and the numeric fields in as plain
 * decimals and passes each text field through enc, which URL-encodes it as UTF-8, joining
 * everything into one string that starts with a question mark.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 会议；创建或修改会议时也用它拼请求参数
 */
public class MeetingModel implements Serializable {

    private int id;
    private String meetingName;
    private String meetingAddress;
    private String meetingDate;
    private String startTime;
    private String endTime;
    private int departmentId;
    /**
     * departmentName has no setter and requestPre leaves it out; only departmentId goes into the
     * request.
     */
    private String departmentName;
    private int attendingCount;
    private String checkTime;
    /**
     * status has only a getter and is not part of the request string.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public void setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public void setMeetingDate(String meetingDate) {
        this.meetingDate = meetingDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getAttendingCount() {
        return attendingCount;
    }

    public void setAttendingCount(int attendingCount) {
        this.attendingCount = attendingCount;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * 1 未开始，2 进行中，3 已结束
     */
    public int getStatus() {
        return status;
    }

    /**
     * 创建/修改会议的请求参数，新建时 id 为 -1
     */
    public String requestPre() {
        // Text values go through enc so that spaces, & or = cannot break the query: a name such as
        // A&B is sent as meetingName=A%26B, a space becomes +, and id 5 gives ?id=5 at the start.
        return "?id=" + id + "&meetingName=" + enc(meetingName) + "&meetingAddress=" + enc(meetingAddress)
                + "&meetingDate=" + enc(meetingDate) + "&startTime=" + enc(startTime) + "&endTime=" + enc(endTime)
                + "&departmentId=" + departmentId + "&attendingCount=" + attendingCount
                + "&checkTime=" + enc(checkTime);
    }

    private static String enc(String value) {
        try {
            // String.valueOf turns a null field into the text null, so an unset field is sent as
            // that word rather than left out or throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
