/*
 * A response whose data is a list of projects. Each project has text fields, a member count, a
 * logo address and a target address.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 创业项目列表
 */
public class ProjectModel extends BaseResponse {

    private List<Project> data;

    public List<Project> getData() {
        return data;
    }

    public static class Project {
        private String project_name;
        private String project_manager;
        private String project_instruction;
        /**
         * member_count is an int, so a missing value reads as 0 rather than null.
         */
        private int member_count;
        private String logo;
        private String target_url;

        public String getProject_name() {
            return project_name;
        }

        public String getProject_manager() {
            return project_manager;
        }

        public String getProject_instruction() {
            return project_instruction;
        }

        public int getMember_count() {
            return member_count;
        }

        public String getLogo() {
            return logo;
        }

        public String getTarget_url() {
            return target_url;
        }
    }
}
