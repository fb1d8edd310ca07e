/*
 * Reply whose data lists the departments that can be chosen when creating a meeting, each as a
 * read-only id and name pair.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 创建会议时可选的部门
 */
public class MeetingCreateDepartMentModel extends BaseResponse {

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
