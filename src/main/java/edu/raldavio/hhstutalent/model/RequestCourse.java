/*
 * Accumulates course, class, schedule, teacher and leave fields through setters. Each builder
 * turns one chosen subset into either a query string starting with "?" or a form parameter map.
 * Two identifiers coexist. id is read by the course modify, course delete and helper delete
 * builders. course_id, set by setCourseId, is read by the attendance, schedule modify, transfer,
 * helper list, helper add and roll call builders. Class names are flattened into one
 * comma-separated value and scenes into a JSON string through JsonProvider.
 */
package edu.raldavio.hhstutalent.model;

import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestCourse {
    /*inner members*/
    private int id;
    private int teacher_id;
    private int class_id;
    private String name;
    private String code;
    private int type_id;
    private int grade;
    private int semester_id;
    private int campus_id;
    private int department_id;
    private int select_count;/*-1不限制人数,0为未开始，无法确定 */
    private float point;/*0为未确定*/

    private List<ClassModel> classes;
    private List<SceneModel> scenes;
    /**
     * Only setSpecial writes it, storing 1 for true and 0 for false; the two attendance builders
     * branch on it.
     */
    private int is_special =0;
    /**
     * Inserted verbatim into the query string builders; if never set it appears as cmd=null.
     */
    private String cmd;

    /**
     * school_idcode is used by getTeacherInfoRequest, while student_idcode, set through
     * setSchoolCode, goes to requestStudentAttends.
     */
    private String school_idcode;
    private int user_id;
    private int course_time_id;
    private int leave_type;
    private String leave_desc;

    private int course_id;
    private String student_idcode;

    public void setCourseId(int id){
        course_id=id;
    }

    /**
     * Despite the name, this sets student_idcode, not school_idcode.
     */
    public void setSchoolCode(String schoolCode){
        student_idcode=schoolCode;
    }

    public void setClasses(List<ClassModel>l){
        classes =l;
    }

    public void setScenes(List<SceneModel> scenes) {
        this.scenes = scenes;
    }

    public void setSpecial(boolean isSpecial){
        is_special = isSpecial ?1:0;
    }

    public int getSpecial(){
        return is_special;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int classID) {
        this.class_id = classID;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSemester_id() {
        return semester_id;
    }

    public void setSemester_id(int semester) {
        this.semester_id = semester;
    }

    public int getCampus_id() {
        return campus_id;
    }

    public void setCampus_id(int campusID) {
        this.campus_id = campusID;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int departmentID) {
        this.department_id = departmentID;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int typeID) {
        this.type_id = typeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSelect_count() {
        return select_count;
    }

    public void setSelect_count(int selectCount) {
        this.select_count = selectCount;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacherID) {this.teacher_id = teacherID;}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getSchool_idcode() {
        return school_idcode;
    }

    public void setSchool_idcode(String school_idcode) {
        this.school_idcode = school_idcode;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCourse_time_id() {
        return course_time_id;
    }

    public void setCourse_time_id(int course_time_id) {
        this.course_time_id = course_time_id;
    }

    public int getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(int leave_type) {
        this.leave_type = leave_type;
    }

    public String getLeave_desc() {
        return leave_desc;
    }

    public void setLeave_desc(String leave_desc) {
        this.leave_desc = leave_desc;
    }

    /**
     * Joins class names with commas and no trailing separator, so classes A and B give "A,B"; a
     * null or empty list gives "".
     */
    private String getClassNames(){
        String classStr="";
        if(classes !=null&&classes.size()>0){
            for(int i = 0; i < classes.size(); i++){
                if(i==classes.size()-1){
                    classStr+=classes.get(i).getName();
                }else classStr+=classes.get(i).getName()+",";
            }
        }
        return classStr;
    }

    /**
     * With course_id 12 and is_special 0 this gives "?course_id=12&is_special=0"; is_special 1
     * adds &class_id, and any other value returns null.
     */
    public String requestAttends(){
        switch (is_special){
            case 0:
                return "?"
                        +"course_id="+ course_id
                        +"&is_special="+ is_special;
            case 1:
                return "?"
                        +"course_id="+ course_id
                        +"&is_special="+ is_special
                        +"&class_id="+ class_id;
            default:
                return null;
        }
    }

    /**
     * Same shape as requestAttends with student_idcode after course_id, e.g.
     * "?course_id=12&student_idcode=S1&is_special=0".
     */
    public String requestStudentAttends(){
        switch (is_special){
            case 0:
                return "?"
                        +"course_id="+ course_id
                        +"&student_idcode="+student_idcode
                        +"&is_special="+ is_special;
            case 1:
                return "?"
                        +"course_id="+ course_id
                        +"&student_idcode="+student_idcode
                        +"&is_special="+ is_special
                        +"&class_id="+ class_id;
            default:
                return null;
        }
    }

    /**
     * Sends only course_id, the joined class names and the scenes as JSON under desc; course
     * attributes such as name are not included.
     */
    public Map<String, String> requestModify(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("course_id", String.valueOf(course_id));
        params.put("classes", getClassNames());
        params.put("desc", JsonProvider.createJsonString(scenes));
        return params;
    }

    /*Modify Course*/
    public Map<String,String> postModifyCourseRequest(){
        Map<String, String> params=new HashMap<>();
        // Keyed by id rather than course_id, so setId must have been called for the target course.
        params.put("id",String.valueOf(id));
        params.put("department_id",String.valueOf(department_id));
        params.put("type_id",String.valueOf(type_id));
        params.put("name",name);
        params.put("code",code);
        params.put("grade",String.valueOf(grade));
        // A select_count of -1 is sent as "0", the same as 0 itself; any other value, such as 40,
        // is sent unchanged.
        if(-1!=select_count){
            params.put("select_count",String.valueOf(select_count));
        }else {
            params.put("select_count",String.valueOf(0));
        }
        // A nonzero point such as 2.5 becomes "2.5", while 0 is sent as "0" instead of the "0.0"
        // that String.valueOf gives for a float.
        if(point != 0){
            params.put("point",String.valueOf(point));
        }else{
            params.put("point",String.valueOf(0));
        }
        params.put("classes", getClassNames());
        params.put("desc", JsonProvider.createJsonString(scenes));
        return params;
    }

    /*Add Course*/
    public Map<String,String> postAddCourserequest(){
        Map<String, String> params=new HashMap<>();
        // Unlike the modify map, this sends semester_id and campus_id and no id.
        params.put("semester_id",String.valueOf(semester_id));
        params.put("campus_id",String.valueOf(campus_id));
        params.put("department_id",String.valueOf(department_id));
        params.put("type_id",String.valueOf(type_id));
        // name is put as is, so a null name becomes a null map value.
        params.put("name",name);
        params.put("grade",String.valueOf(grade));
        // code is optional here, so null or empty omits the key, whereas the modify map always
        // puts it.
        if(code !=null&&!"".equals(code)){
            params.put("code",code);
        }
        if(-1!=select_count){
            params.put("select_count",String.valueOf(select_count));
        }else {
            params.put("select_count",String.valueOf(0));
        }
        if(point != 0){
            params.put("point",String.valueOf(point));
        }else{
            params.put("point",String.valueOf(0));
        }
        params.put("classes", getClassNames());
        params.put("desc", JsonProvider.createJsonString(scenes));
        return params;
    }

    /*Delect Course*/
    public Map<String,String> postDelectCourseRequest(){
        Map<String, String> params=new HashMap<>();
        params.put("id",String.valueOf(id));
        return params;
    }

    /*查询教师信息*/
    public String getTeacherInfoRequest(){
        // Built from cmd and school_idcode, e.g. cmd X and idcode T9 give
        // "?cmd=X&school_idcode=T9".
        return "?"
                +"cmd="+cmd
                +"&school_idcode="+school_idcode;
    }

    /*转移课程*/
    public Map<String,String> postTransferCourseRequest(){
        Map<String, String> params=new HashMap<>();
        // Pairs course_id with teacher_id; all other fields are ignored.
        params.put("course_id",String.valueOf(course_id));
        params.put("teacher_id",String.valueOf(teacher_id));
        return params;
    }

    /*查询助教列表*/
    public String getCourseHelperListRequest(){
        return "?"
                +"cmd="+cmd
                +"&course_id="+course_id;
    }

    /*添加助教*/
    public Map<String,String> postAddCourseHelperRequest(){
        Map<String, String> params=new HashMap<>();
        // Pairs course_id with user_id; all other fields are ignored.
        params.put("course_id",String.valueOf(course_id));
        params.put("user_id",String.valueOf(user_id));
        return params;
    }

    /*删除助教*/
    public Map<String,String> postDelectCourseHelperRequest(){
        Map<String, String> params=new HashMap<>();
        // Reads the same id field as postDelectCourseRequest, so one instance reused for both
        // sends whichever id was set last.
        params.put("id",String.valueOf(id));
        return params;
    }

    /*学生请假*/
    public Map<String,String> postLeaveRequest(){
        Map<String, String> params=new HashMap<>();
        params.put("course_time_id",String.valueOf(course_time_id));
        params.put("leave_type",String.valueOf(leave_type));
        // leave_desc is put unchanged and may be null; the two ints are sent as decimal strings,
        // "0" when unset.
        params.put("leave_desc",leave_desc);
        return params;
    }

    /*查询签到*/
    public String getCheckRollCallRequest(){
        // Same shape as getCourseHelperListRequest; only the cmd value set beforehand tells the
        // two apart.
        return "?"
                +"cmd="+cmd
                +"&course_id="+course_id;
    }
}
