/*
 * A response holding declaration forms under data.content and a fallback text under
 * data.empty_message. Each ContentBean is a flat set of strings: name, address, period, model,
 * starter, start time, status and status colour. Nothing here parses the times or the colour; they
 * stay as the response gives them.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 申报表列表：data.content 为表单，列表为空时显示 data.empty_message
 */
public class ReporTableModel extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentBean> content;
        /**
         * A plain string beside the list, so it can be read whether or not the list is empty.
         */
        private String empty_message;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getEmpty_message() {
            return empty_message;
        }

        public static class ContentBean {
            private String name;
            private String url;
            //学年时间
            private String during;
            private String model;
            private String start_user;
            private String start_time;
            /**
             * The status text, which pairs with statusColor for display.
             */
            private String status;
            //状态文字颜色，如 #FF0000
            private String statusColor;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getDuring() {
                return during;
            }

            public String getModel() {
                return model;
            }

            public String getStart_user() {
                return start_user;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusColor() {
                return statusColor;
            }
        }
    }
}
