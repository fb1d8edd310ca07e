/*
 * Read-only article row with a code, name, link, image, summary, score and rating count. Unlike
 * the cached list types, it is not Serializable.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 公众号三级、校园指南三级列表的一项
 */
public class TResponseOAMegazineListItemData {
    private String code;
    private String name;
    private String url;
    private String image;
    private String summary;
    //评分，满分 5
    private float score;
    //评价人数
    private int evaluate_num;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * A float on a 0 to 5 scale.
     */
    public float getScore() {
        return score;
    }

    /**
     * The number of ratings the score is based on.
     */
    public int getEvaluate_num() {
        return evaluate_num;
    }
}
