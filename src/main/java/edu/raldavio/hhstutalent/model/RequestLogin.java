/*
 * Collects login values and builds two form maps: one for normal login and one for setting a new
 * password on first login. The same random value goes into both, so it must be set before either
 * map is built.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号密码登录及首次登录设置新密码
 */
public class RequestLogin {
    /**
     * login_type never changes, so every login map carries normal.
     */
    private String login_type = "normal";
    private String key;
    private String password;
    private String random;
    private String device;
    private String newPassword;

    public void setKey(String val) {
        key = val;
    }

    public void setPassword(String val) {
        password = val;
    }

    public void setRandom(String val) {
        random = val;
    }

    public void setDevice(String val) {
        device = val;
    }

    public void setNewPassword(String val) {
        newPassword = val;
    }

    public String getNewPassword() {
        return newPassword;
    }

    /**
     * Unset fields go in as null values. The map always has five entries.
     */
    public Map<String, String> requestLoginArgs() {
        Map<String, String> args = new HashMap<>();
        args.put("login_type", login_type);
        args.put("key", key);
        args.put("password", password);
        args.put("random", random);
        args.put("device", device);
        return args;
    }

    //首次登录设置密码：以 random 加密的新密码
    public Map<String, String> requestSetPwdLoginArgs() {
        Map<String, String> args = new HashMap<>();
        // The new password goes out under the key password, and the old password is not sent here.
        args.put("password", newPassword);
        args.put("random", random);
        return args;
    }
}
