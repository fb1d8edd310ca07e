/*
 * Common status part of a server reply, which subclasses extend with their own data field; it is
 * serializable, and its setters let the status be filled in or overwritten.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

import edu.raldavio.hhstutalent.finals.ResponseFinal;

/**
 * 服务器应答的公共部分：code、time、desc，data 由各子类自己声明
 */
public class BaseResponse implements Serializable {
    protected int code;
    protected long time;
    protected String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    //code 为 CODE_SUCC 时请求成功
    public boolean isDone() {
        // This is an exact integer match, so any other code counts as not done, including the
        // default 0 of an unset code unless CODE_SUCC is itself 0.
        return code == ResponseFinal.CODE_SUCC;
    }
}
