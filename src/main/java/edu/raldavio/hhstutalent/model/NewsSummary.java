/*
 * Wraps one NewsSummaryModel, stored in the article field and returned by getSummary.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class NewsSummary implements Serializable {
    private NewsSummaryModel article;

    public NewsSummaryModel getSummary() {
        return article;
    }

}
