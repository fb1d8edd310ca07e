/*
 * Home navigation entry that extends the base record with an action; forward passes the call
 * straight to that action.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 主页快捷进入导航栏Model类
 */
public class TResponseHomeNav extends TResponseBase {
    /**
     * 事件
     */
    private TResponseHomeNavAction action;

    public TResponseHomeNav(String name, int localImg, int localText, boolean isLocalRes, TResponseHomeNavAction action) {
        this.name = name;
        this.localImg = localImg;
        this.localText = localText;
        this.isLocalRes = isLocalRes;
        // Derives code the same way as the base constructor: the digits of localImg, then those of
        // localText.
        this.code = String.valueOf("" + localImg + localText);

        this.action = action;
    }

    public void forward() {
        // Throws NullPointerException if no action was supplied.
        action.forward();
    }

    public TResponseHomeNavAction getAction() {
        return action;
    }

    public void setAction(TResponseHomeNavAction action) {
        this.action = action;
    }

    /**
     * 重置标题图标
     * @param localImg int iconID
     */
    public void resetIcon(int localImg) {
        // Only localImg changes; code keeps the value derived at construction.
        this.localImg = localImg;
    }

}
