/*
 * Uses a primitive boolean, so a missing value reads as false.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 是否有新通知，data 为 true/false
 */
public class TResponseNoticeNewBean extends BaseResponse {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
