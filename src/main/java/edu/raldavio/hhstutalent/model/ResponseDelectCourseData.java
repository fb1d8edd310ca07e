/*
 * Read-only result of a course delete request, holding a single status code.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 删除课程结果，status 为 4 表示已删除
 */
public class ResponseDelectCourseData {
    private int status;

    public int getStatus() {
        return status;
    }
}
