/*
 * Response wrapper for a sports summary. It holds goal and achieved-day counts, step and calorie
 * totals, two link strings, a per-day task list and a team ranking list. All of these live in
 * nested static classes with plain accessors.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 实体类
 */
public class SportsDynamicModel extends BaseResponse {

    private SportsDetails data;

    public SportsDetails getData() {
        return data;
    }

    public void setData(SportsDetails data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a response instance; it owns two lists of
     * further nested records.
     */
    public static class SportsDetails {
        /**
         * Both day counts are plain ints with no range check, so any value, including negatives,
         * is stored as given.
         */
        private int schoolTaskWeeklyGoalDays;
        private String schoolRankingUrl;
        private String weeklyTaskDetailUrl;
        /**
         * Steps and calories are stored as float, but their setters take int, so values assigned
         * through the setters are always whole numbers.
         */
        private float steps;
        private float calories;

        /**
         * The list fields are null until set and are stored and returned by reference, so edits
         * through a returned list change this object.
         */
        private List<WeekTask> weeklyAchieveDtos;
        private int weeklySchoolTaskAchieveDays;

        private List<SportsRanking> schoolRankingDtos;

        public float getCalories() {
            return calories;
        }

        /**
         * Widens the int to float. Beyond 16,777,216 not every int is exact; for example,
         * 16,777,217 is stored as 16,777,216.
         */
        public void setCalories(int value) {
            calories = value;
        }

        public float getSteps() {
            return steps;
        }

        public void setSteps(int value) {
            steps = value;
        }

        public int getWeeklySchoolTaskAchieveDays() {
            return weeklySchoolTaskAchieveDays;
        }

        public void setWeeklySchoolTaskAchieveDays(int weeklySchoolTaskAchieveDays) {
            this.weeklySchoolTaskAchieveDays = weeklySchoolTaskAchieveDays;
        }

        public int getSchoolTaskWeeklyGoalDays() {
            return schoolTaskWeeklyGoalDays;
        }

        public void setSchoolTaskWeeklyGoalDays(int schoolTaskWeeklyGoalDays) {
            this.schoolTaskWeeklyGoalDays = schoolTaskWeeklyGoalDays;
        }

        public String getSchoolRankingUrl() {
            return schoolRankingUrl;
        }

        public void setSchoolRankingUrl(String schoolRankingUrl) {
            this.schoolRankingUrl = schoolRankingUrl;
        }

        public String getWeeklyTaskDetailUrl() {
            return weeklyTaskDetailUrl;
        }

        public void setWeeklyTaskDetailUrl(String weeklyTaskDetailUrl) {
            this.weeklyTaskDetailUrl = weeklyTaskDetailUrl;
        }

        public List<WeekTask> getWeeklyAchieveDtos() {
            return weeklyAchieveDtos;
        }

        public void setWeeklyAchieveDtos(List<WeekTask> weeklyAchieveDtos) {
            this.weeklyAchieveDtos = weeklyAchieveDtos;
        }

        public List<SportsRanking> getSchoolRankingDtos() {
            return schoolRankingDtos;
        }

        public void setSchoolRankingDtos(List<SportsRanking> schoolRankingDtos) {
            this.schoolRankingDtos = schoolRankingDtos;
        }

        /**
         * One day entry: dayOfMonth is numeric while dayOfWeek is a string; taskState is an int
         * whose values are not interpreted here.
         */
        public static class WeekTask {
            private int dayOfMonth;
            private String dayOfWeek;
            private int taskState;

            public int getDayOfMonth() {
                return dayOfMonth;
            }

            public void setDayOfMonth(int dayOfMonth) {
                this.dayOfMonth = dayOfMonth;
            }

            public String getDayOfWeek() {
                return dayOfWeek;
            }

            public void setDayOfWeek(String dayOfWeek) {
                this.dayOfWeek = dayOfWeek;
            }

            public int getTaskState() {
                return taskState;
            }

            public void setTaskState(int taskState) {
                this.taskState = taskState;
            }
        }

        /**
         * One ranking row; index is stored as given and is not derived from the row's position in
         * schoolRankingDtos.
         */
        public static class SportsRanking {
            private int index;
            private String teamLeaderAvatarImage;
            private String teamName;

            public String getTeamLeaderAvatarImage() {
                return teamLeaderAvatarImage;
            }

            public void setTeamLeaderAvatarImage(String teamLeaderAvatarImage) {
                this.teamLeaderAvatarImage = teamLeaderAvatarImage;
            }

            public String getTeamName() {
                return teamName;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }


        }
    }
}
