/*
 * Converts a bar chart's JSON content into a type string, an optional average, a list of colors,
 * x-axis labels and y-axis series held as lists of integers. Each list is created before its key
 * is read and stays empty when the key is missing, so the list getters never return null.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图统计项的内容
 */
public class ReportItemChartBarContent {

    private String type;
    private Integer average;
    private List<String> color;
    private List<String> xAxis;
    private List<List<Integer>> yAxis;

    public ReportItemChartBarContent(JSONObject object) {
        type = object.getString("type");
        // getInteger keeps a missing average as null instead of 0.
        average = object.getInteger("average");
        color = new ArrayList<>();
        JSONArray colorArray = object.getJSONArray("color");
        if (colorArray != null) {
            for (int i = 0; i < colorArray.size(); i++) {
                color.add(colorArray.getString(i));
            }
        }
        xAxis = new ArrayList<>();
        JSONArray xArray = object.getJSONArray("xAxis");
        if (xArray != null) {
            for (int i = 0; i < xArray.size(); i++) {
                xAxis.add(xArray.getString(i));
            }
        }
        yAxis = new ArrayList<>();
        JSONArray yArray = object.getJSONArray("yAxis");
        if (yArray != null) {
            for (int i = 0; i < yArray.size(); i++) {
                // Each yAxis entry is read as an inner array of integers, giving one series per
                // entry; for example, [[1,2],[3]] yields two series of sizes 2 and 1.
                JSONArray values = yArray.getJSONArray(i);
                List<Integer> line = new ArrayList<>();
                for (int j = 0; j < values.size(); j++) {
                    line.add(values.getInteger(j));
                }
                yAxis.add(line);
            }
        }
    }

    public String getType() {
        return type;
    }

    public Integer getAverage() {
        return average;
    }

    public List<String> getColor() {
        return color;
    }

    public List<String> getxAxis() {
        return xAxis;
    }

    public List<List<Integer>> getyAxis() {
        return yAxis;
    }
}
