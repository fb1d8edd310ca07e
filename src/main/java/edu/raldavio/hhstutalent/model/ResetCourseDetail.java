/*
 * A response listing the courses found for an account. Each course has an id, a name, a time text,
 * a teacher and a position.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 更换手机号时按账号查询所选课程
 */
public class ResetCourseDetail extends BaseResponse {
    private ResetCourseModel data;

    public ResetCourseModel getData() {
        return data;
    }

    public static class ResetCourseModel {
        private List<CourseList> courseList;

        public List<CourseList> getCourseList() {
            return courseList;
        }

        public static class CourseList {
            /**
             * An int, so a missing id reads as 0.
             */
            private int course_id;
            private String name;
            //上课时间
            private String text;
            private String teacher_name;
            private String position;
            //列表中是否选中，只在本地使用
            private boolean checked;

            public int getCourse_id() {
                return course_id;
            }

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getPosition() {
                return position;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * setChecked is the only setter, letting the list flip selection on a row. Parsing
             * leaves checked false unless the response sets it.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
