package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * from_image ;分册图标
 * from：来源
 * date：发布日期
 * detail_image：详情图片
 */

public class TResponseAssociationNews extends BaseResponse {
    /**
     * id : 1
     * from_image :
     * from : 千鸟社团
     * date :
     * detail_image :
     */

    private List<TAssociationNews> data;

    /**
     * Returns the data list as held; null when none was set.
     */
    public List<TAssociationNews> getNews() {
        return data;
    }
}
