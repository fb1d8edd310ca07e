/*
 * Wraps a student's class and walks from class to major to department, returning null at the first
 * missing link instead of throwing; a student with no class yields null from both getMajor and
 * getDepart.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class StudentModel implements Serializable {

    private ClassModel student_class;

    public StudentModel(){}

    public ClassModel getStudentClass() {
        return student_class;
    }

    public MajorModel getMajor(){
        if(student_class!=null)
            return student_class.getMajor();
        else
            return null;
    }

    public DepartModel getDepart(){
        if(getMajor()!=null)
            return getMajor().getDepart();
        else
            return null;
    }
}
