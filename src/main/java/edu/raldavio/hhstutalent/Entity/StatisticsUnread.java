/*
 * Accepts a JSON object in its constructor and keeps none of it.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 统计未读（调用方只构造，不读取任何字段）
 */
public class StatisticsUnread {

    public StatisticsUnread(JSONObject data) {
    }
}
