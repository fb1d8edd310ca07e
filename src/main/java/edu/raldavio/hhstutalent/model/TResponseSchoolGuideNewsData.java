/*
 * Read-only carousel entry for the school guide with a code, name, image address and link; it is
 * not Serializable.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 校园指南轮播图的一项
 */
public class TResponseSchoolGuideNewsData {
    private String code;
    private String name;
    private String image;
    /**
     * Link for the entry, kept as text.
     */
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
