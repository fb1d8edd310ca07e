/*
 * Holds a mobile number and a code and returns them as a two-entry form map.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册时校验手机号和图形验证码，成功后返回 random
 */
public class RequestRegistVerify {
    private String mobile;
    private String code;

    public void setMobile(String val) {
        mobile = val;
    }

    public void setCode(String val) {
        code = val;
    }

    /**
     * Values never set are placed as nulls.
     */
    public Map<String, String> requestVerifyCode() {
        Map<String, String> args = new HashMap<>();
        args.put("mobile", mobile);
        args.put("code", code);
        return args;
    }
}
