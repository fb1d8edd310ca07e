/*
 * Describes one banner slide with an image address and a link address. It has getters only, so
 * values come from parsing, and unset fields read as null or 0.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 周边生活轮播图（会缓存到本地）
 */
public class NearbyLifeBannerImageModel implements Serializable {

    private int id;
    private String code;
    private String name;
    private String image;
    private String url;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
