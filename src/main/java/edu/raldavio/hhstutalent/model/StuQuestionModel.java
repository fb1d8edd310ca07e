/*
 * Response with a list of a student's questions. Each one is a read-only row with an id, title,
 * creation time and content.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学生的提问
 */
public class StuQuestionModel extends BaseResponse {
    private List<StuQuestion> data;

    public List<StuQuestion> getData() {
        return data;
    }

    public static class StuQuestion {
        /**
         * The numeric id is the only non-text field and can be used to tell questions apart.
         */
        private int id;
        private String title;
        /**
         * The creation time is kept as text.
         */
        private String createTime;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
