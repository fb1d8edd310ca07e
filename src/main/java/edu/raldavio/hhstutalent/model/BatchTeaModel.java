/*
 * BaseResponse subtype whose data is a list of BatchTea rows, one per course. Each row holds the
 * course name and int id, four string codes (course, course select, evaluation group and
 * evaluation) and the evaluated and unevaluated counts. Every member is a plain getter or setter
 * with no checks.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class BatchTeaModel extends BaseResponse {
    private List<BatchTea> data;

    /**
     * Returns the live list, so edits made through it change this response.
     */
    public List<BatchTea> getData() {
        return data;
    }

    public void setData(List<BatchTea> data) {
        this.data = data;
    }

    /**
     * The codes are opaque strings here; nothing in the class parses, compares or validates them,
     * and any of them may be null.
     */
    public static class BatchTea {
        private String courseName;
        private int courseId;
        private String courseCode;
        private String courseSelectCode;
        private String evaluationGroupCode;
        private String evaluationCode;
        /**
         * Independent of evaluationNum: values such as 3 and 5 are stored as given, with no
         * derived total.
         */
        private int unEvaluationNum;
        private int evaluationNum;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseCode() {
            return courseCode;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public String getCourseSelectCode() {
            return courseSelectCode;
        }

        public void setCourseSelectCode(String courseSelectCode) {
            this.courseSelectCode = courseSelectCode;
        }

        public String getEvaluationGroupCode() {
            return evaluationGroupCode;
        }

        public void setEvaluationGroupCode(String evaluationGroupCode) {
            this.evaluationGroupCode = evaluationGroupCode;
        }

        public String getEvaluationCode() {
            return evaluationCode;
        }

        public void setEvaluationCode(String evaluationCode) {
            this.evaluationCode = evaluationCode;
        }

        public int getUnEvaluationNum() {
            return unEvaluationNum;
        }

        public void setUnEvaluationNum(int unEvaluationNum) {
            this.unEvaluationNum = unEvaluationNum;
        }

        public int getEvaluationNum() {
            return evaluationNum;
        }

        public void setEvaluationNum(int evaluationNum) {
            this.evaluationNum = evaluationNum;
        }
    }
}
