/*
 * Builds the login map for a token refresh, in which login_type is always "refresh" and token is
 * the value last set, possibly null.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestReLogin{
    private String login_type = "refresh";
    private String token;

    public void setToken(String val) {
        token = val;
    }

    public Map<String, String> requestLoginArgs() {
        Map<String, String> args = new HashMap<>();

        args.put("login_type", login_type);
        args.put("token", token);
        return args;
    }
}
