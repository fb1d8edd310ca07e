/*
 * Exposes a time check's conflict flag and notice; a missing detail means no conflict and an empty
 * notice.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseCheckTime extends BaseResponse {
    private CheckTimeDetail data;

    public boolean getConflict() {
        return data != null ? data.getConflict() : false;
    }


    public String getNotice() {
        return data != null ? data.getNotice() : "";
    }
}
