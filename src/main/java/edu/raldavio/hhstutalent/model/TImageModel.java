/*
 * Serializable, read-only carousel entry with a code, a name, an image address and a link.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 轮播图的一项，会缓存到本地
 */
public class TImageModel implements Serializable {
    private String code;
    private String name;
    /**
     * Image address shown in the carousel.
     */
    private String image;
    private String url;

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
