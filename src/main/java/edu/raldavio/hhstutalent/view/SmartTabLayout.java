/*
 * Builds one TextView tab per page of the bound ViewPager's adapter inside an inner TabStrip and
 * keeps three things in step with paging: the tab text colours, the indicator bar drawn by
 * TabStrip, and the horizontal scroll position. setViewPager is the only entry point. The internal
 * page listener forwards each scroll and selection to TabStrip.onViewPagerPageChanged, which
 * stores the position and offset and redraws, and to scrollToTab, which centres the matching tab.
 * Tapping a tab only asks the pager to change page, and the page callbacks that follow do the
 * rest.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 与 ViewPager 联动的标签栏
 * <p>
 * 每页一个标签（文字为适配器的页面标题），点击标签翻到该页；翻页时标签下的指示条跟着移动，
 * 选中标签高亮并滚动到可见。标签较少时平分宽度，较多时可左右滚动。
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Used both for the selected tab's text and for the indicator bar.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#3F9FEB");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * A single listener instance, so the same object can be removed from the previously bound
     * pager.
     */
    private final InternalPageChangeListener mPageChangeListener = new InternalPageChangeListener();
    private final int mTabPadding;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the scroll view's width so that tabs with weight 1 can
        // share the spare space.
        setFillViewport(true);
        mTabPadding = dp(16);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 16dp at density 2.75 is 44 + 0.5, giving 44 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 绑定 ViewPager：按它当前的适配器生成标签，并跟随它的翻页
     */
    public void setViewPager(ViewPager viewPager) {
        // Tabs are cleared and the old listener is detached first, so binding null leaves an empty
        // bar.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        // With no adapter, no listener is attached and no tabs are built; setting an adapter later
        // requires calling setViewPager again.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        populateTabStrip();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine(true);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            // Copied into a final local so that each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the strip's width.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Binding triggers no page callback, so the indicator, the colours and the scroll position
        // are synced to the current page here.
        int current = mViewPager.getCurrentItem();
        mTabStrip.onViewPagerPageChanged(current, 0f);
        updateSelected(current);
    }

    private void updateSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * 把 position 页（偏移 offset）的标签滚动到中间
     */
    private void scrollToTab(int position, float offset) {
        // Ignores positions that have no tab, for example before the tabs are built.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        View tab = mTabStrip.getChildAt(position);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = position + 1 < mTabStrip.getChildCount() ? mTabStrip.getChildAt(position + 1) : null;
        if (next != null) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            // Moves the centre toward the next tab by the paging offset: with centres 100 and 300
            // and an offset of 0.25, the centre becomes 150.
            center += (nextCenter - center) * offset;
        }
        // Scrolls so that this centre lines up with the middle of the view;
        // HorizontalScrollView.scrollTo clamps targets that fall outside the content.
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left during a swipe and positionOffset is the fraction
            // moved toward the next page.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            updateSelected(position);
            // Resets the offset to 0 so the indicator and the scroll position settle exactly on
            // the selected tab.
            mTabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 标签容器，在选中标签下方画指示条
     */
    private class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorHeight;
        private int mSelectedPosition;
        /**
         * Page index and fraction toward the next page, written by onViewPagerPageChanged and read
         * by onDraw.
         */
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout without a background skips onDraw, so this is needed for the
            // indicator to be drawn.
            setWillNotDraw(false);
            mIndicatorHeight = dp(2);
            mIndicatorPaint.setColor(SELECTED_COLOR);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn before tabs exist or when the stored position has no tab.
            if (getChildCount() == 0 || mSelectedPosition < 0 || mSelectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(mSelectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            // 翻页途中在当前标签与下一个标签之间插值
            if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                // Both edges move linearly toward the next tab: with lefts 0 and 200 and an offset
                // of 0.5, the left edge is drawn at 100.
                left += (next.getLeft() - left) * mSelectionOffset;
                right += (next.getRight() - right) * mSelectionOffset;
            }
            // The bar is 2dp high, sits along the strip's bottom edge, and spans the interpolated
            // width.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
