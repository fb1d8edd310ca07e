/*
 * Follow button state: data gives the label text, its colour and the url, all as strings; the
 * class does not extend BaseResponse, so it has no status code.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 关注按钮：文字、颜色、点击后请求的地址
 */
public class ExperienceFollowModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String attentionText;
        private String attentionColor;
        private String attentionUrl;

        public String getAttentionText() {
            return attentionText;
        }

        public String getAttentionColor() {
            return attentionColor;
        }

        public String getAttentionUrl() {
            return attentionUrl;
        }
    }
}
