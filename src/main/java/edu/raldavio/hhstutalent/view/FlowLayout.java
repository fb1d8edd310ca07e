/*
 * Adds nothing of its own: both constructors pass straight to the com.zhy FlowLayout library
 * class, which does all measuring and placing of children.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子视图从左到右排列，一行放不下时换到下一行（标签列表用）。子视图的 margin 生效。
 * 排列与 com.zhy.view.flowlayout.FlowLayout 相同。
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
