/*
 * Exposes only the integer code, read-only. It reads 0 when never assigned.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 论文流程接口的公共部分：只有 code，time、desc 由子类自己声明
 */
public class PaperBaseModel {

    private int code;

    public int getCode() {
        return code;
    }
}
