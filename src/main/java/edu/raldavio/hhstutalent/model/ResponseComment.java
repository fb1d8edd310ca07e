/*
 * Exposes the single comment in a comment reply, or null without a detail.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseComment extends BaseResponse {
    private CommentDetail data;

    public CommentModel getComment() {
        return data != null ? data.getComment() : null;
    }
}
