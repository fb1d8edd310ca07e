/*
 * Response body listing exam candidates. It extends BaseResponse with a data list of Examinee
 * entries. Each entry is a serializable bean whose getters and setters read and write exactly one
 * field with no conversion.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class ExamineeModel extends BaseResponse implements Serializable {

    private List<Examinee> data;

    public List<Examinee> getData() {
        return data;
    }

    public void setData(List<Examinee> data) {
        this.data = data;
    }

    /**
     * Holds one candidate's profile and exam progress. Apart from tmpStatusNum and exam_state,
     * which are ints defaulting to 0, every field is a string defaulting to null.
     */
    public static class Examinee implements Serializable {

        private String sex;//性别
        private String tmpStatus;//学生答题状态提示
        private int tmpStatusNum;//当前答题情况
        private String creatorName;
        private String majorname;
        /**
         * Kept as a string, so seat numbers with letters or leading zeros survive unchanged.
         */
        private String seatNumber;
        private String esiCode;
        private String classname;
        private String name;
        private String schoolIdcode;
        private String department;
        private String username;
        private String avgImg;
        /**
         * exam_state is an int and status a string; no method here relates them to each other or
         * to tmpStatusNum.
         */
        private int exam_state;
        private String status;

        public String getAvgImg() {
            return avgImg;
        }

        public void setAvgImg(String avgImg) {
            this.avgImg = avgImg;
        }

        public String getTmpStatus() {
            return tmpStatus;
        }

        public void setTmpStatus(String tmpStatus) {
            this.tmpStatus = tmpStatus;
        }

        public int getTmpStatusNum() {
            return tmpStatusNum;
        }

        public void setTmpStatusNum(int tmpStatusNum) {
            this.tmpStatusNum = tmpStatusNum;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getMajorname() {
            return majorname;
        }

        public void setMajorname(String majorname) {
            this.majorname = majorname;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public void setSeatNumber(String seatNumber) {
            this.seatNumber = seatNumber;
        }

        public String getEsiCode() {
            return esiCode;
        }

        public void setEsiCode(String esiCode) {
            this.esiCode = esiCode;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSchoolIdcode() {
            return schoolIdcode;
        }

        public void setSchoolIdcode(String schoolIdcode) {
            this.schoolIdcode = schoolIdcode;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * The getter and setter keep the field's underscore name instead of the camel case used
         * elsewhere in this class.
         */
        public int getExam_state() {
            return exam_state;
        }

        public void setExam_state(int exam_state) {
            this.exam_state = exam_state;
        }

        /**
         * Returns the raw string; no mapping to an enum exists here, so callers compare the text
         * themselves.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
