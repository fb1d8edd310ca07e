/*
 * Tracks the page state for one nearby-life category. The id and name are fixed at construction.
 * The current page, the loaded shops and the banners change as more data arrives.
 */
package edu.raldavio.hhstutalent.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近生活某一类别页面的状态：类别、当前页、已加载的商家和轮播图
 */
public class ShopCategoryDetailModel {
    private int id;
    private String name;
    /**
     * Starts at 0 until setCurrentPage is called.
     */
    private int currentPage;
    /**
     * Starts empty and the getter returns this same list, so callers add newly loaded shops to it
     * directly.
     */
    private List<ShopSummaryModel> shops = new ArrayList<>();
    private List<NearbyLifeBannerImageModel> banners = new ArrayList<>();

    public ShopCategoryDetailModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<ShopSummaryModel> getShops() {
        return shops;
    }

    public List<NearbyLifeBannerImageModel> getBanners() {
        return banners;
    }

    /**
     * Replaces the whole banner list rather than merging the new banners into it.
     */
    public void setBanners(List<NearbyLifeBannerImageModel> banners) {
        this.banners = banners;
    }
}
