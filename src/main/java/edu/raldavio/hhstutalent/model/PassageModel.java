/*
 * Holds one text body, content, returned by getText.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class PassageModel implements Serializable{
    private String content;

    public String getText() {
        return content;
    }

}
