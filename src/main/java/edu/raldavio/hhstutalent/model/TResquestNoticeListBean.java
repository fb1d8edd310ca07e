/*
 * Paging and filter settings for a notice list request, rendered by getUrl as a query string. The
 * constructor starts at index 0 with a page size of 10 and an empty keyword and document number.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 请求列表数据的标记实体类
 */
public class TResquestNoticeListBean {
    /**
     * index : -1
     * count : -1
     * keyword : -1
     * documentNo : -1
     */

    private int index ;
    private int count;
    private String keyword;
    private String documentNo;

    public TResquestNoticeListBean() {
        index = 0;
        count = 10;
        keyword = "";
        documentNo = "";
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // index and count are taken as given; no check keeps them non-negative.
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getKeyword() {
        return (keyword == null) ? "" : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDocumentNo() {
        return (documentNo == null) ? "" : documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    /**
     * Reads keyword and documentNo through the getters, and appends each value as it is.
     */
    public String getUrl() {
        // With the defaults this yields "?index=0&count=10&keyword=&documentNo="; a keyword later
        // set to null still renders as empty through the getter.
        return  "?index="+index+"&count="+count+"&keyword="+getKeyword()+"&documentNo="+getDocumentNo();
    }
}
