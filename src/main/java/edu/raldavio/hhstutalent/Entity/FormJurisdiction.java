/*
 * Accepts a JSON object in its constructor but reads nothing from it.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 表单按钮权限（调用方只构造，不读取任何字段）
 */
public class FormJurisdiction {

    public FormJurisdiction(JSONObject data) {
    }
}
