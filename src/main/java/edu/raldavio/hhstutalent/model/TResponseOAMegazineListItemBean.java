/*
 * Response wrapper for an article list payload: a list of item records returned as stored, null
 * when absent.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 文章列表
 * code         date      image         name
 */
public class TResponseOAMegazineListItemBean extends BaseResponse {

    private List<TResponseOAMegazineListItemData> data;

    public List<TResponseOAMegazineListItemData> getData() {
        return data;
    }

    public void setData(List<TResponseOAMegazineListItemData> data) {
        this.data = data;
    }

}
