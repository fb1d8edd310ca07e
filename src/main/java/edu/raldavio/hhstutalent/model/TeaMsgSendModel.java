/*
 * List of messages a teacher sent, each a read-only row with a title, content, creation time and
 * link.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 教师发送的消息
 */
public class TeaMsgSendModel extends BaseResponse {
    private List<TeaMsgSend> data;

    public List<TeaMsgSend> getData() {
        return data;
    }

    public static class TeaMsgSend {
        private String title;
        private String content;
        /**
         * The creation time as text.
         */
        private String create_time;
        /**
         * Link for the message.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
