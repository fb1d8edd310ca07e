/*
 * Builds the paging query for the organization list from index and count.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 组织列表分页请求
 */
public class TRequestAssociationList {
    private int index;
    private int count;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Example: index 2 and count 10 give "?index=2&count=10".
     */
    public String requestAssociationList() {
        return "?index=" + index + "&count=" + count;
    }
}
