/*
 * ViewPager for browsing images that swallows the IllegalArgumentException its touch handling can
 * throw during multi-finger gestures, and treats that one event as neither intercepted nor
 * consumed.
 */
package edu.raldavio.hhstutalent.view.imageviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览用的ViewPager
 * <p>
 * 页面中的图片放大后可拖动，拖到图片边缘后才翻页（由 ImageViewTouchForPager.canScrollHorizontally 决定）。
 * 双指缩放时 ViewPager 可能拿到失效的触点下标而抛出 IllegalArgumentException，这里忽略该事件。
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
