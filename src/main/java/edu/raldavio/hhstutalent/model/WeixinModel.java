/*
 * Serializable holder of a bound WeChat profile with a nickname, a numeric sex code and an avatar
 * URL; the sex code is never returned raw, only converted through getGender.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 绑定的微信信息，有时用户的昵称、性别和头像取自这里
 */
public class WeixinModel implements Serializable {
    private String nickName;
    private int sex;
    private String headerUrl;

    public String getNickName() {
        return nickName;
    }

    //sex：1 男，2 女，其余未知
    public GenderType getGender() {
        if (sex == 1) {
            return GenderType.Male;
        } else if (sex == 2) {
            return GenderType.Female;
        } else {
            return GenderType.Unknow;
        }
    }

    public String getHeaderUrl() {
        return headerUrl;
    }
}
