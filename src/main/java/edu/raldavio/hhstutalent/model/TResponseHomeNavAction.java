/*
 * forward does nothing here, so using this class unchanged makes a navigation entry inert.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 主页快捷进入事件
 */
public class TResponseHomeNavAction {
    public void forward() {

    }
}
