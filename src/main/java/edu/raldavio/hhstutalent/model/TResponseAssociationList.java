package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * string
 * name
 * image：图片链接集联地址
 * description：描述
 */

public class TResponseAssociationList extends BaseResponse {

    /**
     * string
     * name
     * image：图片链接集联地址
     * description：描述
     */

    private List<TAssociationSummary> data;

    /**
     * Returns the data list as held; null when none was set.
     */
    public List<TAssociationSummary> getAssociations() {
        return data;
    }
}
