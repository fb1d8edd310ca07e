/*
 * Response wrapper whose nested data pairs one AddExamDetailCourseTest with its list of
 * AddExamDetailSubjects, with no setters for either.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 添加测验后的测验详情：测验与题目列表
 */
public class AddExamDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AddExamDetailCourseTest courseTest;
        private List<AddExamDetailSubjects> subjects;

        public AddExamDetailCourseTest getCourseTest() {
            return courseTest;
        }

        public List<AddExamDetailSubjects> getSubjects() {
            return subjects;
        }
    }
}
