/*
 * A ViewPager that loops by wrapping the supplied adapter in CycleAdapter, which adds a copy page
 * at each end and maps internal positions to real pages. A listener registered in init waits until
 * scrolling is idle, then jumps without animation from a copy to the real page it mirrors.
 * setAdapter opens on position 1 when there is more than one page. When scrollble is false, both
 * touch methods return false, so swipes are ignored while setCurrentItem still works.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 循环翻页的ViewPager
 * <p>
 * 有 n (n > 1) 页时，内部共 n + 2 个位置：位置 1..n 是真实的第 0..n-1 页，位置 0 重复最后一页，
 * 位置 n + 1 重复第一页。翻到两端的重复页并停稳后，无动画地跳回对应的真实位置，看起来首尾相接。
 * 页面监听收到的是内部位置（0..n+1）。只有一页或没有页时不加重复页。
 */
public class CycleViewPager extends ViewPager {

    private boolean scrollble = true;
    private CycleAdapter mCycleAdapter;

    public CycleViewPager(Context context) {
        super(context);
        init();
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    // Jumping only after the scroll settles lets the slide onto the copy finish
                    // before the silent swap.
                    jumpToRealPosition();
                }
            }
        });
    }

    /**
     * 停在重复页时跳到它代表的真实页
     */
    private void jumpToRealPosition() {
        if (mCycleAdapter == null) {
            return;
        }
        int realCount = mCycleAdapter.getRealCount();
        if (realCount <= 1) {
            return;
        }
        int current = getCurrentItem();
        if (current == 0) {
            // With n = 3, position 0 shows page 2, which also lives at position 3.
            setCurrentItem(realCount, false);
        } else if (current == realCount + 1) {
            // With n = 3, position 4 shows page 0, which also lives at position 1.
            setCurrentItem(1, false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A new wrapper is created for each adapter; null clears it.
        mCycleAdapter = adapter == null ? null : new CycleAdapter(adapter);
        super.setAdapter(mCycleAdapter);
        // 多于一页时从第一张真实页开始
        if (mCycleAdapter != null && mCycleAdapter.getRealCount() > 1) {
            // Without this, the pager would open on position 0, the copy of the last page.
            setCurrentItem(1, false);
        }
    }

    /**
     * 是否允许手势滑动
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollble) {
            // When swiping is disabled, the pager neither consumes nor intercepts touches, so its
            // children still receive them.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollble) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 在真实页两端各加一个重复页的包装适配器
     */
    private static class CycleAdapter extends PagerAdapter {

        private final PagerAdapter mAdapter;

        CycleAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            // Forwards the inner adapter's change notifications, so the wrapper's count follows
            // the data.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int getRealCount() {
            return mAdapter.getCount();
        }

        /**
         * 内部位置换算为真实页：n = 3 时 0 → 2，1 → 0，3 → 2，4 → 0
         */
        int toRealPosition(int position) {
            int realCount = getRealCount();
            if (realCount <= 1) {
                // With zero or one page there are no copies, so positions map straight through.
                return position;
            }
            if (position == 0) {
                return realCount - 1;
            }
            if (position == realCount + 1) {
                return 0;
            }
            return position - 1;
        }

        @Override
        public int getCount() {
            int realCount = getRealCount();
            // 3 real pages give 5 positions; 1 or 0 pages stay as they are.
            return realCount > 1 ? realCount + 2 : realCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Both a copy page and its real page call the inner adapter with the same real
            // position.
            return mAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return mAdapter.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}
