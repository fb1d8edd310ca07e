/*
 * Serializable teacher record holding only a department, read back through getDepart.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 教师信息模型
 */

public class TeacherModel implements Serializable {

    private DepartModel department;

    public DepartModel getDepart() {
        return department;
    }

}
