/*
 * List of the students in a course with their added and subtracted scores, each student identified
 * by a numeric id, a school id code and a name.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学习评价：课程中各学生的加分与减分
 */
public class LearningEvaluationModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int student_id;
        private String school_idcode;
        private String student_name;
        /**
         * No net score is worked out here; 5 added and 2 subtracted gives 3 only if the reader
         * subtracts sub_score from add_score.
         */
        private int add_score;
        private int sub_score;

        public int getStudent_id() {
            return student_id;
        }

        public String getSchool_idcode() {
            return school_idcode;
        }

        public String getStudent_name() {
            return student_name;
        }

        public int getAdd_score() {
            return add_score;
        }

        public int getSub_score() {
            return sub_score;
        }
    }
}
