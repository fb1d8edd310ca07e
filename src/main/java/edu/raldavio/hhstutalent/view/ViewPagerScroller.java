/*
 * Scroller that ignores the duration passed to either startScroll overload and uses
 * mScrollDuration instead, 250 ms unless setScrollDuration changes it. initViewPagerScroll swaps
 * this instance into a ViewPager through reflection.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 控制ViewPager翻页动画时长的Scroller
 */
public class ViewPagerScroller extends Scroller {

    /**
     * 翻页动画时长（毫秒）
     */
    private int mScrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        // Affects only scrolls that start after this call.
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 用本Scroller替换ViewPager内部的mScroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // If the field cannot be found or set, the exception is printed and the pager keeps
            // its own scroller, so the duration has no effect.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
