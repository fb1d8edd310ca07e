/*
 * Holds the paging values and parent id for school guide lists and renders them as one query
 * string.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 校园指南二级、三级列表分页请求，pid 为上一级的 id
 */
public class TRequestSchoolGuideDetailList {
    private int index;
    private int count;
    private int pid;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String requestSchoolGuideDetailList() {
        // Fields left unset stay 0. For example, setting only pid 7 gives
        // "?pid=7&index=0&count=0".
        return "?pid=" + pid + "&index=" + index + "&count=" + count;
    }
}
