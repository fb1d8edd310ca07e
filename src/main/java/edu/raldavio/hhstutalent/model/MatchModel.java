/*
 * Competition list reply: data carries a main title, reward and task counts, a refusal flag with
 * its message, and the list of competitions. Each competition has a code, name, image, text
 * colour, state and state name, the remaining time, an info url, and a playable flag with its
 * message.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 竞赛列表及奖励、任务数量
 */
public class MatchModel extends BaseResponse {

    private MatchListModel data;

    public MatchListModel getData() {
        return data;
    }

    public static class MatchListModel {
        private String mainTitle;
        private int rewardCount;
        private int taskCount;
        /**
         * refusePlay is an int, while each item's playAble is a String, so the two flags have to
         * be checked in different ways.
         */
        private int refusePlay;
        private String refusePlayMessage;
        /**
         * When the payload leaves content out, it stays null rather than becoming an empty list.
         */
        private List<MatchList> content;

        public String getMainTitle() {
            return mainTitle;
        }

        public int getRewardCount() {
            return rewardCount;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public int getRefusePlay() {
            return refusePlay;
        }

        public String getRefusePlayMessage() {
            return refusePlayMessage;
        }

        public List<MatchList> getContent() {
            return content;
        }

        public static class MatchList {
            private String matchCode;
            private String name;
            private String image;
            /**
             * textColor and image are strings, handed on without parsing.
             */
            private String textColor;
            private int state;
            private String stateName;
            /**
             * dateLeft is text as received; nothing here computes it.
             */
            private String dateLeft;
            private String infoUrl;
            private String playAble;
            /**
             * playAble is text, so its value is compared as a string, and playAbleMsg holds the
             * message that goes with it.
             */
            private String playAbleMsg;

            public String getMatchCode() {
                return matchCode;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getTextColor() {
                return textColor;
            }

            public int getState() {
                return state;
            }

            public String getStateName() {
                return stateName;
            }

            public String getDateLeft() {
                return dateLeft;
            }

            public String getInfoUrl() {
                return infoUrl;
            }

            public String getPlayAble() {
                return playAble;
            }

            public String getPlayAbleMsg() {
                return playAbleMsg;
            }
        }
    }
}
