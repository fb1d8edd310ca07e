/*
 * Records one lesson's attendance totals together with its course, date, course time id, index and
 * begin time. It reports the attended share as a whole-number percentage string.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class LessonAttendRateModel implements Serializable {
    private int id;
    private String date;
    private String course_time_id;
    private CourseModel course;
    private int total_count;
    private int attend_count;
    private int index;
    private long begin_time;
    private long create_time;
    private long update_time;

    public String getCourse_time_id() {
        return this.course_time_id;
    }

    public void setCourse_time_id(String course_time_id) {
        this.course_time_id = course_time_id;
    }

    /**
     * Returns the id field; setId is its matching setter despite the different name.
     */
    public int getLessonId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CourseModel getCourse() {
        return this.course;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns total_count; getAttend returns attend_count, the numerator of getRate.
     */
    public int getTotal() {
        return this.total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getAttend() {
        return this.attend_count;
    }

    public void setAttend_count(int attend_count) {
        this.attend_count = attend_count;
    }

    /**
     * Integer division truncates, so 2 attended out of 3 gives 200 / 3 = 66 and the string "66%".
     * The zero check avoids dividing when total_count is 0.
     */
    public String getRate() {
        if (total_count == 0) return "0%";
        return String.format("%1$d", 100 * attend_count / total_count) + "%";
    }

    public long getBegin_time() {
        return this.begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
