/*
 * Paged reply listing evaluation batches: data wraps a content list whose entries carry the batch
 * code, name, start time, end time and status, all as strings.
 */
package edu.raldavio.hhstutalent.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评教批次列表（分页）
 */
public class BatchListModel extends BaseResponse {

    private BatchList data;

    public BatchList getData() {
        return data;
    }

    public static class BatchList {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public static class Content {
            /**
             * 批次code，与外层的code区分开
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            /**
             * Times and status stay as the raw strings received; nothing here parses or checks
             * them.
             */
            private String startTime;
            private String endTime;
            private String status;

            public String getCodeX() {
                return codeX;
            }

            public String getName() {
                return name;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
