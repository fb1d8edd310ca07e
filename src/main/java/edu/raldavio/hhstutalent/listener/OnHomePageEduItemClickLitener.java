/*
 * Item click callback that receives a view typed as Object, the position and an untyped item.
 */
package edu.raldavio.hhstutalent.listener;

public interface OnHomePageEduItemClickLitener {

    // 点击某一项的监听事件
    void onItemClick(Object view, int pos, Object object);

}
