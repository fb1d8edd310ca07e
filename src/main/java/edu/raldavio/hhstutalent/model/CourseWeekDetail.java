/*
 * Holds one dated schedule slot, parsed from a fastjson JSONObject in the constructor. CourseWeek
 * builds one of these per element of its courseList array.
 */
package edu.raldavio.hhstutalent.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class CourseWeekDetail implements Serializable {

    private String date;
    private int course_time_id;
    private String course_time;

    public CourseWeekDetail(JSONObject object) {
        date = object.getString("date");
        // A missing course_time_id reads as 0 through getIntValue, while getString leaves a
        // missing date or course_time as null.
        course_time_id = object.getIntValue("course_time_id");
        course_time = object.getString("course_time");
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCourse_time_id() {
        return course_time_id;
    }

    public void setCourse_time_id(int course_time_id) {
        this.course_time_id = course_time_id;
    }

    public String getCourse_time() {
        return course_time;
    }

    public void setCourse_time(String course_time) {
        this.course_time = course_time;
    }
}
