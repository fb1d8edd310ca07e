/*
 * Response holding a list of reward rows. Each row has a date, match name, text, a state code that
 * picks its kind, and a reward value.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 奖励列表
 */
public class RewardModel extends BaseResponse {
    private List<Reward> data;

    public List<Reward> getData() {
        return data;
    }

    /**
     * One reward row. Read state before jdId, because jdId only applies when state is 2.
     */
    public static class Reward {
        private String date;
        private String matchName;
        private String text;
        //1 为现金奖励，2 为金蛋
        private int state;
        /**
         * The reward is kept as text, so no number parsing happens here.
         */
        private String reward;
        //金蛋 id，砸金蛋时使用
        private int jdId;

        public int getJdId() {
            return jdId;
        }

        public String getDate() {
            return date;
        }

        public String getMatchName() {
            return matchName;
        }

        public String getText() {
            return text;
        }

        public int getState() {
            return state;
        }

        public String getReward() {
            return reward;
        }
    }
}
