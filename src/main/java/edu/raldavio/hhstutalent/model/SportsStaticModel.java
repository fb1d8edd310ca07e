/*
 * Static data for the sports home page, nested three levels deep. The response wraps a sports
 * user, which carries the profile, daily goals, team list, last sync date and a personal info
 * link. The profile type is Serializable so it can be handed to another screen, while team rows
 * are plain read-only objects. All values are read through getters only; nothing here computes or
 * changes them.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 运动首页的静态数据：用户信息、目标和所在团队
 */
public class SportsStaticModel extends BaseResponse {
    private SportsUser data;

    public SportsUser getData() {
        return data;
    }

    /**
     * Payload of the sports home page, grouping the profile, goals, teams, sync date and info
     * link.
     */
    public static class SportsUser {
        /**
         * Profile block; Serializable so it can be passed on to another screen.
         */
        private UserInfoVo userInfoVo;
        //每日目标卡路里
        private int goalCalories;
        //每日目标步数
        private int goalSteps;
        /**
         * The teams the user belongs to; the getter returns this list by reference.
         */
        private List<TeamDtos> myTeamDtos;
        //上次同步手环数据的日期，如 2019-05-01
        private String lastSynchronizeTime;
        /**
         * Link to the user's own sport info page.
         */
        private String mySportInfoUrl;

        public UserInfoVo getUserInfoVo() {
            return userInfoVo;
        }

        public int getGoalCalories() {
            return goalCalories;
        }

        public int getGoalSteps() {
            return goalSteps;
        }

        public List<TeamDtos> getMyTeamDtos() {
            return myTeamDtos;
        }

        public String getLastSynchronizeTime() {
            return lastSynchronizeTime;
        }

        public String getMySportInfoUrl() {
            return mySportInfoUrl;
        }

        /**
         * 运动用户信息，会放进 Intent 传给绑定手环页
         */
        public static class UserInfoVo implements Serializable {
            private String name;
            private String userAvatar;
            //男 或 女
            private String sex;
            private int age;
            /**
             * Height and weight are whole numbers, so fractional values are not kept.
             */
            private int height;
            private int weight;
            //是否已绑定手环
            private boolean bindState;
            private String mac;
            //是否有新的运动报告
            private boolean newReport;
            /**
             * Report page link, to be read together with newReport.
             */
            private String reportH5Url;

            public String getName() {
                return name;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

            public int getWeight() {
                return weight;
            }

            public boolean isBindState() {
                return bindState;
            }

            public String getMac() {
                return mac;
            }

            public boolean isNewReport() {
                return newReport;
            }

            public String getReportH5Url() {
                return reportH5Url;
            }
        }

        /**
         * One team row with its name, leader, leader avatar, last week's rate and a detail link.
         */
        public static class TeamDtos {
            private String teamName;
            private String teamLeaderName;
            private String teamLeaderAvatarImage;
            //上周完成率（百分数）
            private String lastWeekAchieveRate;
            /**
             * Link to the team's detail page.
             */
            private String teamDetailUrl;

            public String getTeamName() {
                return teamName;
            }

            public String getTeamLeaderName() {
                return teamLeaderName;
            }

            public String getTeamLeaderAvatarImage() {
                return teamLeaderAvatarImage;
            }

            public String getLastWeekAchieveRate() {
                return lastWeekAchieveRate;
            }

            public String getTeamDetailUrl() {
                return teamDetailUrl;
            }
        }
    }
}
