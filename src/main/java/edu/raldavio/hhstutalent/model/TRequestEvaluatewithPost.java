/*
 * Turns a code and a score into POST data, either as a string map or as JSON text; both forms come
 * out empty when code is null.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息评价Post方式，发送数据
 */

public class TRequestEvaluatewithPost {

    private int score;

    private String code;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Score is stored as text: code "a1" with score 4 gives code=a1 and score="4".
     */
    public Map<String, String> getPostUrl(){
        Map<String, String> map = new HashMap<>();
        if (code != null){
            map.put("code", code);
            map.put("score", String.valueOf(score));
        }
        return map;
    }

    /**
     * Here score stays numeric, so the same input gives an object with code "a1" and the number 4
     * under score, and a null code gives "{}".
     */
    public String getPostJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (code != null){
            jsonObject.put("code", code);
            jsonObject.put("score", score);
        }
        return jsonObject.toString();
    }
}
