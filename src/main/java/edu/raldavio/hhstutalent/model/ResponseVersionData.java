/*
 * Wraps the app configuration payload and exposes three lists from it. Each list getter forwards
 * to the matching VersionDataDetail getter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * <pre>
 *     description : 应用配置数据响应实体类
 * </pre>
 */
public class ResponseVersionData extends BaseResponse {

    private VersionDataDetail data;

    public VersionDataDetail getData() {
        return data;
    }

    public void setData(VersionDataDetail data) {
        this.data = data;
    }

    /**
     * Returns null, not an empty list, when no payload was set; the same holds for the two getters
     * below.
     */
    public List<VersionDataSecret> getSecretList() {
        return data != null ? data.getMiji() : null;
    }

    public List<VersionDataOfficialAccount> getOfficialAccountList() {
        return data != null ? data.getGongzhonghao() : null;
    }

    public List<VersionDataFootAds> getDataFootAdsList() {
        return data != null ? data.getShouyeguanggao() : null;
    }

}
