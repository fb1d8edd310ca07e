/*
 * Exposes the code check reply's random value, or an empty string without a detail.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseCheckCode extends BaseResponse {
    private CheckCodeDetail data;

    public String getRandom() {
        return data != null ? data.getRandom() : "";
    }
}
