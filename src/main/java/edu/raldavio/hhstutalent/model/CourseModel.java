/*
 * Serializable course record holding identity, timestamps, teacher, department, semester, campus,
 * schedule lists and enrollment counters. Most accessors return their field unchanged. getMaxWeek
 * and getMaxIndex delegate to the nested CourseExtendModel and yield 0 when it is missing.
 * getPositionListStr joins the roll-call positions into one comma-separated display string.
 * current_index starts at -1 and isSpecial at false, so a course built without those values reads
 * as having no current index and as not special.
 */
package edu.raldavio.hhstutalent.model;

import android.content.Context;

import edu.raldavio.hhstutalent.R;

import java.io.Serializable;
import java.util.List;

public class CourseModel implements Serializable {

    private int id;
    private String grade;
    private String code;
    private String name;
    private long create_time;
    private long update_time;
    private String teacher_name_list;
    private DepartModel department;
    private SemesterModel semester;
    private UserModel teacher;
    private UserModel user;
    private CampusModel campus;
    private String select_code;
    private String class_name_list;
    private int select_count;
    private int attend_count;
    /**
     * Stays -1 unless assigned, and getCurIndex returns it as is, so -1 is distinct from a real
     * index of 0.
     */
    private int current_index = -1;
    private List<String> time_list;
    private List<String> position_list;
    private List<SceneModel> desc_list;
    /**
     * Optional: getMaxWeek and getMaxIndex guard against null, but getExtend returns it as is,
     * possibly null.
     */
    private CourseExtendModel max_limit;
    private List<ClassModel> class_list;
    /**
     * Separate from semester above; getSemesters and getSemester read and write different fields.
     */
    private SemesterModel semesters;

    private boolean isSpecial = false;
    private float point;
    private CourseCharacterModel type;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return create_time;
    }

    public long getUpdateTime() {
        return update_time;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DepartModel getDepart() {
        return department;
    }

    public String getTeacherStr() {
        return teacher_name_list;
    }

    public UserModel getTeacher() {
        return teacher;
    }

    public int getSelected() {
        return select_count;
    }

    /**
     * Returns attend_count, so the getter name differs from the field it reads.
     */
    public int getRecord() {
        return this.attend_count;
    }

    public String getSelectCode() {
        return select_code;
    }

    public String getClasses() {
        return class_name_list;
    }

    public int getCurIndex() {
        return current_index;
    }

    public List<String> getTimes() {
        return time_list;
    }

    public List<String> getPositions() {
        return position_list;
    }

    public List<SceneModel> getScenes() {
        return desc_list;
    }

    public List<ClassModel> getClassList() {
        return class_list;
    }

    public int getMaxWeek() {
        // For example, with max_limit holding max_week 18 this returns 18, and with max_limit null
        // it returns 0 instead of failing.
        return this.max_limit != null ? this.max_limit.getMaxWeek() : 0;
    }

    public int getMaxIndex() {
        return this.max_limit != null ? this.max_limit.getMaxIndex() : 0;
    }

    public CourseExtendModel getExtend() {
        return this.max_limit;
    }

    public void setSpecial(boolean special) {
        this.isSpecial = special;
    }

    public boolean getSpecial() {
        return this.isSpecial;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public SemesterModel getSemesters() {
        return semesters;
    }

    public void setSemesters(SemesterModel semesters) {
        this.semesters = semesters;
    }

    public CampusModel getCampus() {
        return campus;
    }

    public void setCampus(CampusModel campus) {
        this.campus = campus;
    }

    public CourseCharacterModel getType() {
        return type;
    }

    public void setType(CourseCharacterModel type) {
        this.type = type;
    }

    public SemesterModel getSemester() {
        return semester;
    }

    public void setSemester(SemesterModel semester) {
        this.semester = semester;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    /**
     * 获取点名地址
     */
    public String getPositionListStr(Context context) {
        // Joins position_list with commas and no trailing comma. For example, ["A101", "B202"]
        // gives "A101,B202", and a single entry gives just that entry.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.position_list != null && this.position_list.size() > 0) {
            int len = this.position_list.size();
            for (int index = 0; index < len; index++) {
                // The last element is appended without a separator and the loop stops, which keeps
                // a trailing comma out of the result.
                if (index == len - 1) {
                    stringBuilder.append(this.position_list.get(index));
                    break;
                }
                stringBuilder.append(this.position_list.get(index) + ",");
            }
        } else {
            // A null or empty list yields the localized student_call_address_is_empty_str text, so
            // context must be non-null on this path. The non-empty path never touches it.
            stringBuilder.append(context.getResources().getString(R.string.student_call_address_is_empty_str));
        }
        return stringBuilder.toString();
    }
}
