/*
 * Wrapper holding a single CommentModel, which getComment returns as is.
 */
package edu.raldavio.hhstutalent.model;

public class CommentDetail {
    private CommentModel comment;

    public CommentModel getComment() {
        return comment;
    }
}
