/*
 * Holds the home page reply as a bare list of TImageModel entries, with no null handling in its
 * accessors.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseHomePageNews extends BaseResponse {
    private List<TImageModel> data;

    public List<TImageModel> getData() {
        return data;
    }

    public void setData(List<TImageModel> data) {
        this.data = data;
    }
}
