/*
 * Builds verification-code parameters for a mobile number in two forms: a query string that
 * includes the fixed company code, and a map that holds only the mobile number.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestVerifyCode {
    private String company_code = "youcai";
    private String mobile;

    public void setMobile(String val) {
        mobile = val;
    }

    /**
     * Example: mobile 123 gives "?company_code=youcai&mobile=123".
     */
    public String requestResetPasswordArgs() {
        String mapArgs;

        mapArgs = "company_code=" + company_code + "&mobile=" + mobile;
        mapArgs = "?" + mapArgs;
        return mapArgs;
    }

    public Map<String, String> requestChangePhoneArgs() {
        Map<String, String> mapArgs = new HashMap<>();
        mapArgs.put("mobile", mobile);
        return mapArgs;
    }
}
