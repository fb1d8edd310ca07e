/*
 * List of downloadable course resources, each with a name, size, integer record count, resource
 * code and url, all read-only.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 课程资源下载列表
 */
public class DownloadModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * size is text, so it can be shown as received but cannot be summed or compared as a
         * number.
         */
        private String size;
        private int recordCot;
        private String resourcesCode;
        private String url;

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public int getRecordCot() {
            return recordCot;
        }

        public String getResourcesCode() {
            return resourcesCode;
        }

        public String getUrl() {
            return url;
        }
    }
}
