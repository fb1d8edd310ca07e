/*
 * Keeps one label and its value, both read as strings from a JSON object by the keys label and
 * value.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 面板中的一项：名称与数值
 */
public class ReportItemLabel {

    private String label;
    private String value;

    public ReportItemLabel(JSONObject object) {
        label = object.getString("label");
        value = object.getString("value");
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
