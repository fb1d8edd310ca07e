/*
 * RecyclerView that installs a horizontal, non-reversed LinearLayoutManager in its constructor, so
 * its items scroll sideways without any setup in XML or code.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滑动的轮播列表（TSecretBannerAdapter / TOABannerAdapter 的宿主）
 */
public class TRecyclerView extends RecyclerView {

    public TRecyclerView(Context context) {
        // Delegates to the two-argument constructor, so both paths get the layout manager.
        this(context, null);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
