/*
 * Wraps a lesson together with an int flag and a count. getLesson copies the flag's truth value
 * onto the lesson and onto its course before returning the lesson.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 当前课程详情
 */
public class AssociationLessonDetail {
    private int lecture_flag;
    private LessonModel lecture;
    private int count;

    public int getState() {
        return lecture_flag;
    }

    /**
     * Each call sets special on lecture and on its course: lecture_flag 2 gives true and 0 gives
     * false. The course must be non-null whenever lecture exists; with no lecture the method
     * returns null.
     */
    public LessonModel getLesson() {
        if (lecture != null) {
            lecture.setSpecial(hasCounsellorLesson());
            lecture.getCourse().setSpecial(lecture.getSpecial());
            return lecture;
        }
        return null;
    }

    public int getCount() {
        return count;
    }

    public boolean hasCounsellorLesson() {
        return lecture_flag != 0;
    }

}
