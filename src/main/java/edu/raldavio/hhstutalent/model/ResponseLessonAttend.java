/*
 * Exposes both an attendance list and a single attendance entry from the same detail, each null
 * when the detail is missing.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseLessonAttend extends BaseResponse {
    private LessonAttendDetail data;

    public List<LessonAttendModel> getAttends() {
        return data != null ? data.getAttends() : null;
    }

    public LessonAttendModel getAttend() {
        return data != null ? data.getAttend() : null;
    }
}
