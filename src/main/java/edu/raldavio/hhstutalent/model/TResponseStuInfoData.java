/*
 * Serializable profile for one person: student and teacher identifiers; school, campus, college,
 * major and class; personal details, contact and dormitory; fields named with a p prefix alongside
 * relation, unit, address and postcode; and an economy field. Each String getter turns an unset
 * field into an empty string, so a screen can bind every value without null checks, and setters
 * store what they get. Only id is an int, and it reads 0 when unset.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class TResponseStuInfoData implements Serializable {
    /**
     * id : -1
     * studentCode : -1
     * studentNO : -1
     * teacherNO : -1
     * teacherCode : -1
     * schoolCode : -1
     * schoolName : -1
     * campusName : -1
     * collegeName : -1
     * majorName : -1
     * className : -1
     * name : -1
     * sex : -1
     * birthdayView : -1
     * nation : -1
     * origin : -1
     * politics : -1
     * mobile : -1
     * dormitory : -1
     * duty : -1
     * pic : -1
     * remark : -1
     * pname : -1
     * relation : -1
     * pmobile : -1
     * unit : -1
     * pduty : -1
     * address : -1
     * postcode : -1
     */

    private int id;
    /**
     * Student and teacher identifiers sit side by side, and nothing here requires either set to be
     * filled.
     */
    private String studentCode;
    private String studentNO;
    private String teacherNO;
    private String teacherCode;
    private String schoolCode;
    private String schoolName;
    private String campusName;
    private String collegeName;
    private String majorName;
    private String className;
    private String name;
    private String sex;
    /**
     * birthdayView is kept as text, so any date format comes from the sender and is neither
     * checked nor parsed here.
     */
    private String birthdayView;
    private String nation;
    private String origin;
    private String politics;
    /**
     * mobile and pmobile are plain strings with no format check.
     */
    private String mobile;
    private String dormitory;
    private String duty;
    private String pic;
    private String remark;
    private String pname;
    private String relation;
    private String pmobile;
    private String unit;
    private String pduty;
    private String address;
    private String postcode;

    /**
     * economy is absent from the key list above but is handled exactly like the other text fields.
     */
    private String economy;

    public int getId() {
        // Returns 0 when the key was missing, since id is a primitive int with no null state.
        return id;
    }

    public void setId(int id) {
        // setId takes any int; no range is checked.
        this.id = id;
    }

    public String getStudentCode() {
        // An unset student code reads as "", so equality tests against it never hit a
        // NullPointerException.
        return (studentCode == null) ? "" : studentCode;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public String getStudentNO() {
        return (studentNO == null) ? "" : studentNO;
    }

    public void setStudentNO(String studentNO) {
        this.studentNO = studentNO;
    }

    public String getTeacherNO() {
        return (teacherNO == null) ? "" : teacherNO;
    }

    public void setTeacherNO(String teacherNO) {
        this.teacherNO = teacherNO;
    }

    public String getTeacherCode() {
        return (teacherCode == null) ? "" : teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getSchoolCode() {
        return (schoolCode == null) ? "" : schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolName() {
        return (schoolName == null) ? "" : schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getCampusName() {
        return (campusName == null) ? "" : campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getCollegeName() {
        return (collegeName == null) ? "" : collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getMajorName() {
        return (majorName == null) ? "" : majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getClassName() {
        return (className == null) ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getName() {
        // name and pname are separate fields; setting one leaves the other untouched.
        return (name == null) ? "" : name;
    }

    public void setName(String name) {
        // Setters accept null, which the matching getter then reports as an empty string; passing
        // null to setName and then calling getName yields "".
        this.name = name;
    }

    public String getSex() {
        return (sex == null) ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthdayView() {
        return (birthdayView == null) ? "" : birthdayView;
    }

    public void setBirthdayView(String birthdayView) {
        this.birthdayView = birthdayView;
    }

    public String getNation() {
        return (nation == null) ? "" : nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getOrigin() {
        return (origin == null) ? "" : origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPolitics() {
        return (politics == null) ? "" : politics;
    }

    public void setPolitics(String politics) {
        this.politics = politics;
    }

    public String getMobile() {
        // An empty result here cannot be told apart from a mobile the server sent as an empty
        // string.
        return (mobile == null) ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDormitory() {
        return (dormitory == null) ? "" : dormitory;
    }

    public void setDormitory(String dormitory) {
        this.dormitory = dormitory;
    }

    public String getDuty() {
        return (duty == null) ? "" : duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getPic() {
        // pic is returned as stored text; the empty-string default means a view loading it gets ""
        // rather than null when no picture was sent.
        return (pic == null) ? "" : pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRemark() {
        // This remark field is separate from the one in TRequestStuInfoUpdate; changing one does
        // not touch the other.
        return (remark == null) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPname() {
        return (pname == null) ? "" : pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getRelation() {
        return (relation == null) ? "" : relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPmobile() {
        return (pmobile == null) ? "" : pmobile;
    }

    public void setPmobile(String pmobile) {
        this.pmobile = pmobile;
    }

    public String getUnit() {
        return (unit == null) ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPduty() {
        return (pduty == null) ? "" : pduty;
    }

    public void setPduty(String pduty) {
        this.pduty = pduty;
    }

    public String getAddress() {
        return (address == null) ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        // postcode is text, so it keeps leading zeros that a numeric field would drop.
        return (postcode == null) ? "" : postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getEconomy() {
        // Returns "" when the key was missing, as every other String getter here does.
        return (economy == null) ? "" : economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }
}
