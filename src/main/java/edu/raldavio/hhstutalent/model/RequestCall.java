/*
 * Collects roll-call values through setters, then turns them into query strings or form maps for
 * checking, starting and ending a roll call and for signing in. All the builders read the same
 * fields, so every needed setter must run before the builder is called. Unset markers decide what
 * is left out: id 0 and class_id -1 mean not chosen, and null coordinates mean no location.
 * putLocation is shared by the start and sign-in maps, so both treat location the same way.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 点名相关请求：查询点名状态、发起点名、结束点名、学生签到
 */
public class RequestCall {
    private String cmd;
    private int id;
    private int course_id;
    private int lesson_id;
    /**
     * -1 means no class chosen; postConmmonCourseStartCallRequest omits class_id while it holds
     * this value.
     */
    private int class_id = -1;
    private int is_special;
    private int is_add;
    private String code;
    /**
     * Coordinates are kept as strings and stay null until setLat and setLong run.
     */
    private String latitude;
    private String longitude;

    /**
     * cmd 默认为 roll_call，按课时查询点名状态
     */
    public RequestCall() {
        cmd = "roll_call";
        is_special = 0;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCourseId(int id) {
        course_id = id;
    }

    public void setLessonId(int id) {
        lesson_id = id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setSpecial(boolean val) {
        // Stored as 1 or 0 because the value goes out as a form string.
        is_special = val ? 1 : 0;
    }

    public int getSpecial() {
        return is_special;
    }

    public void setIsAdd(int isAdd) {
        is_add = isAdd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLat(double lat) {
        // String.valueOf keeps the full double text, for example 31.2304 becomes "31.2304".
        latitude = String.valueOf(lat);
    }

    public void setLong(double lng) {
        longitude = String.valueOf(lng);
    }

    //按课时查询点名状态
    public String requestCheck1() {
        // With defaults and lesson_id 12 this returns "?cmd=roll_call&lesson_id=12". Values are
        // joined without URL encoding.
        return "?" + "cmd=" + cmd + "&lesson_id=" + lesson_id;
    }

    //按课程查询点名状态
    public String requestCheck2() {
        return "?" + "cmd=" + cmd + "&course_id=" + course_id;
    }

    //发起点名：未选时间时不传 id，未定位时不传坐标，班级只在设置时传
    public Map<String, String> postConmmonCourseStartCallRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("course_id", String.valueOf(course_id));
        params.put("lesson_id", String.valueOf(lesson_id));
        // id 0 counts as not chosen and is omitted; for example, id 5 adds "id" mapped to "5".
        if (id != 0) {
            params.put("id", String.valueOf(id));
        }
        // is_special and is_add are always sent, as "0" when never set.
        params.put("is_special", String.valueOf(is_special));
        params.put("is_add", String.valueOf(is_add));
        if (class_id != -1) {
            params.put("class_id", String.valueOf(class_id));
        }
        putLocation(params);
        return params;
    }

    //结束点名：只传点名口令
    public Map<String, String> requestEndCall() {
        Map<String, String> params = new HashMap<>();
        // code is null if setCode never ran. HashMap accepts a null value, so the entry is still
        // present.
        params.put("code", code);
        return params;
    }

    //学生签到：口令和坐标
    public Map<String, String> requestSign() {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        putLocation(params);
        return params;
    }

    private void putLocation(Map<String, String> params) {
        // Both coordinates or neither: if only one is set, no location is sent.
        if (latitude != null && longitude != null) {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        }
    }
}
