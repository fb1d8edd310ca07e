/*
 * Builds the query that looks up a user by school id code, using the value from setStudentCode
 * after the fixed cmd.
 */
package edu.raldavio.hhstutalent.model;

public class RequestUser {
    private String cmd = "school_idcode";
    private String school_idcode;

    public void setStudentCode(String val) {
        school_idcode = val;
    }

    public String requestStudent() {
        String args;

        args = "?" + "cmd=" + cmd + "&school_idcode=" + school_idcode;
        return args;
    }
}
