/*
 * Wraps the add-test reply: the code, time and desc fields come from BaseResponse, while data
 * carries the binding state, the bound test id, the lesson rows and the selectable courses.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 添加测验：是否已绑定测验课程、课时列表、可绑定的课程
 */
public class AddExamModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * bind and coursesFlag are strings, not booleans, so any check on them compares text.
         */
        private String bind;
        private String coursesFlag;
        private int courseTestId;
        private List<AddExamListModel> lessons;
        private List<AddExamCourses> courses;

        public String getBind() {
            return bind;
        }

        public String getCoursesFlag() {
            return coursesFlag;
        }

        public int getCourseTestId() {
            return courseTestId;
        }

        public List<AddExamListModel> getLessons() {
            return lessons;
        }

        public List<AddExamCourses> getCourses() {
            return courses;
        }
    }
}
