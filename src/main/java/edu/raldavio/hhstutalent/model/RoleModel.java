package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 用户角色，tag 为 student 或 teacher
 */
public class RoleModel implements Serializable {
    private String tag;

    public String getTag() {
        return tag;
    }
}
