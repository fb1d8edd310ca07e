/*
 * Lays out every adapter item side by side in one row and scrolls the whole row with the view's
 * own scroll X. rebuildItemViews creates a child for each item at once, reusing the previous child
 * at the same position when its view type matches; onMeasure sums the children's widths into
 * mContentWidth, which bounds every scroll through clampScrollX. onInterceptTouchEvent takes a
 * gesture from children only once it turns horizontal, onTouchEvent drags by the finger's
 * movement, and a fast enough release starts an OverScroller fling that computeScroll advances
 * frame by frame.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：适配器的各项从左到右排成一行，内容超出宽度时可左右拖动、甩动。
 * 数据变化时按位置把原来的视图交回 getView 重新绑定。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * mItemViews and mItemTypes are parallel: entry i holds the child made for position i and the
     * view type it was made with.
     */
    private final List<View> mItemViews = new ArrayList<View>();
    private final List<Integer> mItemTypes = new ArrayList<Integer>();
    /**
     * Total measured width of all children without padding; set in onMeasure and read by
     * getMaxScrollX.
     */
    private int mContentWidth = 0;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mIsDragging;

    /**
     * Both a data change and an invalidation rebuild all children from the adapter.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItemViews();
        }

        @Override
        public void onInvalidated() {
            rebuildItemViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregisters first so that later changes in the replaced adapter no longer rebuild
            // this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Clears the old children before rebuilding so views from the previous adapter are never
        // offered to the new one as convertView.
        removeAllViewsInLayout();
        mItemViews.clear();
        mItemTypes.clear();
        scrollTo(0, 0);
        rebuildItemViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 按当前数据重建子视图，同一位置、同一类型的旧视图交给 getView 复用
     */
    private void rebuildItemViews() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Copies are taken because the lists are cleared below while the old entries are still
        // needed for reuse.
        List<View> oldViews = new ArrayList<View>(mItemViews);
        List<Integer> oldTypes = new ArrayList<Integer>(mItemTypes);
        removeAllViewsInLayout();
        mItemViews.clear();
        mItemTypes.clear();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            View convertView = null;
            // Reuse is by position only: the old view at index 2 is offered to getView for item 2
            // only when both have the same view type; surplus old views are dropped.
            if (i < oldViews.size() && oldTypes.get(i) == type) {
                convertView = oldViews.get(i);
            }
            View child = mAdapter.getView(i, convertView, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Adds without a layout request per child; the single requestLayout after the loop
            // covers them all.
            addViewInLayout(child, -1, params, true);
            mItemViews.add(child);
            mItemTypes.add(type);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int childHeightSpec;
        // An unspecified parent height leaves children unbounded; otherwise each child may be at
        // most the height minus vertical padding.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - verticalPadding),
                    MeasureSpec.AT_MOST);
        }
        int maxChildHeight = 0;
        int totalWidth = 0;
        for (View child : mItemViews) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Only a positive fixed width is exact; WRAP_CONTENT and MATCH_PARENT are negative
            // constants, so both measure at the child's natural width with no limit.
            int widthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            totalWidth += child.getMeasuredWidth();
        }
        mContentWidth = totalWidth;
        // Example: children 100, 120 and 80 wide with 8 px padding per side ask for 316 px, which
        // resolveSize reduces if the parent allows less.
        int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxChildHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right at their measured sizes, touching each other, below
        // the top padding.
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (View child : mItemViews) {
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // 内容变窄后不留空白
        scrollTo(clampScrollX(getScrollX()), 0);
    }

    private int getMaxScrollX() {
        // Largest scroll X that still keeps content on screen, never negative: content 300,
        // padding 16 and width 200 give 116; when everything fits it is 0.
        return Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private int clampScrollX(int x) {
        return Math.max(0, Math.min(getMaxScrollX(), x));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A touch landing during a fling counts as a drag at once, so the fling stops and
                // the gesture comes to this view rather than to a child.
                mIsDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // The move must pass the slop and be more horizontal than vertical; vertical
                // swipes are left to children and parents.
                if (dx > mTouchSlop && dx > dy) {
                    mIsDragging = true;
                    // Resets the last position so scrolling begins from here instead of jumping by
                    // the slop distance.
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        // Once this returns true, the rest of the gesture is delivered to onTouchEvent.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily and recycled in endTouch at the end of each gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                if (!mIsDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mIsDragging) {
                    // A finger moving left makes mLastX - x positive, so scroll X grows and the
                    // content follows the finger.
                    scrollTo(clampScrollX(getScrollX() + (int) (mLastX - x)), 0);
                    mLastX = x;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        // Velocity is negated because a rightward finger speed should reduce
                        // scroll X; the fling range is 0 to the maximum scroll X.
                        mScroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
                        postInvalidateOnAnimation();
                    }
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
        }
        return true;
    }

    private void endTouch() {
        mIsDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Clamped again in case the content shrank during the fling; invalidating each frame
            // keeps computeScroll being called until the scroller finishes.
            scrollTo(clampScrollX(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Lets enclosing containers ask whether this view can still scroll; a negative direction
        // asks about moving back toward the start.
        if (direction < 0) {
            return getScrollX() > 0;
        }
        return getScrollX() < getMaxScrollX();
    }
}
