/*
 * One teletext paragraph, made of its text and an optional image, both read-only.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class TeletextModel implements Serializable {

    private String text;
    private ImageModel image;

    public ImageModel getImage() {
        return this.image;
    }

    public String getText() {
        return this.text;
    }
}
