/*
 * A ListView for use inside another scrolling view: it asks its parent not to intercept touches
 * while a gesture is in progress, and it can cap its measured height at maxHeight pixels.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InnerListView extends ListView {
    private int maxHeight = -1;

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context) {
        super(context);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On ACTION_DOWN the parent is told not to take over the gesture; ACTION_UP and
                // ACTION_CANCEL hand interception back, and ACTION_MOVE leaves the current
                // setting.
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_UP:
                setParentScrollAble(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
    @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        // The default -1 keeps the parent's spec; any other non-negative value becomes an AT_MOST
        // limit, so 600 lets the list measure up to 600 pixels tall, or shorter if its rows need
        // less.
        if(maxHeight > -1)
            expandSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void setParentScrollAble(boolean flag) {
        this.getParent().requestDisallowInterceptTouchEvent(!flag); // 这里的parentView是ListView的父控件.
    }
}
