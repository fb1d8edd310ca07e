/*
 * Reports whether a device is bound, treating a missing detail as not bound (Boolean.FALSE).
 */
package edu.raldavio.hhstutalent.model;

public class ResponseCheckBindDevice extends BaseResponse {
    protected CheckBindDeviceDetail data;

    public Boolean getBindStatus() {
        return data != null ? data.getStatus() : Boolean.FALSE;
    }
}
