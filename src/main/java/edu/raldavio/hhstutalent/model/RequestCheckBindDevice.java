/*
 * Builds the form map for a device-binding check. cmd is fixed to check, and the key and device
 * are set beforehand.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查账号是否已绑定本设备
 */
public class RequestCheckBindDevice {
    private String cmd = "check";
    private String key;
    private String device;

    public void setKey(String val) {
        key = val;
    }

    public void setDevice(String val) {
        device = val;
    }

    /**
     * An unset key or device goes in as a null value, which HashMap allows.
     */
    public Map<String, String> requestCheckArgs() {
        Map<String, String> mapArgs = new HashMap<>();
        mapArgs.put("cmd", cmd);
        mapArgs.put("key", key);
        mapArgs.put("device", device);
        return mapArgs;
    }
}
