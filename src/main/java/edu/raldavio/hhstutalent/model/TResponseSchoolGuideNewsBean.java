/*
 * Response wrapper whose payload is a list of school guide news entries; the getter returns the
 * stored list, which is null if the payload never arrived.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TResponseSchoolGuideNewsBean extends BaseResponse{

    /**
     * result : true
     * data : [{"id":-1,"image":-1,"url":-1,"title":-1,"desc":-1}]
     * success : true
     * message : 成功
     */

    private List<TResponseSchoolGuideNewsData> data;

    public List<TResponseSchoolGuideNewsData> getData() {
        return data;
    }

    public void setData(List<TResponseSchoolGuideNewsData> data) {
        this.data = data;
    }

}
