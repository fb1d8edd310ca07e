/*
 * Adds nothing of its own: its three constructors pass straight to WrapListView, so measuring and
 * all list behaviour come from that class.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在滚动页面中的列表：按全部行的高度测量，与 WrapListView 相同
 */
public class MyListView extends WrapListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
