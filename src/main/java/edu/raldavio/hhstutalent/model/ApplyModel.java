/*
 * Response type extending BaseResponse whose data is an Apply. An Apply holds an ApplyMap with two
 * int totals, scoreSum and cot, and a list of ApplyList rows. Each row carries its creation time
 * and creator name as strings, an activity type and name, an int score, id and state, and a
 * byIdUrl link. There are only plain getters and setters, which store and return references as
 * given.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ApplyModel extends BaseResponse {
    private Apply data;

    public Apply getData() {
        return data;
    }

    public void setData(Apply data) {
        this.data = data;
    }

    /**
     * Unlike the nested types in AnswerIndexModel, none of these nested classes implements
     * Serializable.
     */
    public static class Apply {
        private ApplyMap map;
        private List<ApplyList> list;

        public ApplyMap getMap() {
            return map;
        }

        public void setMap(ApplyMap map) {
            this.map = map;
        }

        public List<ApplyList> getList() {
            return list;
        }

        public void setList(List<ApplyList> list) {
            this.list = list;
        }

        public static class ApplyList {
            /**
             * Kept as a String, not a long timestamp, so no date arithmetic is possible here
             * without parsing it first.
             */
            private String createTime;
            private String createUserName;
            private String activityTypeName;
            private String activityName;
            private int score;
            private int id;
            /**
             * Raw int; no constants or checks in this class restrict its range.
             */
            private int state;
            private String byIdUrl;


            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public void setCreateUserName(String createUserName) {
                this.createUserName = createUserName;
            }

            public String getActivityTypeName() {
                return activityTypeName;
            }

            public void setActivityTypeName(String activityTypeName) {
                this.activityTypeName = activityTypeName;
            }


            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getByIdUrl() {
                return byIdUrl;
            }

            public void setByIdUrl(String byIdUrl) {
                this.byIdUrl = byIdUrl;
            }
        }

        /**
         * Totals object. Nothing here computes scoreSum or cot from the list rows, so it holds
         * only the values that were set.
         */
        public static class ApplyMap {
            private int scoreSum;
            private int cot;

            public int getCot() {
                return cot;
            }

            public void setCot(int cot) {
                this.cot = cot;
            }

            public int getScoreSum() {
                return scoreSum;
            }

            public void setScoreSum(int scoreSum) {
                this.scoreSum = scoreSum;
            }
        }
    }
}
