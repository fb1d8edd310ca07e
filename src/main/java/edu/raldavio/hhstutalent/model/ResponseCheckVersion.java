/*
 * Holds the result of a version check: the latest version, a download address and a list of
 * version strings. It also keeps a flag that the caller sets locally.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 安卓版本文件：最新版本号、下载地址和已弃用的版本列表
 */
public class ResponseCheckVersion extends BaseResponse {
    private String version;
    private String url;
    private List<String> deprecated;
    //当前版本是否在弃用列表中，本地比对后设置
    private boolean depreceted;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getDeprecated() {
        return deprecated;
    }

    public boolean isDepreceted() {
        return depreceted;
    }

    /**
     * This is the only setter, so the flag is the only value a caller can change after the object
     * is built.
     */
    public void setDepreceted(boolean depreceted) {
        this.depreceted = depreceted;
    }
}
