/*
 * Serializable, read-only news entry from the experience area, which lets it be stored in a local
 * cache.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 经验区新闻列表的一条，会缓存到本地
 */
public class TResponseExperienceListNewsData implements Serializable {
    private String code;
    private String name;
    private String summary;
    private String image;
    /**
     * Link for the entry, kept as text.
     */
    private String url;
    //评分，满分 5
    private float score;
    //评价人数
    private int evaluate_num;
    //阅读数
    private int read_num;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A float on a 0 to 5 scale, e.g. 3.5 for three and a half.
     */
    public float getScore() {
        return score;
    }

    /**
     * The number of ratings behind the score, kept separate from the read count.
     */
    public int getEvaluate_num() {
        return evaluate_num;
    }

    public int getRead_num() {
        return read_num;
    }
}
