/*
 * Mutable timetable cell filled in through setters: week picks the column, start the first period,
 * step the number of periods covered, and lessonModel links to the lesson shown.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 课程表中的一格：星期、名称、开始节次、跨越节数及对应的课时
 */
public class CourseScheduleModel {

    private int week;
    private String name;
    private int start;
    /**
     * For example, start 3 with step 2 covers periods 3 and 4.
     */
    private int step;
    private LessonModel lessonModel;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public LessonModel getLessonModel() {
        return lessonModel;
    }

    public void setLessonModel(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
    }
}
