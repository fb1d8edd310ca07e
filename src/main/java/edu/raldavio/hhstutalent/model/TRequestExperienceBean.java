/*
 * Holds the paging values and parent id for experience lists and renders them as a query string.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 经验区二级、三级列表分页请求，pid 为上一级的 id
 */
public class TRequestExperienceBean {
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

    //秘籍二级、公众号二级列表
    public String getSecretLevel2Request() {
        // With pid 3, index 0 and count 10 this gives "?pid=3&index=0&count=10".
        return "?pid=" + pid + "&index=" + index + "&count=" + count;
    }

    //公众号三级列表
    public String getOALevel3Request() {
        // Builds the same text as getSecretLevel2Request, so both list levels share one query
        // format.
        return "?pid=" + pid + "&index=" + index + "&count=" + count;
    }
}
