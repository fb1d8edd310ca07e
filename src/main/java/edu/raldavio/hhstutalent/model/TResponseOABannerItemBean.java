package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * desc	   描述
 * image	图片链接
 * title	标题
 * url	   新闻链接
 */
public class TResponseOABannerItemBean extends BaseResponse{

    List<TResponseOABannerItemData> data;

    /**
     * Returns the data list as held; null when the response had none.
     */
    public List<TResponseOABannerItemData> getData() {
        return data;
    }

    public void setData(List<TResponseOABannerItemData> data) {
        this.data = data;
    }

}
