/*
 * Exposes a discuss reply's detail and its sequence number, with -1 standing for a missing detail.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseDiscuss extends BaseResponse {
    private DiscussDetail data;

    public DiscussDetail getDetail() {
        return data;
    }

    public int getSeq() {
        return data != null ? data.getSeq() : -1;
    }
}
