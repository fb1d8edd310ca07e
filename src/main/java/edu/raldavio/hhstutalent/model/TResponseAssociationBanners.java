/*
 * Response wrapper carrying a list of image models, exposed through getImages rather than a
 * getData accessor.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 社团banner
 */
public class TResponseAssociationBanners extends BaseResponse {
    /**
     * imgUrl :
     */

    private List<TImageModel> data;

    public List<TImageModel> getImages() {
        return data;
    }

}
