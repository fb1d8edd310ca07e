/*
 * Response wrapper whose payload is a list of notice summaries; getData and setData pass the list
 * through unchanged, so a missing payload reads as null.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TResponseNoticeListBean extends BaseResponse {

    /**
     * result : true
     * data : [{"describe":"","documentNO":"","code":"","titel":"","visits_count":"","comments_count":"","date":""}]
     * success : true
     * message : 成功
     */

    private List<TResponseNoticeListData> data;

    public List<TResponseNoticeListData> getData() {
        return data;
    }

    public void setData(List<TResponseNoticeListData> data) {
        this.data = data;
    }
}
