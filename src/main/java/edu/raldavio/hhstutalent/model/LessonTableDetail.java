/*
 * Holds a lesson table's title, maximum times text and list of lessons, plus one separate
 * counsellor lesson whose presence is signalled by lecture_flag, a count and an edit flag.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class LessonTableDetail {
    private String title;
    private String maxTimes;
    private List<LessonModel> list;
    private LessonModel lecture;
    private int lecture_flag;
    private int count;
    private boolean editFlag;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaxTimes() {
        return this.maxTimes;
    }

    public void setMaxTimes(String maxTimes) {
        this.maxTimes = maxTimes;
    }

    public List<LessonModel> getLessons() {
        return this.list;
    }

    /**
     * Reading the counsellor lesson also writes to it: the lesson's special flag is set from
     * hasCounsellorLesson, and then its course's flag is set the same way. When lecture is
     * non-null, its course must be non-null too.
     */
    public LessonModel getCounsellorLesson() {
        if (this.lecture != null) {
            this.lecture.setSpecial(hasCounsellorLesson());
            this.lecture.getCourse().setSpecial(this.lecture.getSpecial());
        }
        return this.lecture;
    }

    public boolean hasCounsellorLesson() {
        return lecture_flag != 0;
    }

    public int getFlag() {
        return this.lecture_flag;
    }

    public boolean isEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean flag) {
        this.editFlag = flag;
    }
}
