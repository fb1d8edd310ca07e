/*
 * Wraps a comment list reply: the raw detail, the total count (0 if absent) and the comment list
 * (null if absent).
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseCommentList extends BaseResponse {
    private CommentListDetail data;

    public CommentListDetail getDetail() {
        return data;
    }

    public int getTotal() {
        return data != null ? data.getTotal() : 0;
    }

    public List<CommentModel> getComments() {
        return data != null ? data.getComments() : null;
    }
}
