/*
 * BaseResponse subtype whose data is a list of BatchIns rows, one per student class. Each row
 * carries the class name and id, an evaluation code and two int counts, evaluationNum and
 * unEvaluationNum.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class BatchInsModel extends BaseResponse {
    private List<BatchIns> data;

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<BatchIns> getData() {
        return data;
    }

    public void setData(List<BatchIns> data) {
        this.data = data;
    }

    /**
     * Plain bean whose evaluationNum and unEvaluationNum are stored independently, so nothing here
     * keeps them adding up to any total.
     */
    public static class BatchIns {
        private String studentClassName;
        private int studentClassId;
        private int evaluationNum;
        private int unEvaluationNum;
        private String evaluationCode;

        public String getEvaluationCode() {
            return evaluationCode;
        }

        public void setEvaluationCode(String evaluationCode) {
            this.evaluationCode = evaluationCode;
        }

        public String getStudentClassName() {
            return studentClassName;
        }

        public void setStudentClassName(String studentClassName) {
            this.studentClassName = studentClassName;
        }

        public int getStudentClassId() {
            return studentClassId;
        }

        public void setStudentClassId(int studentClassId) {
            this.studentClassId = studentClassId;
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
