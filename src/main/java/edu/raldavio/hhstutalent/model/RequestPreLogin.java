/*
 * Returns the fixed query "?cmd=pre". The class holds no other state.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 登录前取会话和 random
 */
public class RequestPreLogin {
    private String cmd = "pre";

    public String requestPreArgs() {
        return "?" + "cmd=" + cmd;
    }
}
