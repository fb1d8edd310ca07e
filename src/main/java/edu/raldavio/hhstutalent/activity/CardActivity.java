/*
 * Adds no behavior of its own; init only calls the parent's init.
 */
package edu.raldavio.hhstutalent.activity;

/**
 * 电子证件（学生证/教师证）网页：title、url 由“我的”页传入；
 * 页面需要登录态，已登录时父类在加载前同步会话 cookie（isNeedCookie）
 */
public class CardActivity extends CommonWebBrowseActivity {

    @Override
    protected void init() {
        super.init();
    }
}
