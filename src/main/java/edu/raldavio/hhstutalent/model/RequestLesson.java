/*
 * Holds attendance details for a lesson or a roll call and turns them into request maps and query
 * strings for modifying, removing or searching attendance. In requestModify and requestSearch,
 * is_special chooses the identifier: 0 uses the lesson id and 1 uses roll_call_id. The other post
 * methods send their fixed set of fields whatever is_special holds.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestLesson {
    private String cmd;
    private int id;
    private int student_id;
    private int roll_call_id;
    private String student_idcode;
    private String attendance_type;
    private int is_special;

    public RequestLesson(){
        cmd = "course_time";
        is_special = 0;
    }

    public void setLessonId(int val){
        id = val;
    }

    public void setRellcallId(int val){
        roll_call_id = val;
    }

    public void setSchoolCode(String val){
        student_idcode = val;
    }

    /**
     * Each constant maps to its lowercase code, and the default branch falls back to "normal". A
     * null argument throws NullPointerException in the switch.
     */
    public void setAttendType(AttendType type){
        switch (type){
            case Normal:
                attendance_type = "normal";
                break;
            case Late:
                attendance_type = "late";
                break;
            case Early:
                attendance_type = "early";
                break;
            case Affair:
                attendance_type = "affair";
                break;
            case Sick:
                attendance_type = "sick";
                break;
            case Absent:
                attendance_type = "absent";
                break;
            case Ignore:
                attendance_type = "ignore";
                break;
            default:
                attendance_type = "normal";
                break;
        }
    }

    /**
     * true gives 1 and false gives 0, so values set through here always match one of the two
     * branches in requestModify and requestSearch.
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

    /**
     * With is_special 0 the map carries id, and with 1 it carries roll_call_id. student_idcode and
     * attendance_type are always added, and they are null if never set.
     */
    public Map<String, String> requestModify() {
        Map<String, String> args = new HashMap<>();
        switch (is_special){
            case 0:
                args.put("id", String.valueOf(id));
                break;
            case 1:
                args.put("roll_call_id", String.valueOf(roll_call_id));
                break;
            default:
                break;
        }
        args.put("student_idcode", student_idcode);
        args.put("attendance_type", attendance_type);
        return args;
    }

    /**
     * Identifies the student by the numeric student_id rather than the id code.
     */
    public Map<String, String> postCommonModifyRequest(){
        Map<String, String> maps = new HashMap<>();
        maps.put("student_id", String.valueOf(student_id));
        maps.put("id", String.valueOf(id));
        maps.put("attendance_type", attendance_type);
        return maps;
    }

    /**
     * Identifies the student by id code and sends roll_call_id and is_special together, whatever
     * is_special holds.
     */
    public Map<String, String> postCounsellorModifyRequest(){
        Map<String, String> maps = new HashMap<>();
        maps.put("student_idcode", student_idcode);
        maps.put("is_special", String.valueOf(is_special));
        maps.put("roll_call_id", String.valueOf(roll_call_id));
        maps.put("attendance_type", attendance_type);
        return maps;
    }

    public Map<String, String> postRemoveCallRequest(){
        Map<String, String> maps = new HashMap<>();
        maps.put("id", String.valueOf(id));
        return maps;
    }

    /**
     * Example: is_special 1 and roll_call_id 8 give "?roll_call_id=8&is_special=1". Any value
     * other than 0 or 1 returns null.
     */
    public String requestSearch() {
        String args = null;
        switch (is_special){
            case 0:
                args = "?" + "id=" + id + "&is_special=" + is_special;
                break;
            case 1:
                args = "?" + "roll_call_id=" + roll_call_id + "&is_special=" + is_special;
                break;
            default:
                break;
        }
        return args;
    }
}
