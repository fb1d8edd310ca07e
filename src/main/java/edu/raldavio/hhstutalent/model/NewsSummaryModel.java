/*
 * Read-only summary of one news item: id, title, cover and sub-cover images, digest, update time
 * and URL, each returned by its own getter.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class NewsSummaryModel implements Serializable{

    private int id;
    private String title;
    /**
     * remark and template_id have no getter, so no method here reads them.
     */
    private String remark;
    private ImageModel cover;
    private ImageModel sub_cover;
    private String digest;
    private int template_id;
    private long update_time;

    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ImageModel getCover() {
        return cover;
    }

    public ImageModel getSubCover() {
        return sub_cover;
    }

    public String getDigest() {
        return digest;
    }

    public long getUpdateTime() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }
}
