/*
 * Stand-in for Banner 1.4.x (com.youth.banner, not served here): the page animations that
 * setBannerAnimation takes. Default is the plain ViewPager slide.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** 普通滑动：页面不做额外变换 */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
