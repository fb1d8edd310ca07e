/*
 * Builds the paged question query for a course, with setIndex filling the start offset: course 2,
 * index 20, count 10 gives "?course_id=2&start=20&count=10".
 */
package edu.raldavio.hhstutalent.model;

public class RequestExamList {
    private int course_id;
    private int start;
    private int count;

    public void setCourseId(int val) {
        course_id = val;
    }

    public void setIndex(int val) {
        start = val;
    }

    public void setCount(int val) {
        count = val;
    }

    public String requestQuestions() {
        String args;
        args = "?" + "course_id=" + course_id + "&start=" + start + "&count=" + count;
        return args;
    }
}
