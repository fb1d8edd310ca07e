/*
 * Mutable share content: a title, body text, link and cover image, each with a getter and setter.
 * Callers fill it field by field before use.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 分享内容
 */
public class ShareModel {
    private String title;
    private String content;
    private String url;
    /**
     * Stays null until setCover is called, so readers must allow for a missing cover.
     */
    private ImageModel cover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageModel getCover() {
        return cover;
    }

    public void setCover(ImageModel cover) {
        this.cover = cover;
    }
}
