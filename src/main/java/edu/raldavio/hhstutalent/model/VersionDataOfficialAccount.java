/*
 * Serializable record of one home-page official-account entry with an int id, name and image,
 * exposed through getters only.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 首页公众号入口，会缓存到本地
 */
public class VersionDataOfficialAccount implements Serializable {
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
