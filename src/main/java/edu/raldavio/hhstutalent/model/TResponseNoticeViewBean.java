/*
 * Response wrapper holding the detail of a single notice as its payload, exposed through an
 * unchecked getter and setter.
 */
package edu.raldavio.hhstutalent.model;

public class TResponseNoticeViewBean extends BaseResponse{

    /**
     * documentNo：文件文号；code：新闻代码；title：新闻标题；date：新闻日期；detail：新闻详情；
     * attachmentUrl：附件下载地址；attachmentDescrip：附件描述；
     */

    private TResponseNoticeViewData data;

    public TResponseNoticeViewData getData() {
        return data;
    }

    public void setData(TResponseNoticeViewData data) {
        this.data = data;
    }

}
