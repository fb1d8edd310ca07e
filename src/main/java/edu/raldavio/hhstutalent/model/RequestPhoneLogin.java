/*
 * Builds the form map for login after SMS verification. cmd is fixed to login, and the UserType is
 * turned into the strings teacher or student. The command value decides which fields are added, so
 * setCommand must run before requestLoginArgs. Values left unset go in as nulls.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证后的绑定登录：command 0 绑定设备，1 学生绑定手机，2 教师绑定手机
 */
public class RequestPhoneLogin {
    private String cmd = "login";
    private UserType type;
    /**
     * command defaults to 0 when setCommand is never called.
     */
    private int command;
    private String key;
    private String name;
    private String identity;
    private String device;
    private String random;
    private String password;
    private String code;

    public void setType(UserType val) {
        type = val;
    }

    public void setCommand(int val) {
        command = val;
    }

    public void setKey(String val) {
        key = val;
    }

    public String getKey() {
        return key;
    }

    public void setName(String val) {
        name = val;
    }

    public void setIdentity(String val) {
        identity = val;
    }

    public void setDevice(String val) {
        device = val;
    }

    public void setRandom(String val) {
        random = val;
    }

    public void setPassword(String val) {
        password = val;
    }

    public String getPassword() {
        return password;
    }

    public void setCode(String val) {
        code = val;
    }

    /**
     * 教师(command 2)不传姓名、身份证号、设备和绑定标识
     */
    public Map<String, String> requestLoginArgs() {
        Map<String, String> args = new HashMap<>();
        args.put("cmd", cmd);
        args.put("command", String.valueOf(command));
        // Any type other than Teacher, null included, is sent as student.
        args.put("type", type == UserType.Teacher ? "teacher" : "student");
        args.put("key", key);
        args.put("password", password);
        args.put("code", code);
        // Every command except 2 also sends name, identity, device and random. Command 2 sends
        // only the six common entries.
        if (command != 2) {
            args.put("name", name);
            args.put("identity", identity);
            args.put("device", device);
            args.put("random", random);
        }
        return args;
    }
}
