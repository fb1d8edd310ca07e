/*
 * Serializable image and url pair for one news item; Java serialization also requires the
 * ImageModel it holds to be serializable.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 经验页顶部轮播的一条新闻（会缓存到本地）
 */
public class ExperienceNewsDetail implements Serializable {

    private ImageModel image;
    private String url;

    public ImageModel getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
