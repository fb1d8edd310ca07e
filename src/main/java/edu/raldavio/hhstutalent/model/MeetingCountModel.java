/*
 * Meeting statistics reply: data holds the meeting with its recorded attendance count, the average
 * attendance rate, and one entry per roll call with its id, creation time, total and real counts
 * and that call's rate.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 会议统计：已记录出勤人数、平均出勤率及每次点名
 */
public class MeetingCountModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MeetingBean meeting;
        /**
         * Rates are strings, both the average here and attendanceRate in each roll call, so they
         * are shown as sent rather than worked out from the counts.
         */
        private String averageRate;
        private List<RollcallsBean> rollcalls;

        public MeetingBean getMeeting() {
            return meeting;
        }

        public String getAverageRate() {
            return averageRate;
        }

        public List<RollcallsBean> getRollcalls() {
            return rollcalls;
        }

        public static class MeetingBean {
            private int recordAttendingCount;

            public int getRecordAttendingCount() {
                return recordAttendingCount;
            }
        }

        public static class RollcallsBean {
            private int id;
            private String createTime;
            private int totalCount;
            /**
             * realCount over totalCount matches the rate, so 18 of 20 would be 90%, but the class
             * only stores attendanceRate as received and never checks it against the counts.
             */
            private int realCount;
            private String attendanceRate;

            public int getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getRealCount() {
                return realCount;
            }

            public String getAttendanceRate() {
                return attendanceRate;
            }
        }
    }
}
