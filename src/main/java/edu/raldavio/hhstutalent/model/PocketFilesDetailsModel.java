/*
 * Describes one student record as a header plus nested sections. data leads to map, a Student that
 * holds the header (StudentBean) and a list of Content sections. Each Content has a title and a
 * list of GroupModel groups, and each group has its own title and a list of ChildModel name/value
 * rows, which gives three levels of titled nesting. Every class here has getters only, so any
 * level can be null when the response omits it, and callers walking the tree must check each step.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学生档案详情：学生信息与按标题分组的档案内容
 */
public class PocketFilesDetailsModel extends BaseResponse {

    private PocketFilesDetails data;

    public PocketFilesDetails getData() {
        return data;
    }

    public static class PocketFilesDetails {
        /**
         * The field named map holds the Student object, not a java.util.Map.
         */
        private Student map;

        public Student getMap() {
            return map;
        }

        public static class Student {
            private StudentBean student;
            /**
             * The sections that follow the header, in the order the list holds them.
             */
            private List<Content> content;

            public StudentBean getStudent() {
                return student;
            }

            public List<Content> getContent() {
                return content;
            }

            public static class StudentBean {
                private String student_name;
                private String school_idcode;
                private String department_name;
                private String major_name;
                private String avg_img;
                private String max_img;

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

                public String getMax_img() {
                    return max_img;
                }
            }

            public static class Content {
                private String title;
                /**
                 * The groups inside this section, each with its own title and rows.
                 */
                private List<GroupModel> list;

                public String getTitle() {
                    return title;
                }

                public List<GroupModel> getList() {
                    return list;
                }

                public static class GroupModel {
                    private String title;
                    private List<ChildModel> content;

                    public String getTitle() {
                        return title;
                    }

                    public List<ChildModel> getContent() {
                        return content;
                    }

                    /**
                     * One name/value pair, the leaf of the section, group and row nesting.
                     */
                    public static class ChildModel {
                        private String name;
                        private String value;

                        public String getName() {
                            return name;
                        }

                        public String getValue() {
                            return value;
                        }
                    }
                }
            }
        }
    }
}
