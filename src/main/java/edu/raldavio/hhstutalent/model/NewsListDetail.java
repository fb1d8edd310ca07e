/*
 * Holds one page of news summaries in list, plus total_items, the overall count that getTotal
 * returns.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class NewsListDetail implements Serializable {
    private List<NewsSummaryModel> list;
    private int total_items;

    public int getTotal() {
        return total_items;
    }

    public List<NewsSummaryModel> getNews() {
        return list;
    }
}
