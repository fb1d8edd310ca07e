/*
 * Read-only holder for one activity list entry, with string fields for text, time and score values
 * plus three int fields, exposed only through getters.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 活动列表项
 */
public class ActivitiesMode {

    private String code;
    private String title;
    private String img;
    private String message;
    private String color;
    private String type_name;
    private String begin_time;
    private String end_time;
    private String host_unit;
    /**
     * score is kept as a String, unlike the float score in the article model, so any arithmetic on
     * it needs parsing first.
     */
    private String score;
    /**
     * Nothing in this class assigns its fields, so unset int fields read as 0 and unset String
     * fields as null, the Java defaults.
     */
    private int register_count;
    private int max_count;
    private int has_Permission;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getMessage() {
        return message;
    }

    public String getColor() {
        return color;
    }

    public String getType_name() {
        return type_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHost_unit() {
        return host_unit;
    }

    public String getScore() {
        return score;
    }

    public int getRegister_count() {
        return register_count;
    }

    public int getMax_count() {
        return max_count;
    }

    public int getHas_Permission() {
        return has_Permission;
    }
}
