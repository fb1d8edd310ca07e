/*
 * Builds one report item from a JSON object: scalar fields are copied, then content is turned into
 * a typed object chosen by type and sub_type. The content field stays null when the JSON has no
 * content object or when type matches none of the handled cases, so callers must check its class
 * before casting.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 统计项，content随type(panel/table/chart)与sub_type(bar)不同而不同
 */
public class ReportItem {

    private String code;
    private String name;
    private String type;
    private String sub_type;
    private int empty;
    private String info;
    private String link;
    private Object content;

    public ReportItem(JSONObject object) {
        code = object.getString("code");
        name = object.getString("name");
        type = object.getString("type");
        sub_type = object.getString("sub_type");
        // getIntValue turns a missing empty key into 0.
        empty = object.getIntValue("empty");
        info = object.getString("info");
        link = object.getString("link");
        JSONObject contentObject = object.getJSONObject("content");
        if (contentObject != null) {
            if ("panel".equals(type)) {
                content = new ReportItemPanelContent(contentObject);
            } else if ("table".equals(type)) {
                content = new ReportItemTableContent(contentObject);
            } else if ("chart".equals(type) && "bar".equals(sub_type)) {
                content = new ReportItemChartBarContent(contentObject);
            }
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSub_type() {
        return sub_type;
    }

    public int getEmpty() {
        return empty;
    }

    public String getInfo() {
        return info;
    }

    public String getLink() {
        return link;
    }

    public Object getContent() {
        return content;
    }
}
