/*
 * Read-only notice detail. Every value is text except the forwarded flag, which is a primitive
 * boolean.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 通知详情
 */
public class TResponseNoticeViewData {
    private String title;
    /**
     * Body text of the notice.
     */
    private String content;
    //文号
    private String document_no;
    //是否已转发
    private boolean is_send;
    private String source;
    private String phone;
    /**
     * The send time as preformatted text.
     */
    private String send_time;
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDocument_no() {
        return document_no;
    }

    /**
     * Uses get rather than is naming, to match the field name is_send.
     */
    public boolean getIs_send() {
        return is_send;
    }

    public String getSource() {
        return source;
    }

    public String getPhone() {
        return phone;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getRemark() {
        return remark;
    }
}
