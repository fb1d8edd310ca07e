/*
 * Reply for the new-style lesson evaluation: data is a DataBeanX holding a new-evaluation flag, an
 * integer stage, a message, the course details and the submitted evaluation. Every nested bean
 * implements Serializable, so the whole tree can be serialized together with the serializable
 * BaseResponse.
 */
package edu.raldavio.hhstutalent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新版课堂评价：是否新评价、评价阶段、课程信息及已提交的评价
 */
public class LessonEstimate2Model extends BaseResponse {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        private boolean newEvaluate;
        /**
         * stage is a bare integer, and this class does not define what its values mean.
         */
        private int stage;
        /**
         * 提示语
         */
        @SerializedName("message")
        private String messageX;
        private CourseInfoBean courseInfo;
        /**
         * This inner data reuses the outer field's name: the outer data is the DataBeanX, and this
         * one is the nested DataBean holding the submitted evaluation.
         */
        private DataBean data;

        public boolean isNewEvaluate() {
            return newEvaluate;
        }

        public int getStage() {
            return stage;
        }

        public String getMessageX() {
            return messageX;
        }

        public CourseInfoBean getCourseInfo() {
            return courseInfo;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * All course details are strings, courseTime included, so no time parsing happens here.
         */
        public static class CourseInfoBean implements Serializable {
            private String courseName;
            private String courseCode;
            private String teacherName;
            private String className;
            private String courseTime;
            private String position;

            public String getCourseName() {
                return courseName;
            }

            public String getCourseCode() {
                return courseCode;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getClassName() {
                return className;
            }

            public String getCourseTime() {
                return courseTime;
            }

            public String getPosition() {
                return position;
            }
        }

        /**
         * id and score are strings as well, and answerUrl and resultUrl are kept as raw links
         * without any checks.
         */
        public static class DataBean implements Serializable {
            private String id;
            private String score;
            private String detail;
            private String answerUrl;
            private String resultUrl;

            public String getId() {
                return id;
            }

            public String getScore() {
                return score;
            }

            public String getDetail() {
                return detail;
            }

            public String getAnswerUrl() {
                return answerUrl;
            }

            public String getResultUrl() {
                return resultUrl;
            }
        }
    }
}
