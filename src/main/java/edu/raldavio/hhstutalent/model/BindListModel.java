/*
 * Reply whose data holds the weixin and qq binding states as plain strings, with getters only.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 第三方账号绑定情况，"0" 表示未绑定
 */
public class BindListModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String weixin;
        private String qq;

        public String getWeixin() {
            return weixin;
        }

        public String getQq() {
            return qq;
        }
    }
}
