/*
 * Mutable location result holding latitude, longitude and an address.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 定位结果：纬度、经度、地址
 */
public class GpsModel {

    private double lat;
    /**
     * lng is read and written through getLong and setLong, not getLng.
     */
    private double lng;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLong() {
        return lng;
    }

    public void setLong(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
