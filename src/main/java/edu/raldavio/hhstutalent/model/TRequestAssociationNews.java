/*
 * Builds the paging query for one organization's news from its id, index and count.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 某个组织的动态分页请求
 */
public class TRequestAssociationNews {
    private int id;
    private int index;
    private int count;

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Unset fields stay 0. For example, id 5, index 0 and count 20 give "?id=5&index=0&count=20".
     */
    public String requestAssociationNews() {
        return "?id=" + id + "&index=" + index + "&count=" + count;
    }
}
