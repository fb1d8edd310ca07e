/*
 * Serializable page of comments holding an int total and the CommentModel list that getComments
 * returns as is.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class CommentListDetail implements Serializable {
    private int total;
    private List<CommentModel> list;
    private long count;

    public int getTotal() {
        return total;
    }

    public List<CommentModel> getComments() {
        return list;
    }
}
