/*
 * Serializable page of discussions: getTotal returns total and getDiscusses returns the list,
 * while the long count has no getter.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class DiscussListDetail implements Serializable {
    private long count;
    private int total;
    private List<DiscussModel> list;

    public int getTotal() {
        return total;
    }

    public List<DiscussModel> getDiscusses() {
        return this.list;
    }

}
