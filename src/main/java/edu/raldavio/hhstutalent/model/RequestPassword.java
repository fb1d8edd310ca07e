/*
 * Builds the parameter maps for a password reset, which sends the new password with a fixed
 * company code, and for a password change, which sends the new and old passwords.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestPassword {
    private String newPwd;
    private String oldPwd;
    private String company_code = "youcai";

    public void setOldPwd(String val) {
        oldPwd = val;
    }

    public void setNewPwd(String val) {
        newPwd = val;
    }

    public Map<String, String> requestReset() {
        Map<String, String> mapArgs = new HashMap<>();
        mapArgs.put("password", newPwd);
        mapArgs.put("company_code", company_code);
        return mapArgs;
    }

    /**
     * oldPwd must be set before this call, because it is sent under password_old and would
     * otherwise be null.
     */
    public Map<String, String> requestChange() {
        Map<String, String> mapArgs = new HashMap<>();
        mapArgs.put("password", newPwd);
        mapArgs.put("password_old", oldPwd);
        return mapArgs;
    }
}
