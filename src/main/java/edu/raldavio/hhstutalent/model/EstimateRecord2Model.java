/*
 * Response body for past assessment records: it extends BaseResponse and adds a data list of
 * EstimateRecord2 entries.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class EstimateRecord2Model extends BaseResponse implements Serializable {

    private List<EstimateRecord2> data;

    public List<EstimateRecord2> getData() {
        return data;
    }

    public void setData(List<EstimateRecord2> data) {
        this.data = data;
    }

    /**
     * Holds one assessment record. Apart from the int reId, every field is a string, so no date or
     * number parsing happens in this class.
     */
    public static class EstimateRecord2 implements Serializable {
        private int reId;
        private String createTime;
        private String courseName;
        private String courseTimeStr;
        /**
         * Held as text rather than a number, so callers that need arithmetic must parse it
         * themselves.
         */
        private String score;

        public int getReId() {
            return reId;
        }

        public void setReId(int reId) {
            this.reId = reId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCourseTimeStr() {
            return courseTimeStr;
        }

        public void setCourseTimeStr(String courseTimeStr) {
            this.courseTimeStr = courseTimeStr;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

}
