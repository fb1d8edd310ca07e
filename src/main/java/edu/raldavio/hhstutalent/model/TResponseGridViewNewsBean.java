/*
 * Response wrapper holding a list of grid-view news entries; getData returns the field as stored,
 * which is null when the payload was absent.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TResponseGridViewNewsBean extends BaseResponse {
    /**
     * result : true
     * data : [{"title":"","desc":"","url":""}]
     * success : true
     * message : 成功
     */

    private List<TResponseGridViewNewsData> data;

    public List<TResponseGridViewNewsData> getData() {
        return data;
    }

    public void setData(List<TResponseGridViewNewsData> data) {
        this.data = data;
    }
}
