/*
 * Builds the report form. type and id are always sent; reason and description only when set.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报帖子或评论，reason 和 description 只在举报页填写
 */
public class RequestReport {
    private String type;
    private int id;
    private String reason;
    private String description;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> requestReport() {
        Map<String, String> args = new HashMap<>();
        args.put("type", type);
        // id is sent even when never set, as "0".
        args.put("id", String.valueOf(id));
        // This is only a null check, so an empty reason is still sent.
        if (reason != null) {
            args.put("reason", reason);
        }
        if (description != null) {
            args.put("description", description);
        }
        return args;
    }
}
