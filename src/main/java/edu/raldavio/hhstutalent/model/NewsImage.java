/*
 * Wraps one ImageModel so that an entry of a carousel list can hold it.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class NewsImage implements Serializable {
    private ImageModel image;

    public ImageModel getImage(){
        return this.image;
    }
}
