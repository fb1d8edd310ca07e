/*
 * Student growth timeline response. Its data holds the student's avatar link, name and current
 * stage, plus a history list. Each history entry is a dated event with a title, a title color, its
 * creator and a message. Everything is text and is read through getters only.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学生的成长时间轴
 */
public class StuTimeAxisModel extends BaseResponse {
    private StuTimeAxis data;

    public StuTimeAxis getData() {
        return data;
    }

    public static class StuTimeAxis {
        private String avt_url;
        private String username;
        //学生当前阶段
        private String user_stage;
        /**
         * The timeline events, in the order the list holds them.
         */
        private List<HistoryBean> history;

        public String getAvt_url() {
            return avt_url;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_stage() {
            return user_stage;
        }

        public List<HistoryBean> getHistory() {
            return history;
        }

        public static class HistoryBean {
            /**
             * The creation time, already formatted as text.
             */
            private String createtimestr;
            private String title;
            //标题文字颜色，如 #FF0000
            private String isColor;
            /**
             * Name of whoever created the event.
             */
            private String creatorname;
            private String message;

            public String getCreatetimestr() {
                return createtimestr;
            }

            public String getTitle() {
                return title;
            }

            public String getIsColor() {
                return isColor;
            }

            public String getCreatorname() {
                return creatorname;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
