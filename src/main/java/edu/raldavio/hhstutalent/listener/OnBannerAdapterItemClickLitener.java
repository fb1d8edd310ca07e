/*
 * Callback receiving the clicked view and its int position for one item.
 */
package edu.raldavio.hhstutalent.listener;

import android.view.View;

public interface OnBannerAdapterItemClickLitener {

    // 点击某一项的监听事件
    void onItemClick(View view, int pos);

}
