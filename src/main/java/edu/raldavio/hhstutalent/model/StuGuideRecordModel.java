/*
 * Response with a list of a student's tutoring records. Every field in a row, including the hours,
 * is text, so parsing and formatting are left to whoever shows it.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学生的辅导记录
 */
public class StuGuideRecordModel extends BaseResponse {
    private List<StuGuideRecord> data;

    public List<StuGuideRecord> getData() {
        return data;
    }

    /**
     * One record. stateName and color belong together: the color tints the state label.
     */
    public static class StuGuideRecord {
        private String studentName;
        /**
         * The appointment date is preformatted text and is shown without parsing.
         */
        private String appointDate;
        //辅导时长（小时）
        private String learnHoursBak;
        private String guideType;
        private String content;
        private String stateName;
        //状态文字颜色，如 #FF0000
        private String color;
        /**
         * Link opened for this record's details.
         */
        private String targetUrl;

        public String getStudentName() {
            return studentName;
        }

        public String getAppointDate() {
            return appointDate;
        }

        public String getLearnHoursBak() {
            return learnHoursBak;
        }

        public String getGuideType() {
            return guideType;
        }

        public String getContent() {
            return content;
        }

        public String getStateName() {
            return stateName;
        }

        public String getColor() {
            return color;
        }

        public String getTargetUrl() {
            return targetUrl;
        }
    }
}
