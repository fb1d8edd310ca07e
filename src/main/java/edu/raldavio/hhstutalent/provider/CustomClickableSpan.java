/*
 * A ClickableSpan that paints its text in a fixed colour with no underline. On click it hands the
 * clicked view and the attached object to an optional listener; with no listener set, a click does
 * nothing.
 */
package edu.raldavio.hhstutalent.provider;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import edu.raldavio.hhstutalent.listener.OnClickableListener;

/**
 * 可点击的文字：以给定颜色显示、无下划线，点击时把所带的对象交给 OnClickableListener
 */
public class CustomClickableSpan extends ClickableSpan {

    private final Context mContext;
    private final int mColor;
    private final Object mObject;
    private OnClickableListener mOnClickableListener;

    public CustomClickableSpan(Context context, int color, Object object) {
        mContext = context;
        mColor = color;
        mObject = object;
    }

    public void setOnClickableListener(OnClickableListener listener) {
        mOnClickableListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mOnClickableListener != null) {
            mOnClickableListener.onClick(widget, mObject);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
