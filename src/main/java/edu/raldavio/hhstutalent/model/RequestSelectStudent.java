/*
 * Holds a course and a student, identified either by id code or by numeric id, and builds maps for
 * adding the student to the course or removing them. is_special is sent with every map and also
 * decides whether requestSelect includes class_id. The constructor sets is_special to 0, so
 * class_id stays out of requestSelect until setSpecial(true) is called.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestSelectStudent {
    private int course_id;
    private String student_idcode;
    private int is_special;
    private int class_id;
    private int student_id;

    public RequestSelectStudent(){
        is_special = 0;
    }

    public void setCourseId(int val){
        course_id = val;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setStudentCode(String val){
        this.student_idcode = val;
    }

    /**
     * true gives 1 and false gives 0.
     */
    public void setSpecial(boolean val){
        is_special = val ? 1 : 0;
    }

    public int getSpecial() {
        return is_special;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public Map<String, String> requestSelect(){
        Map<String, String> maps = new HashMap<>();
        maps.put("course_id", String.valueOf(course_id));
        maps.put("student_idcode", student_idcode);
        maps.put("is_special", String.valueOf(is_special));
        // class_id is added only when is_special equals 1.
        if(is_special == 1)
           maps.put("class_id", String.valueOf(class_id));
        return maps;
    }

    /**
     * Identifies the student by id code, whereas requestRemoveSelect uses the numeric student_id
     * instead.
     */
    public Map<String, String> requestRemoveSelect1(){
        Map<String, String> maps  = new HashMap<>();
        maps.put("course_id", String.valueOf(course_id));
        maps.put("student_idcode", student_idcode);
        maps.put("is_special", String.valueOf(is_special));
        return maps;
    }

    public Map<String, String> requestRemoveSelect(){
        Map<String, String> maps  = new HashMap<>();
        maps.put("course_id", String.valueOf(course_id));
        maps.put("student_id", String.valueOf(student_id));
        maps.put("is_special", String.valueOf(is_special));
        return maps;
    }
}
