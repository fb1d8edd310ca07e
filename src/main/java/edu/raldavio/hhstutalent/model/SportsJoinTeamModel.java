/*
 * Response wrapper whose nested payload carries a link string and a join flag.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 加入团队实体类
 */
public class SportsJoinTeamModel extends BaseResponse {
    private SportsJoinTeam data;

    public SportsJoinTeam getData() {
        return data;
    }

    public void setData(SportsJoinTeam data) {
        this.data = data;
    }

    /**
     * Static nested payload; joinState defaults to false and linkUrl to null until set, and
     * neither setter checks its input.
     */
    public static class SportsJoinTeam {

        private String linkUrl;
        private boolean joinState;

        public boolean isJoinState() {
            return joinState;
        }

        public void setJoinState(boolean joinState) {
            this.joinState = joinState;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }


    }
}
