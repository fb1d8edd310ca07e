/*
 * Holds a bare list of shop summaries as its payload.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseShops extends BaseResponse {

    private List<ShopSummaryModel> data;

    /**
     * The total is simply the list size, so it counts only the entries that arrived; it is 0 when
     * the list is null.
     */
    public int getTotal(){
        return data != null ? data.size() : 0;
    }

    public List<ShopSummaryModel> getData() {
        return data;
    }

    public void setData(List<ShopSummaryModel> data) {
        this.data = data;
    }
}
