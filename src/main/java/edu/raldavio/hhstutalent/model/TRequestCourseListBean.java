/*
 * Builds two query strings: getUrl is fixed and ignores both fields, while getCourseListUrl joins
 * cmd and semester_id without encoding them.
 */
package edu.raldavio.hhstutalent.model;

public class TRequestCourseListBean {
    private String cmd;
    private int semester_id;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getSemester_id() {
        return semester_id;
    }

    public void setSemester_id(int semester_id) {
        this.semester_id = semester_id;
    }

    public String getUrl() {
        return "?cmd=current";
    }

    /**
     * For example, cmd "list" with semester_id 3 gives "?cmd=list&semester_id=3", and a null cmd
     * becomes the literal text null.
     */
    public String getCourseListUrl() {
        return "?cmd=" + cmd + "&semester_id=" + semester_id;
    }
}
