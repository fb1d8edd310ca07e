/*
 * Response wrapper holding one association model as its payload, read back through getAssociation
 * with no null handling.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 社团详情
 */
public class TResponseAssociationDetail extends BaseResponse {

    /**
     * name :
     * image :
     * video_url :
     * description :
     */

    private TAssociationModel data;

    public TAssociationModel getAssociation() {
        return data;
    }
}
