/*
 * Paged reply for one evaluation, where each content entry gives a student's name, id code and
 * class name, and whether that student has completed it.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 评教中各学生的完成情况（分页）
 */
public class BatchTeaDetailsModel extends BaseResponse {

    private BatchTeaDetails data;

    public BatchTeaDetails getData() {
        return data;
    }

    public static class BatchTeaDetails {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public static class Content {
            private String studentName;
            private String studentIdCode;
            private String studentClassName;
            /**
             * With Gson, an absent complete field stays at false, so missing data reads as not
             * completed.
             */
            private boolean complete;

            public String getStudentName() {
                return studentName;
            }

            public String getStudentIdCode() {
                return studentIdCode;
            }

            public String getStudentClassName() {
                return studentClassName;
            }

            public boolean isComplete() {
                return complete;
            }
        }
    }
}
