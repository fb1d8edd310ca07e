package edu.raldavio.hhstutalent.model;

public class TResponseHeaderBean extends BaseResponse{

    /**
     * result : true
     * data : {"id":"-1","code":"-1","head":"-1","name":"-1"}
     * success : true
     * message : 成功
     */

    private TResponseHeaderData data;

    /**
     * Returns the data object; null when the response had none.
     */
    public TResponseHeaderData getData() {
        return data;
    }

    public void setData(TResponseHeaderData data) {
        this.data = data;
    }

}
