/*
 * Teacher score list. Each row is read-only text: name, role, role type, school id code and score.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 教师评分列表
 */
public class TeaMarkModel extends BaseResponse {
    private List<TeaMark> data;

    public List<TeaMark> getData() {
        return data;
    }

    public static class TeaMark {
        private String name;
        private String role;
        /**
         * The role type is stored separately from the role, as its own text.
         */
        private String role_type;
        private String school_idcode;
        /**
         * The score is kept as text, so comparing or summing scores needs parsing first.
         */
        private String score;

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }

        public String getRole_type() {
            return role_type;
        }

        public String getSchool_idcode() {
            return school_idcode;
        }

        public String getScore() {
            return score;
        }
    }
}
