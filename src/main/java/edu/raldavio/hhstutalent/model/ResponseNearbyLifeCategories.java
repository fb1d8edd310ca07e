/*
 * Holds the shop category list as the reply's payload; getTotal gives its size, or 0 when no list
 * arrived.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/*
生活服务菜单返回结果
 */
public class ResponseNearbyLifeCategories extends BaseResponse {
    private List<NearbyShopCategoryModel> data;

    public List<NearbyShopCategoryModel> getData() {
        return data;
    }

    public void setData(List<NearbyShopCategoryModel> data) {
        this.data = data;
    }
    public int getTotal() {
        return data!=null?data.size():0;
    }
}
