/*
 * Wraps a single PassageModel, stored in text and returned by getPassage.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class NewsPassage implements Serializable {
    private PassageModel text;

    public PassageModel getPassage() {
        return text;
    }
}
