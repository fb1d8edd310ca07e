/*
 * Read-only payload for a course's helper list, with each field exposed only through a getter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 助教列表数据，status 为删除助教后的状态，roll_call 为 1 时正在点名
 */
public class ResponseCourseHelperData {
    private List<CourseModel> list;
    private int count;
    private int status;
    /**
     * This is an int rather than a boolean, so compare it with 1 instead of treating it as true or
     * false.
     */
    private int roll_call;

    public List<CourseModel> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    public int getRoll_call() {
        return roll_call;
    }
}
