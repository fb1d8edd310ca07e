/*
 * Notice detail request holding one code; getUrl renders it as a query string.
 */
package edu.raldavio.hhstutalent.model;

public class TResquestNoticeViewBean {
    /**
     * code : -1
     */

    private String code;

    public String getCode() {
        return (code == null) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        // Reads the raw field, so an unset code yields "?code=null".
        return "?code="+code;
    }
}
