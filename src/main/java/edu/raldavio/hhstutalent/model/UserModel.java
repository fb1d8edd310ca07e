/*
 * Profile record for a user. Several getters derive their result instead of returning a field:
 * getType maps the role tag to UserType, and getNick, getGender and getUrl fall back to
 * weixin_info. getMajor, getDepart and getStudentClass read through the student or teacher
 * sub-record. The type decides which sub-record getMajor and getDepart use, so a missing or
 * unknown role changes both results.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    /**
     * A fixed serialization id keeps serialized instances compatible while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 4437674088536062662L;

    private int id;
    /**
     * name, nick, mobile and email start as empty strings rather than null; other reference fields
     * start null.
     */
    private String name = "";
    private String nick = "";
    private int student_id;
    private String qq;
    private String mobile = "";
    private String email = "";
    private String user_name;
    private RoleModel type;
    private int sex;
    private ImageModel avatar_image;
    private StudentClassModel student_class;
    private StudentModel student;
    private TeacherModel teacher;
    private WeixinModel weixin_info;
    private int index;
    //私用字段
    private Boolean local;
    private long update_time; //更新时间
    private long birthday;
    private String school_idcode; //学号
    private String school_code; //学校id
    private boolean SPORT_USER_SCHOOL;
    private int type_id;//类型

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return this.user_name;
    }

    /**
     * The tags "student" and "teacher" give those types. Any other tag, or no role at all, gives
     * UnKnown.
     */
    public UserType getType() {
        if (this.type != null) {
            if (this.type.getTag().equals("student"))
                return UserType.Student;
            else if (this.type.getTag().equals("teacher"))
                return UserType.Teacher;
            return UserType.UnKnown;
        }
        return UserType.UnKnown;
    }

    public String getSchoolId() {
        return this.school_idcode;
    }

    public void setPhone(String phone) {
        this.mobile = phone;
    }

    public String getPhone() {
        return this.mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    /**
     * Uses the weixin_info nickname only when weixin_info exists and nick is null or empty.
     * Otherwise nick is returned unchanged, even if it is null.
     */
    public String getNick() {
        if (this.weixin_info != null) {
            if (this.nick == null || this.nick.equals("")) {
                return this.weixin_info.getNickName();
            } else {
                return this.nick;
            }
        }
        else
            return this.nick;
    }

    public String getQQ() {
        return this.qq;
    }

    /**
     * A present weixin_info overrides the stored code. Otherwise 1 gives Male, 2 gives Female, and
     * anything else, including the default 0, gives Unknow.
     */
    public GenderType getGender() {
        if (this.weixin_info != null) {
            return this.weixin_info.getGender();
        } else {
            if (sex == 1) {
                return GenderType.Male;
            } else if (sex == 2) {
                return GenderType.Female;
            } else {
                return GenderType.Unknow;
            }
        }
    }

    /**
     * This is the inverse of getGender's code mapping: Male stores 1, Female stores 2, and
     * everything else stores 0. A null type throws NullPointerException at the switch.
     */
    public void setGender(GenderType type) {

        switch (type) {
            case Male:
                this.sex = 1;
                break;
            case Female:
                this.sex = 2;
                break;
            case Unknow:
                this.sex = 0;
                break;
            default:
                this.sex = 0;
                break;
        }
    }

    public int getSex() {
        return sex;
    }

    /**
     * avatar_image wins when set. Otherwise the weixin_info header URL is used, and with neither
     * the result is an empty string.
     */
    public String getUrl() {

        if (this.avatar_image != null) {
            return this.avatar_image.getUrl();
        } else {
            if (this.weixin_info != null) {

                if (this.avatar_image != null) {
                    return this.avatar_image.getUrl();
                }
                return this.weixin_info.getHeaderUrl();
            }
        }

        return "";
    }

    public void setLocalStatus(Boolean local) {
        this.local = local;
    }

    /**
     * local is a boxed Boolean with no initial value, so this returns null until setLocalStatus is
     * called.
     */
    public Boolean getLocalStatus() {
        return this.local;
    }

    public long getUpdateDate() {
        return this.update_time;
    }

    public long getBirthday() {
        return this.birthday;
    }

    /**
     * Only a student with a student record yields a major. Teachers, UnKnown users and students
     * without a record get null.
     */
    public MajorModel getMajor() {
        if (this.getType() == UserType.Student) {
            if (this.student != null) {
                return this.student.getMajor();
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Students read the department from student. Every other type, UnKnown included, reads it from
     * teacher. Either branch gives null when its record is missing.
     */
    public DepartModel getDepart() {
        if (this.getType() == UserType.Student) {
            if (this.student != null) {
                return this.student.getDepart();
            }
            return null;
        } else {
            if (this.teacher != null) {
                return this.teacher.getDepart();
            }
            return null;
        }
    }

    /**
     * This stored student_class field is separate from the class that getStudentClass reads
     * through the student record.
     */
    public StudentClassModel getStudent_class() {
        return student_class;
    }

    public void setStudent_class(StudentClassModel student_class) {
        this.student_class = student_class;
    }

    /**
     * Reads through student whatever the user type is, and gives null when there is no student
     * record.
     */
    public ClassModel getStudentClass() {
        if (this.student != null) {
            return this.student.getStudentClass();
        }
        return null;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public String getSchool_code() {
        return school_code;
    }

    public void setSchool_code(String school_code) {
        this.school_code = school_code;
    }

    public boolean isSPORT_USER_SCHOOL() {
        return SPORT_USER_SCHOOL;
    }

    public void setSPORT_USER_SCHOOL(boolean SPORT_USER_SCHOOL) {
        this.SPORT_USER_SCHOOL = SPORT_USER_SCHOOL;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
