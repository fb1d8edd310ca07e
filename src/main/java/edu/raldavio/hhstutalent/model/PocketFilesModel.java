/*
 * A response holding one page of student records under data.list. Each ListBeanX row carries an
 * int id plus name, number, department, major and one image address, all as strings. Unlike the
 * detail model, a row has no max_img and no content sections.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学生档案列表（分页）
 */
public class PocketFilesModel extends BaseResponse {

    private PocketFiles data;

    public PocketFiles getData() {
        return data;
    }

    public static class PocketFiles {
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX {
            private int id;
            private String student_name;
            private String school_idcode;
            private String department_name;
            private String major_name;
            private String avg_img;

            /**
             * Only the list row exposes an id. The detail response carries none, and a missing id
             * reads as 0.
             */
            public int getId() {
                return id;
            }

            public String getStudent_name() {
                return student_name;
            }

            public String getSchool_idcode() {
                return school_idcode;
            }

            public String getDepartment_name() {
                return department_name;
            }

            public String getMajor_name() {
                return major_name;
            }

            public String getAvg_img() {
                return avg_img;
            }
        }
    }
}
