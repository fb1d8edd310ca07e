/*
 * Takes a JSON object in its constructor and stores none of it.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 通用推送（调用方只构造，不读取任何字段）
 */
public class JPushModel {

    public JPushModel(JSONObject data) {
    }
}
