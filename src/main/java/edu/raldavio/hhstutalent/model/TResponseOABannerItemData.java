/*
 * Serializable, read-only second-level account entry with an id, name, image and remark.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 公众号二级列表的一项，会放进 Intent 传给三级页面，也会缓存到本地
 */
public class TResponseOABannerItemData implements Serializable {
    /**
     * Numeric id that identifies the entry.
     */
    private int id;
    private String name;
    private String image;
    private String remark;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getRemark() {
        return remark;
    }
}
