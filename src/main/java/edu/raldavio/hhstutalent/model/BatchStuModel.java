package edu.raldavio.hhstutalent.model;

/**
 * One evaluation row of a batch: the course, its teacher and whether it is evaluated; the rest
 * comes from BaseResponse.
 */
public class BatchStuModel extends BaseResponse{
    private String courseName;
    private String teacherName;
    private boolean complete;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
