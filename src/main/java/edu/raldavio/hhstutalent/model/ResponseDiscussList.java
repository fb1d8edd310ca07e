/*
 * Wraps a discuss list reply: the raw detail, its total (0 when absent) and its DiscussModel list
 * (null when absent).
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseDiscussList extends BaseResponse {
    private DiscussListDetail data;

    public DiscussListDetail getDetail() {
        return data;
    }

    public int getTotal() {
        return data != null ? data.getTotal() : 0;
    }

    public List<DiscussModel> getDiscusses() {
        return data != null ? data.getDiscusses() : null;
    }
}
