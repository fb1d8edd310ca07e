/*
 * Wraps a list response: data holds a createPermission flag, a message and the ActivitiesMode
 * entries, all read-only through getters.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 活动列表（首页活动、我的活动）
 */
public class ActivitiesMyModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A static nested class, so it can be created without an outer instance.
     */
    public static class DataBean {
        private boolean createPermission;
        private String message;
        private List<ActivitiesMode> list;

        public boolean isCreatePermission() {
            return createPermission;
        }

        public String getMessage() {
            return message;
        }

        public List<ActivitiesMode> getList() {
            return list;
        }
    }
}
