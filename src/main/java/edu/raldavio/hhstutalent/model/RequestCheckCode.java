/*
 * Holds an SMS code and an account key and turns them into one of two form maps. The map depends
 * on whether a phone change or a password reset is being checked.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验短信验证码：更换手机号时只传验证码，找回密码时同时传账号
 */
public class RequestCheckCode {
    private String company_code = "youcai";
    private String key;
    private String code;

    public void setKey(String val) {
        key = val;
    }

    public void setCode(String val) {
        code = val;
    }

    /**
     * Only code is sent here; key and company_code are not used.
     */
    public Map<String, String> requestChangePhoneCheck() {
        Map<String, String> mapArgs = new HashMap<>();
        mapArgs.put("code", code);
        return mapArgs;
    }

    public Map<String, String> requestResetCheck() {
        Map<String, String> mapArgs = new HashMap<>();
        // company_code is a fixed value, sent with every reset check.
        mapArgs.put("company_code", company_code);
        mapArgs.put("key", key);
        mapArgs.put("code", code);
        return mapArgs;
    }
}
