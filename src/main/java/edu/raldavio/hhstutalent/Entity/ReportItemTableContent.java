/*
 * Parses a table's JSON content into a header row and a list of body rows, with readCells building
 * each row as ReportItemTableCell objects in array order.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格类统计项的内容：表头与各行
 */
public class ReportItemTableContent {

    private List<ReportItemTableCell> head;
    private List<List<ReportItemTableCell>> rows;

    public ReportItemTableContent(JSONObject object) {
        // Unlike the other content classes, head and rows stay null when their keys are missing,
        // so callers must check for null; an empty array gives an empty list.
        JSONArray headArray = object.getJSONArray("head");
        if (headArray != null) {
            head = readCells(headArray);
        }
        JSONArray rowsArray = object.getJSONArray("rows");
        if (rowsArray != null) {
            rows = new ArrayList<>();
            for (int i = 0; i < rowsArray.size(); i++) {
                rows.add(readCells(rowsArray.getJSONArray(i)));
            }
        }
    }

    private static List<ReportItemTableCell> readCells(JSONArray array) {
        List<ReportItemTableCell> cells = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            cells.add(new ReportItemTableCell(array.getJSONObject(i)));
        }
        return cells;
    }

    public List<ReportItemTableCell> getHead() {
        return head;
    }

    public List<List<ReportItemTableCell>> getRows() {
        return rows;
    }
}
