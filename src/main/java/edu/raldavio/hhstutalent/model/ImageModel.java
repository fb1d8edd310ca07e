/*
 * Describes one image by id, size, caption, format and update time, and works out where to load it
 * from. It uses a stored url when the image is marked local, and otherwise builds a remote address
 * from the id. It can be copied with clone.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class ImageModel implements Serializable, Cloneable {
    private int id;
    private int width;
    private int height;
    private String caption;
    /**
     * Format defaults to jpg and is the file extension used in the remote address.
     */
    private String format = "jpg";
    private String image;
    private long update_time;
    private Boolean isLocal = false;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public void setLocal(Boolean isLocal) {
        this.isLocal = isLocal;
    }

    public Boolean getLocal() {
        return this.isLocal;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * For remote images the directory is id % 100 and the query carries update_time. So id 1234 in
     * jpg gives directory 34, file 1234.jpg and "?r=" plus the time, and a changed update_time
     * yields a different address.
     */
    public String getUrl() {
        if (this.isLocal)
            return this.url;
        return String.format("https://files.campus.example/img/save/%1$d/%2$d.%3$s", id % 100, id, format) + "?r=" + update_time;
    }

    public String getText() {
        return this.caption;
    }

    public void setText(String text) {
        this.caption = text;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // falls through and returns null
        }
        return o;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return this.image;
    }

}
