/*
 * Serializable, read-only second-level entry with an id, name, image, article count and read
 * progress.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 秘籍二级列表的一项，会缓存到本地
 */
public class TResponseSecretLevel2Data implements Serializable {
    private int id;
    private String name;
    private String image;
    //文章篇数
    private int article_num;
    //阅读进度，100 为已读完
    private int read_num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getArticle_num() {
        return article_num;
    }

    /**
     * A progress value where 100 means finished, so 40 is partway through.
     */
    public int getRead_num() {
        return read_num;
    }
}
