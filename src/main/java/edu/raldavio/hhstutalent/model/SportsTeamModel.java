/*
 * Result of joining or creating a team, carrying only a link string in its data bean.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 加入或创建团队的结果
 */
public class SportsTeamModel extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
