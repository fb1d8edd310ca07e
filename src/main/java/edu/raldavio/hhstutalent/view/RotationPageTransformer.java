/*
 * Rotates each ViewPager page about the middle of its bottom edge by its position times
 * MAX_ROTATION, so the centred page stands upright and pages farther away stay at the limit.
 */
package edu.raldavio.hhstutalent.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页时页面绕底边中点旋转：当前页不转，左右相邻页各偏转 MAX_ROTATION 度
 */
public class RotationPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 15f;

    @Override
    public void transformPage(View page, float position) {
        // position 在 [-1, 1] 之外的页面保持最大偏转
        float pos = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        // For example, position 0.4 gives 6 degrees, and position -2 is clamped to -1, giving -15.
        page.setRotation(pos * MAX_ROTATION);
    }
}
