/*
 * Read-only search response whose data list holds name and url pairs for the matching articles.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 校园指南文章搜索结果
 */
public class SchoolGuideSearchModel extends BaseResponse {
    private List<SchoolGuideSearch> data;

    public List<SchoolGuideSearch> getData() {
        return data;
    }

    /**
     * One result: the name to show and the url to open.
     */
    public static class SchoolGuideSearch {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
