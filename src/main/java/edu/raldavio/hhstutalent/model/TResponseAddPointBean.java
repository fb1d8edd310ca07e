/*
 * Response wrapper whose payload is a single Boolean flag; isData returns the boxed value, so it
 * is null when unset.
 */
package edu.raldavio.hhstutalent.model;

public class TResponseAddPointBean extends BaseResponse{

    /**
     * result : true
     * success : true
     * message : 成功
     */

    private Boolean data;

    public Boolean isData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }
}
