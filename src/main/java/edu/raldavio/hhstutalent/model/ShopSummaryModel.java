/*
 * Serializable, read-only summary of one nearby shop, which lets it be written to a local cache.
 * The score and review count stay numeric, while the distance is display text.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 附近生活的商家，会缓存到本地
 */
public class ShopSummaryModel implements Serializable {
    private int id;
    private String code;
    private String name;
    private String url;
    /**
     * Image address as text; loading the image is left to callers.
     */
    private String image;
    //距离，如 120m
    private String distance;
    //评分，满分 5
    private float score;
    //评价人数
    private int evaluate_num;
    private String address;

    public int getId() {
        return id;
    }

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

    public String getDistance() {
        return distance;
    }

    /**
     * A float on a 0 to 5 scale, e.g. 4.5 for four and a half stars.
     */
    public float getScore() {
        return score;
    }

    /**
     * The number of people whose ratings make up the score.
     */
    public int getEvaluate_num() {
        return evaluate_num;
    }

    public String getAddress() {
        return address;
    }
}
