/*
 * Read-only notice list row with a code, a title stored in the field titel, a date and a summary.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 通知列表的一条
 */
public class TResponseNoticeListData {
    private String code;
    private String titel;
    /**
     * The date is kept as text.
     */
    private String date;
    //摘要
    private String describe;

    public String getCode() {
        return code;
    }

    public String getTitel() {
        return titel;
    }

    public String getDate() {
        return date;
    }

    public String getDescribe() {
        return describe;
    }
}
