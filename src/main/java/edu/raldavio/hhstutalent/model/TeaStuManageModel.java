/*
 * Read-only holders for the students a teacher manages, nested under TeaStuManage. ConfirmStudents
 * carries a name, user name, avatar URL, red-dot flag and stage name, and UnConfirmStudents
 * carries an int id with a name, user name and avatar URL. Neither class has setters or
 * constructors, so field values can only be set by reflection.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 教师管理的学生：已确认和待确认
 */
public class TeaStuManageModel {

    public static class TeaStuManage {

        public static class ConfirmStudents {
            private String name;
            private String user_name;
            private String avt_url;
            //是否显示红点
            private boolean redDot;
            private String stageName;

            public String getName() {
                return name;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAvt_url() {
                return avt_url;
            }

            public boolean isRedDot() {
                return redDot;
            }

            public String getStageName() {
                return stageName;
            }
        }

        /**
         * Unlike ConfirmStudents, these records have an id and no red-dot flag or stage name.
         */
        public static class UnConfirmStudents {
            private int id;
            private String name;
            private String user_name;
            private String avt_url;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAvt_url() {
                return avt_url;
            }
        }
    }
}
