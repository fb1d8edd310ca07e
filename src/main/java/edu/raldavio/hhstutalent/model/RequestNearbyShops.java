/*
 * Collects the category id, paging values and optional coordinates for a nearby-shops request, and
 * requestNearbyShopsList renders them as a URL query string.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 附近生活某一类别的商家列表
 */
public class RequestNearbyShops {
    private int id;
    private int index;
    private int count;
    //未定位时为空，不传坐标
    private String latitude;
    private String longitude;

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String requestNearbyShopsList() {
        // The query always starts with "?", e.g. id=3, index=0, count=20 gives
        // "?id=3&index=0&count=20"; the coordinates are appended only when both are non-null, so
        // setting just one sends neither.
        String args = "?" + "id=" + id + "&index=" + index + "&count=" + count;
        if (latitude != null && longitude != null) {
            args += "&latitude=" + latitude + "&longitude=" + longitude;
        }
        return args;
    }
}
