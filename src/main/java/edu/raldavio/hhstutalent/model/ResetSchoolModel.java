/*
 * Lists schools as id and name pairs. The int id reads as 0 when absent, while name stays null.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 更换手机号时可选的学校
 */
public class ResetSchoolModel extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
