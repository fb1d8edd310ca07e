/*
 * Describes one scheduled lesson by id, begin and end times, course time text, course and a
 * SceneModel, and derives a start position and a span from the scene's start and end indexes.
 * getStart and getStep give the plain start index and span. getStart2 and getStep2 give a variant
 * that squeezes start indexes 9 to 11. Every derived getter returns 0, or an empty name, when its
 * source is null.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class LessonModel implements Serializable {
    private int id;
    private long begin_time;
    private long end_time;
    private String course_time;
    private SceneModel description;
    private CourseModel course;
    private long create_time;
    private long update_time;
    private boolean isSpecial = false;

    public void setLessonId(int id) {
        this.id = id;
    }

    public int getLessonId() {
        return this.id;
    }

    public String getCourse_time() {
        return this.course_time;
    }

    public void setCourse_time(String course_time) {
        this.course_time = course_time;
    }

    public SceneModel getScene() {
        return this.description;
    }

    public void setCourse(CourseModel courseModel) {
        this.course = courseModel;
    }

    public CourseModel getCourse() {
        return this.course;
    }

    public long getBeginTime() {
        return begin_time;
    }

    public long getEndTime() {
        return end_time;
    }

    public String getName() {
        if (course != null)
            return course.getName();
        return "";
    }

    public int getStart() {
        if (getScene() != null)
            return getScene().getStartIndex();
        return 0;
    }

    /**
     * After the remap, starts 9 and 10 both yield 9 and start 11 yields 10; any other start, such
     * as 3, is returned unchanged.
     */
    public int getStart2() {
        // start indexes 10 and 11 are shifted down by one
        if (getScene() != null) {
            switch (getScene().getStartIndex()) {
                case 11:
                    return 10;
                case 10:
                    return 9;
                case 9:
                    return 9;
                default:
                    return getScene().getStartIndex();
            }
        }
        return 0;
    }

    /**
     * Counts indexes inclusively, so start 3 and end 4 give a span of 2.
     */
    public int getStep() {
        if (getScene() != null)
            return getScene().getEndIndex() - getScene().getStartIndex() + 1;
        return 0;
    }

    /**
     * For starts 9, 10 and 11 the span is always 1 whatever the end index, so start 9 with end 10
     * gives 1; other starts match getStep.
     */
    public int getStep2() {
        if (getScene() != null) {
            int step = 1;
            switch (getScene().getStartIndex()) {
                case 9:
                    break;
                case 10:
                    break;
                case 11:
                    break;
                default:
                    step += getScene().getEndIndex() - getScene().getStartIndex();
            }
            return step;
        }
        return 0;
    }

    public void setSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    public boolean getSpecial() {
        return this.isSpecial;
    }
}
