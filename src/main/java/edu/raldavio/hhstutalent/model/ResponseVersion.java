/*
 * Read-only response whose data field carries the version as a string.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 首页配置数据的版本号
 */
public class ResponseVersion extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
