/*
 * Serializable base record with an id, name, image and code, plus two int fields and a flag for
 * items drawn from local resources. The three-argument constructor fills the local fields and
 * derives code from them. The no-argument constructor leaves code null until setCode is called.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 基本字段
 */
public class TResponseBase implements Serializable {
    protected String code;
    /**
     * ID
     */
    protected int id;

    /**
     * 标题
     */
    protected String name;
    /**
     * 图片
     */
    protected String image;
    /**
     * 图片本地地址
     */
    protected int localImg;
    /**
     * 标题本地地址
     */
    protected int localText;

    /**
     * 是否为本地图片资源
     */
    protected boolean isLocalRes = false;

    /**
     * Leaves code null, id 0 and isLocalRes false until they are set.
     */
    public TResponseBase() {      }

    public int getId() {
        return id;
    }

    public TResponseBase(int localImg, int localText, boolean isLocalRes) {
        this.localImg = localImg;
        this.localText = localText;
        this.isLocalRes = isLocalRes;
        // The code is the decimal text of localImg followed directly by that of localText, so 12
        // and 345 give "12345".
        this.code = String.valueOf("" + localImg + localText);
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLocalImg() {
        return localImg;
    }

    public void setLocalImg(int localImg) {
        this.localImg = localImg;
    }

    public int getLocalText() {
        return localText;
    }

    public void setLocalText(int localText) {
        this.localText = localText;
    }

    public boolean isLocalRes() {
        return isLocalRes;
    }

    public void setLocalRes(boolean localRes) {
        isLocalRes = localRes;
    }

    /**
     * Returns null for a record built with the no-argument constructor unless setCode was called.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
