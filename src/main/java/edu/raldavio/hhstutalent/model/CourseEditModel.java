/*
 * Reply whose data is a single boolean, which defaults to false when not set.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 是否允许编辑课程
 */
public class CourseEditModel extends BaseResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
