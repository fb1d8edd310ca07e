/*
 * Serializable record of one home-page footer ad with a name, image and link URL, exposed through
 * getters only.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 首页底部广告，会缓存到本地
 */
public class VersionDataFootAds implements Serializable {
    private String name;
    private String image;
    private String url;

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
