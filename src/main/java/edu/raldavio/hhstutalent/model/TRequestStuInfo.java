/*
 * Holds a student code and builds a query string from it.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 学生个人信息请求业务类
 */
public class TRequestStuInfo {

    private String studentcode;

    public String getStudentcode() {
        return studentcode == null ? "":studentcode;
    }

    public void setStudentcode(String studentcode) {
        this.studentcode = studentcode;
    }

    /**
     * Reads the field directly rather than through getStudentcode, so a null code gives
     * "?studentcode=null" instead of an empty value.
     */
    public String getUrl(){
        return "?studentcode=" + studentcode;
    }
}
