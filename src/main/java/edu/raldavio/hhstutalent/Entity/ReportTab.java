/*
 * Reads the content array of a JSON object into ReportItem objects, one per element in order;
 * content stays null, not empty, when the key is absent.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计tab下的所有统计项
 */
public class ReportTab {

    private List<ReportItem> content;

    public ReportTab(JSONObject data) {
        JSONArray array = data.getJSONArray("content");
        if (array != null) {
            content = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                content.add(new ReportItem(array.getJSONObject(i)));
            }
        }
    }

    public List<ReportItem> getContent() {
        return content;
    }
}
