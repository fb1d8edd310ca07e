/*
 * Response wrapper whose payload carries three strings and two flags, exposed through plain
 * accessors on a nested static class.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 实体类
 */
public class SecondClassModel extends BaseResponse {
    private SecondeClass data;

    public SecondeClass getData() {
        return data;
    }

    public void setData(SecondeClass data) {
        this.data = data;
    }

    /**
     * Static nested class, so it holds no reference to the outer response and can be built on its
     * own.
     */
    public static class SecondeClass {

        /**
         * The three string fields stay null until set; nothing here checks or validates their
         * contents.
         */
        private String createPermissionPhotosUrl;
        private String studentRecordsPhotosUrl;
        private String studentApplyUrl;
        /**
         * Both flags default to false when never set, so a missing value reads the same as an
         * explicit false.
         */
        private boolean studentRecordsState;
        private boolean createPermission;

        public String getCreatePermissionPhotosUrl() {
            return createPermissionPhotosUrl;
        }

        public void setCreatePermissionPhotosUrl(String createPermissionPhotosUrl) {
            this.createPermissionPhotosUrl = createPermissionPhotosUrl;
        }

        public String getStudentRecordsPhotosUrl() {
            return studentRecordsPhotosUrl;
        }

        public void setStudentRecordsPhotosUrl(String studentRecordsPhotosUrl) {
            this.studentRecordsPhotosUrl = studentRecordsPhotosUrl;
        }

        public String getStudentApplyUrl() {
            return studentApplyUrl;
        }

        public void setStudentApplyUrl(String studentApplyUrl) {
            this.studentApplyUrl = studentApplyUrl;
        }

        public boolean isStudentRecordsState() {
            return studentRecordsState;
        }

        public void setStudentRecordsState(boolean studentRecordsState) {
            this.studentRecordsState = studentRecordsState;
        }

        public boolean isCreatePermission() {
            return createPermission;
        }

        public void setCreatePermission(boolean createPermission) {
            this.createPermission = createPermission;
        }


    }
}
