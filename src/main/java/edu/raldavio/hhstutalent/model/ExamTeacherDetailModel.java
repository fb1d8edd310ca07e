/*
 * Teacher-side test detail reply: data combines an ExamTeacherHead summary, a per-question list of
 * ExamTeacherList correct rates, and an end time held as a long.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 教师端测验详情：表头与各题正确率
 */
public class ExamTeacherDetailModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ExamTeacherHead model;
        private List<ExamTeacherList> subjectCorrect;
        /**
         * This end time is numeric, unlike the duration strings held in the head.
         */
        private long endTimeLong;

        public ExamTeacherHead getModel() {
            return model;
        }

        public List<ExamTeacherList> getSubjectCorrect() {
            return subjectCorrect;
        }

        public long getEndTimeLong() {
            return endTimeLong;
        }
    }
}
