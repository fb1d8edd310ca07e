/*
 * Student works response with two wrappers above each work item. The item type DataBean is nested
 * inside DataBeanX, so callers go through two getData calls to reach the list.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 学生作品列表，列表在 data.data
 */
public class StuWorksModel extends BaseResponse {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One work with a title, link, creation time, and a state label colored by state_color.
         */
        public static class DataBean {
            private String title;
            private String url;
            /**
             * The creation time as text, shown without parsing.
             */
            private String create_time;
            private String state_str;
            //状态文字颜色，如 #FF0000
            private String state_color;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getState_str() {
                return state_str;
            }

            public String getState_color() {
                return state_color;
            }
        }
    }
}
