/*
 * Turns the labelList array of a panel's JSON content into ReportItemLabel objects in the same
 * order; without the key the list is empty, never null.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 面板类统计项的内容
 */
public class ReportItemPanelContent {

    private List<ReportItemLabel> labelList;

    public ReportItemPanelContent(JSONObject object) {
        labelList = new ArrayList<>();
        JSONArray array = object.getJSONArray("labelList");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                labelList.add(new ReportItemLabel(array.getJSONObject(i)));
            }
        }
    }

    public List<ReportItemLabel> getLabelList() {
        return labelList;
    }
}
