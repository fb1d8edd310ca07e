/*
 * Holds the nearby life banner reply as a bare list of image models; getTotal returns its size, or
 * 0 when the list is missing.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseNearbyLifeBanners extends BaseResponse{
    private List<NearbyLifeBannerImageModel> data;

    public List<NearbyLifeBannerImageModel> getData() {
        return data;
    }

    public void setData(List<NearbyLifeBannerImageModel> data) {
        this.data = data;
    }
    public int getTotal() {
        return data!=null?data.size():0;
    }
}
