/*
 * Response wrapper whose payload is a list of experience news entries, exposed by a plain getter
 * and setter with no null handling.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TResponseExperienceListNewsBean extends BaseResponse {

    /**
     * id : -1
     * title : -1
     * image : -1
     * desc : -1
     * url : -1
     */

    private List<TResponseExperienceListNewsData> data;

    public List<TResponseExperienceListNewsData> getData() {
        return data;
    }

    public void setData(List<TResponseExperienceListNewsData> data) {
        this.data = data;
    }

}
