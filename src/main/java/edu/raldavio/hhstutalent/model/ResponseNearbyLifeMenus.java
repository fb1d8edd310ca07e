/*
 * Holds the menu reply as a bare list of VersionDataSecret entries; getTotal counts them, giving 0
 * when the list is missing.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/*
生活服务首页菜单列表
 */
public class ResponseNearbyLifeMenus extends BaseResponse {
    private List<VersionDataSecret> data;

    public List<VersionDataSecret> getData() {
        return data;
    }

    public void setData(List<VersionDataSecret> data) {
        this.data = data;
    }
    public int getTotal() {
        return data!=null?data.size():0;
    }
}
