/*
 * A ViewPager whose swipe gestures can be switched off; with noScroll set, both touch methods
 * return false, so the pager neither intercepts nor consumes touches, while page changes from code
 * still work.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的ViewPager：setNoScroll(true) 后只能通过 setCurrentItem 翻页
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to the parent instead of turning pages.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 禁止滑动时不拦截，触摸事件留给页面中的子视图
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
