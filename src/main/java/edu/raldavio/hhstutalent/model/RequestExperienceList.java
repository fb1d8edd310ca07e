/*
 * Holds paging values and the selected tab. getUrl builds the query from index and count only.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 经验区新闻列表请求，curTabIndex：0 秘籍 1 公众号 2 推荐
 */
public class RequestExperienceList {
    private int index;
    private int count;
    /**
     * curTabIndex stays out of the query string and is only read back through getCurTabIndex.
     */
    private int curTabIndex;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurTabIndex() {
        return curTabIndex;
    }

    public void setCurTabIndex(int curTabIndex) {
        this.curTabIndex = curTabIndex;
    }

    public String getUrl() {
        // Index 20 and count 10 give "?index=20&count=10".
        return "?index=" + index + "&count=" + count;
    }
}
