/*
 * Response wrapper whose payload is a list of celebrity records.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TResponseCelebrityBean extends BaseResponse {

    /**
     * result : true
     * data : [{"code":"-1","name":"-1","position":"-1","image":"-1","url":"-1"}]
     * success : true
     * message : 成功
     */

    private List<TResponseCelebrityData> data;

    public List<TResponseCelebrityData> getData() {
        // Both branches return data, so a missing list still comes back as null and callers must
        // check it.
        return data == null ? null : data;
    }

    public void setData(List<TResponseCelebrityData> data) {
        this.data = data;
    }
}
