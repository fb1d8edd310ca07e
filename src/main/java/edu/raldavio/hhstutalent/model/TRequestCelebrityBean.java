/*
 * Holds the paging values for the alumni list and renders them as a query string.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 校友列表分页请求
 */
public class TRequestCelebrityBean {
    private int index;
    private int count;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns only the query part, not a full address. For example, index 1 and count 15 give
     * "?index=1&count=15".
     */
    public String getUrl() {
        return "?index=" + index + "&count=" + count;
    }
}
