/*
 * Builds the paged query for open courses in one of two modes chosen by setCommand.
 */
package edu.raldavio.hhstutalent.model;

public class RequestOpenCourses {
    private String cmd = "grade_department";
    private int grade;
    private int department_id;
    private int grade_department;
    private int start;
    private int count;

    /**
     * Only 1 selects "my_department"; any other value selects "grade_department".
     */
    public void setCommand(int val) {
        if (val == 1)
            cmd = "my_department";
        else
            cmd = "grade_department";
    }

    public void setGrade(int val) {
        grade = val;
    }

    public void setDepartment(int val) {
        department_id = val;
    }

    /**
     * true sets grade_department to 1 and false to 0; only the my_department query sends it.
     */
    public void setSearcht(boolean val) {
        int temp = val ? 1 : 0;
        grade_department = temp;
    }

    public void setIndex(int val) {
        start = val;
    }

    public void setCount(int val) {
        count = val;
    }

    /**
     * The my_department form sends grade_department but not grade or department_id, and the other
     * form does the reverse. Example: grade 3, department 5, start 0, count 10 give
     * "?cmd=grade_department&grade=3&department_id=5&start=0&count=10".
     */
    public String requestOpenCourses() {
        String request;
        if (cmd.equals("my_department"))
            request = "?" + "cmd=" + cmd + "&grade_department=" + grade_department + "&start=" + start + "&count=" + count;
        else
            request = "?" + "cmd=" + cmd + "&grade=" + grade + "&department_id=" + department_id +
                    "&start=" + start + "&count=" + count;
        return request;
    }
}
