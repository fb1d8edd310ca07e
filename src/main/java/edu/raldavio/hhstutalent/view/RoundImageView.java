/*
 * Subclass of CircleImageView that adds no behaviour of its own and passes each of its three
 * constructors straight through, so it can be used under another name.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片：按控件内容区的内切圆裁剪，与 CircleImageView 相同
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
