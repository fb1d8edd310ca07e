/*
 * Student notice response with two levels of nesting. The data field holds a StuNotice, and its
 * messageInfo list holds the individual notices. Callers reach a notice through
 * getData().getMessageInfo().
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学生的通知
 */
public class StuNoticeModel extends BaseResponse {
    private StuNotice data;

    public StuNotice getData() {
        return data;
    }

    public static class StuNotice {
        private List<MessageInfoBean> messageInfo;

        public List<MessageInfoBean> getMessageInfo() {
            return messageInfo;
        }

        /**
         * One notice. state_str is its status label, and state_color colors that label.
         */
        public static class MessageInfoBean {
            private String title;
            /**
             * Link opened for the notice.
             */
            private String url;
            private String content;
            private String state_str;
            //状态文字颜色，如 #FF0000
            private String state_color;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }

            public String getState_str() {
                return state_str;
            }

            public String getState_color() {
                return state_color;
            }
        }
    }
}
