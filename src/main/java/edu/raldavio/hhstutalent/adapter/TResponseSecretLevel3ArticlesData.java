/*
 * Holds the text fields and two numeric fields of one article in a category, readable only through
 * getters; no method in the class changes them.
 */
package edu.raldavio.hhstutalent.adapter;

/**
 * 密级三级分类下的一篇文章
 */
public class TResponseSecretLevel3ArticlesData {

    private String code;
    private String name;
    private String summary;
    private String image;
    private String url;
    /**
     * A float that reads 0 when never assigned, and evaluate_num behaves the same way.
     */
    private float score;
    private int evaluate_num;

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

    public float getScore() {
        return score;
    }

    public int getEvaluate_num() {
        return evaluate_num;
    }
}
