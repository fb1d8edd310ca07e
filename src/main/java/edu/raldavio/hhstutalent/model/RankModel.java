/*
 * A response carrying a leaderboard. rankList holds the ranked entries and myRank the current
 * user's own entry, both of the same RankListBean type. userIndex, jdMatch and score are ints, so
 * absent values read as 0, while the text fields read as null.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 排行榜：rankList 为榜单，myRank 为自己的名次
 */
public class RankModel extends BaseResponse {
    private RankListData data;

    public RankListData getData() {
        return data;
    }

    public static class RankListData {
        private List<RankListBean> rankList;
        private RankListBean myRank;

        public List<RankListBean> getRankList() {
            return rankList;
        }

        public RankListBean getMyRank() {
            return myRank;
        }

        public static class RankListBean {
            /**
             * The position in the ranking, kept as the int the response gives.
             */
            private int userIndex;
            private String userLogo;
            private String userTrueName;
            private String department;
            //jdMatch 为 1 时分数显示为金蛋
            private int jdMatch;
            /**
             * The raw score. How it is shown depends on jdMatch, as noted above.
             */
            private int score;

            public int getUserIndex() {
                return userIndex;
            }

            public String getUserLogo() {
                return userLogo;
            }

            public String getUserTrueName() {
                return userTrueName;
            }

            public String getDepartment() {
                return department;
            }

            public int getJdMatch() {
                return jdMatch;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
