/*
 * Read-only details for starting a roll call, exposing a code, a notice, the lesson, attendance
 * rows and several int flags through getters.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 发起点名
 */
public class CallDetail {
    private String code;
    private int is_special = 0;
    private int count;
    private int roll_call_id;
    private int can_roll_call;
    private String notice;
    private LessonModel course_time;
    private List<LessonAttendModel> list;

    public String getCode() {
        return code;
    }

    public List<LessonAttendModel> getAttends() {
        return list;
    }

    public int getRecallId() {
        return roll_call_id;
    }

    public LessonModel getLesson() {
        return course_time;
    }

    /**
     * True only when is_special is exactly 1; values such as 0, 2 or -1 all give false.
     */
    public boolean getSpecial() {
        return is_special == 1;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Returns can_roll_call unchanged, as a raw int.
     */
    public int getRollcallState() {
        return can_roll_call;
    }
}
