/*
 * Response carrying a list of QADetailModel entries in data, on top of the BaseResponse fields.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class QAModel extends BaseResponse{
    private List<QADetailModel> data;

    public List<QADetailModel> getData() {
        return data;
    }

    public void setData(List<QADetailModel> data) {
        this.data = data;
    }
}
