/*
 * Wraps a lesson table detail and forwards its lessons, its counsellor lesson and whether one
 * exists. When the detail is missing these fall back to null, null and false.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseLessonTable extends BaseResponse {
    private LessonTableDetail data;

    public LessonTableDetail getData() {
        return data;
    }

    public void setData(LessonTableDetail data) {
        this.data = data;
    }

    public List<LessonModel> getLessons() {
        return data != null ? data.getLessons() : null;
    }

    public LessonModel getCounsellorLesson() {
        return data != null ? data.getCounsellorLesson() : null;
    }

    public boolean hasCounsellorLesson() {
        return data != null ? data.hasCounsellorLesson() : false;
    }
    /**
     * Reads the detail's flag, or -1 without a detail.
     */
    public int getLectureFlag(){
        return data==null?-1:data.getFlag();
    }
}
