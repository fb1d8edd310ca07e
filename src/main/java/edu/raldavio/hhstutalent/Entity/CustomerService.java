/*
 * Holds four contact strings, read once from a JSON object by the keys phone, qq, wx and video; a
 * missing key leaves its field null, and the getters return the stored values.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 客服信息：电话、QQ、微信、操作指南视频
 */
public class CustomerService {

    private String phone;
    private String qq;
    private String wx;
    private String video;

    public CustomerService(JSONObject data) {
        phone = data.getString("phone");
        qq = data.getString("qq");
        wx = data.getString("wx");
        video = data.getString("video");
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getWx() {
        return wx;
    }

    public String getVideo() {
        return video;
    }
}
