/*
 * Reports a time conflict as true only when conflict equals 1, alongside a notice string.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 检查签到时间冲突
 */

public class CheckTimeDetail {
    private int conflict;
    private String notice;

    public boolean getConflict() {
        return conflict == 1;
    }

    public String getNotice() {
        return notice;
    }
}
