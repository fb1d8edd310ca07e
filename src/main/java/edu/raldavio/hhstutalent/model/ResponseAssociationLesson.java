package edu.raldavio.hhstutalent.model;

/**
 * Wraps an association lesson detail and forwards its state, lesson, count and counsellor-lesson
 * check, giving a fixed fallback for each when the detail is absent.
 */
public class ResponseAssociationLesson extends BaseResponse {
    private AssociationLessonDetail data;

    public int getState() {
        return data != null ? data.getState() : -1;
    }

    public LessonModel getLesson() {
        return data != null ? data.getLesson() : null;
    }

    public int getCount() {
        return data != null ? data.getCount() : 0;
    }

    public boolean hasCounsellorLesson() {
        return data != null ? data.hasCounsellorLesson() : false;
    }

    /**
     * Falls back to -1 without a detail; otherwise the value comes from the detail's state.
     */
    public int getLectureFlag() {
        return data == null ? -1 : data.getState();
    }
}
