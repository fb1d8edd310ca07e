/*
 * Builds the parameter map that sends a mobile number with the fixed "send" command. status is a
 * flag held on the object for callers and is not part of the map.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestPrePhone {
    private String cmd = "send";
    private String mobile;
    private boolean status = false;

    public void setMobile(String val) {
        mobile = val;
    }

    public void setStatus(boolean val) {
        status = val;
    }

    public boolean getStatus() {
        return status;
    }

    public Map<String, String> requestPhoneArgs() {
        Map<String, String> mapArgs = new HashMap<>();
        mapArgs.put("cmd", cmd);
        mapArgs.put("mobile", mobile);
        return mapArgs;
    }
}
