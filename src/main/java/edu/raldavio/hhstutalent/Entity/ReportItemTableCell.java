/*
 * Holds a single cell's text, read from the label key of a JSON object.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 表格单元格
 */
public class ReportItemTableCell {

    private String label;

    public ReportItemTableCell(JSONObject object) {
        label = object.getString("label");
    }

    public String getLabel() {
        return label;
    }
}
