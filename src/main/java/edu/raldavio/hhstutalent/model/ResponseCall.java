/*
 * Wraps a call detail and forwards its code, attendances, recall id, lesson, special flag, notice
 * and roll call state, each with a fallback when the detail is missing.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseCall extends BaseResponse {
    private CallDetail data;

    /**
     * Gives an empty string rather than null without a detail.
     */
    public String getCallCode() {
        return data != null ? data.getCode() : "";
    }

    public List<LessonAttendModel> getAttends() {
        return data != null ? data.getAttends() : null;
    }

    public int getRecallId() {
        return data != null ? data.getRecallId() : 0;
    }

    public LessonModel getLesson() {
        return data != null ? data.getLesson() : null;
    }

    public boolean getSpecial() {
        return data != null ? data.getSpecial() : false;
    }

    public String getNotice() {
        return data != null ? data.getNotice() : null;
    }

    public int getRollcallState() {
        return data != null ? data.getRollcallState() : 0;
    }
}
