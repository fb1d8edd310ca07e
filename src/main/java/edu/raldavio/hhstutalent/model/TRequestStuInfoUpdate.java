/*
 * Carries a student code and remark for an info update and turns them into a string map or a JSON
 * string. Both builders read the raw fields, not the getters that default to an empty string.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TRequestStuInfoUpdate {
    private String studentcode;
    private String remark;

    public String getStudentcode() {
        return (studentcode == null) ? "" : studentcode;
    }

    public void setStudentcode(String studentcode) {
        this.studentcode = studentcode;
    }

    public String getRemark() {
        return (remark == null) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Both keys or neither: a null in either field yields an empty map, never a partial one.
     */
    public Map<String, String> getPostUrl() {
        Map<String, String> map = new HashMap<String, String>();
        if (studentcode != null && remark != null) {
            map.put("studentcode", studentcode);
            map.put("remark", remark);
        }
        return map;
    }

    public String getPostJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (studentcode != null && remark != null) {
            jsonObject.put("studentcode", studentcode);
            jsonObject.put("remark", remark);
        }
        // With either field unset this returns the text of an empty object, "{}".
        return jsonObject.toString();
    }

}
