/*
 * Builds the query for recommended shops from the stored coordinates.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 猜你喜欢的商家
 */
public class RequestRecommendedShops {
    //未定位时为空，不传坐标
    private String latitude;
    private String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String requestRecommendedShopsList() {
        // If only one coordinate is set, none is sent.
        if (latitude != null && longitude != null) {
            return "?" + "latitude=" + latitude + "&longitude=" + longitude;
        }
        // Returns an empty string, so appending it leaves the address unchanged.
        return "";
    }
}
