/*
 * Yields the payload's random string, or an empty string when the payload is absent.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseRegistVerify extends BaseResponse {

    private RegistVerifyDetail data;

    public String getRandom(){
        return data != null ? data.getRandom() : "";
    }
}
