/*
 * Creates a child view for every adapter item at once, places the items in columns under
 * full-width headers, and scrolls the whole content through the view's own scroll offset.
 * rebuildItemViews turns adapter data into views, onMeasure measures them, and placeChildren
 * computes positions both while measuring and in onLayout. Touch events pass from
 * onInterceptTouchEvent and onTouchEvent to handleDrag, which either scrolls or changes
 * mRefreshVisibleHeight and mLoadPullHeight; those heights drive measuring and layout, so each
 * change requests a layout. On release finishDrag starts a refresh, a load or a fling, and
 * computeScroll advances both animations frame by frame.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import edu.raldavio.hhstutalent.view.viewhelper.PLA_AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 瀑布流列表（下拉刷新、上拉加载更多）
 * <p>
 * 适配器的条目按列排布（列数取 android:numColumns，默认 2），每个条目放在当前最短的一列下面；
 * 列表头横跨全部列排在最上面，列表尾排在条目之后，最后是"加载更多"栏。
 * <ul>
 * <li>位置 0 是下拉刷新头，之后依次是 addHeaderView 加入的列表头、适配器条目、列表尾。</li>
 * <li>在顶部下拉超过刷新头高度后松手开始刷新（setPullRefreshEnable），回调 onRefresh；
 * 在底部上拉超过 50dp 后松手、点击"查看更多"、或滚动到最后一个条目可见时（setLastPositionForLoadMore，默认开启）
 * 开始加载更多（setPullLoadEnable，默认关闭），回调 onLoadMore。</li>
 * <li>setPullRefreshScroll / setPullLoadScroll 决定顶部/底部能否被拉开（关闭刷新/加载时仍有回弹效果）。</li>
 * <li>startRefresh / startLoadMore 由代码开始刷新/加载并回调监听者；stopRefresh / stopLoadMore 结束。</li>
 * </ul>
 */
public class WaterfallListView extends PLA_AdapterView<ListAdapter> {

    public interface IWaterfallListViewListener {
        void onRefresh();

        void onLoadMore();

        /**
         * 每次滚动后回调，参数为第一个可见的位置
         */
        void onScroll(int firstVisibleItem);
    }

    /**
     * 拉动距离与手指移动距离之比的倒数（手指移动 1.8 像素拉开 1 像素）
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Duration in milliseconds of the animation that returns the refresh header or the load footer
     * to its resting height.
     */
    private static final int SCROLL_DURATION = 400;

    /**
     * States shared by the refresh bar and the load bar: NORMAL and READY differ only in their
     * hint text, and only LOADING shows the spinner.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Values for mScrollBack, which tell computeScroll whether mBackScroller's current value is
     * the header height or the footer pull height.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private ListAdapter mAdapter;
    /**
     * Both a change and an invalidation rebuild all item views from the adapter's current count.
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

    /**
     * Header views in display order, with each one's selectable flag at the same index; index 0 is
     * always the refresh header because the constructor adds it before any caller can.
     */
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<Boolean> mHeaderSelectable = new ArrayList<Boolean>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private final List<Boolean> mFooterSelectable = new ArrayList<Boolean>();
    /**
     * One view and its adapter view type per adapter position; the types decide which old views
     * rebuildItemViews may hand back to getView.
     */
    private final List<View> mItemViews = new ArrayList<View>();
    private final List<Integer> mItemTypes = new ArrayList<Integer>();
    /**
     * Never below 1, so getColumnWidth never divides by zero.
     */
    private final int mColumnCount;
    /**
     * Total content height including padding from the last placeChildren run; getMaxScrollY
     * subtracts the view height from it.
     */
    private int mContentHeight = 0;

    private IWaterfallListViewListener mListener;

    // 下拉刷新头
    private final FrameLayout mRefreshHeader;
    private final LinearLayout mRefreshContent;
    private final ProgressBar mRefreshProgress;
    private final TextView mRefreshHint;
    /**
     * Fixed height of the refresh bar content, which is also the height the header holds during a
     * refresh and the height a pull must exceed to start one.
     */
    private final int mRefreshContentHeight;
    /**
     * Current height of the refresh header container, 0 when closed; onMeasure measures the header
     * at exactly this height.
     */
    private int mRefreshVisibleHeight = 0;

    // 加载更多栏
    private final FrameLayout mLoadFooter;
    private final LinearLayout mLoadContent;
    private final ProgressBar mLoadProgress;
    private final TextView mLoadHint;
    private final int mLoadContentHeight;
    /**
     * Pull distance beyond which releasing starts a load; it is compared with mLoadPullHeight, not
     * with the footer's total height.
     */
    private final int mPullLoadMoreDelta;
    /**
     * Extra height added below the load content while the list is pulled past its bottom; 0 when
     * not pulled.
     */
    private int mLoadPullHeight = 0;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullRefreshScroll = true;
    private boolean mEnablePullLoad = false;
    private boolean mEnablePullLoadScroll = true;
    private boolean mLastPositionForLoadMore = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    /**
     * mFlingScroller moves the scroll position after a fling, while mBackScroller animates a
     * header or footer height rather than a scroll offset; computeScroll reads both.
     */
    private final OverScroller mFlingScroller;
    private final Scroller mBackScroller;
    private int mScrollBack;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private float mDownX;
    private float mDownY;
    /**
     * Y of the last handled move; drag deltas are measured from here, not from mDownY.
     */
    private float mLastY;
    private boolean mIsBeingDragged;

    public WaterfallListView(Context context) {
        this(context, null);
    }

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        // numColumns defaults to 2 when the attribute is absent, and 0 or negative values become
        // 1.
        mColumnCount = Math.max(1, a.getInt(0, 2));
        a.recycle();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingScroller = new OverScroller(context);
        mBackScroller = new Scroller(context);

        mRefreshContentHeight = dp(50);
        mLoadContentHeight = dp(44);
        mPullLoadMoreDelta = dp(50);

        // 刷新头：内容固定高度、贴底放置，容器高度从 0 增加时内容自下而上露出
        mRefreshHeader = new FrameLayout(context);
        mRefreshContent = new LinearLayout(context);
        mRefreshProgress = new ProgressBar(context);
        mRefreshHint = new TextView(context);
        buildBar(mRefreshContent, mRefreshProgress, mRefreshHint);
        // Bottom gravity lets the fixed 50dp content hang from the bottom of a shorter container:
        // at a visible height of 20dp, only the lowest 20dp of the content shows.
        mRefreshHeader.addView(mRefreshContent,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mRefreshContentHeight, Gravity.BOTTOM));
        // Not selectable, so taps on the refresh header never reach performItemClick; as the first
        // header it holds position 0.
        addHeaderView(mRefreshHeader, null, false);
        setRefreshState(STATE_NORMAL);

        // 加载更多栏：内容在上，上拉的距离加在下方
        mLoadFooter = new FrameLayout(context);
        mLoadContent = new LinearLayout(context);
        mLoadProgress = new ProgressBar(context);
        mLoadHint = new TextView(context);
        buildBar(mLoadContent, mLoadProgress, mLoadHint);
        mLoadFooter.addView(mLoadContent,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadContentHeight, Gravity.TOP));
        mLoadContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad && !mPullLoading) {
                    startLoadMore();
                }
            }
        });
        // Hidden until setPullLoadEnable(true), so until then the footer's height is only the pull
        // height.
        mLoadContent.setVisibility(GONE);
        // Added as a plain child rather than through addFooterView, so it is placed after all
        // footers and takes no part in position counting or performTap.
        addView(mLoadFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLoadState(STATE_NORMAL);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void buildBar(LinearLayout bar, ProgressBar progress, TextView hint) {
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        int size = dp(20);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = dp(8);
        // The spinner starts hidden; the state setters show it only in the loading state.
        progress.setVisibility(GONE);
        bar.addView(progress, progressParams);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hint.setTextColor(Color.parseColor("#999999"));
        bar.addView(hint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void setRefreshState(int state) {
        mRefreshProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_READY) {
            mRefreshHint.setText("松开刷新数据");
        } else if (state == STATE_LOADING) {
            mRefreshHint.setText("正在加载...");
        } else {
            mRefreshHint.setText("下拉刷新");
        }
    }

    private void setLoadState(int state) {
        mLoadProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_READY) {
            mLoadHint.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mLoadHint.setText("正在加载...");
        } else {
            mLoadHint.setText("查看更多");
        }
    }

    // ============================== 对外方法 ==============================

    /**
     * @param listener 刷新、加载更多、滚动的回调
     * @param type     调用方均传 0，不影响回调
     */
    public void setWaterfallListViewListener(IWaterfallListViewListener listener, int type) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE, so the header can still be pulled open for the bounce effect
        // while showing no content.
        mRefreshContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullRefreshScroll(boolean enable) {
        mEnablePullRefreshScroll = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // GONE removes the 44dp content from getLoadFooterHeight, which is why a new layout is
        // requested.
        mLoadContent.setVisibility(enable ? VISIBLE : GONE);
        // A load that is already running keeps its loading hint.
        if (enable && !mPullLoading) {
            setLoadState(STATE_NORMAL);
        }
        requestLayout();
    }

    public void setPullLoadScroll(boolean enable) {
        mEnablePullLoadScroll = enable;
    }

    /**
     * 滚动到最后一个条目可见时是否自动加载更多
     */
    public void setLastPositionForLoadMore(boolean enable) {
        mLastPositionForLoadMore = enable;
    }

    /**
     * 开始刷新：显示刷新头（列表在顶部且允许刷新时）并回调 onRefresh
     */
    public void startRefresh() {
        // The flag and the loading hint are set even when the header cannot be shown, and the
        // listener is called either way.
        mPullRefreshing = true;
        setRefreshState(STATE_LOADING);
        if (mEnablePullRefresh && getScrollY() == 0) {
            // Stops a running back-scroll, which would otherwise overwrite the header height on
            // the next computeScroll frame.
            mBackScroller.forceFinished(true);
            mRefreshVisibleHeight = mRefreshContentHeight;
            requestLayout();
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running; once the flag is cleared, resetHeaderHeight
        // animates the header to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setRefreshState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 开始加载更多：加载栏显示加载中并回调 onLoadMore
     */
    public void startLoadMore() {
        // No check for a running load is made here: the internal callers check mPullLoading first,
        // but a direct call during a load calls onLoadMore again.
        mPullLoading = true;
        setLoadState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        // The footer height is left alone because the pull was already animated back when the
        // finger lifted.
        mPullLoading = false;
        setLoadState(STATE_NORMAL);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * @param isSelectable false 时点击该列表头不回调 OnItemClickListener
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // The data argument is not stored. Display order comes from mHeaderViews rather than from
        // child order, so a header added after setAdapter still sits above the items.
        mHeaderViews.add(v);
        mHeaderSelectable.add(isSelectable);
        addView(v, getParams(v));
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        mFooterViews.add(v);
        mFooterSelectable.add(isSelectable);
        addView(v, getParams(v));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        // Old item views are detached and the lists cleared before switching, so rebuildItemViews
        // cannot hand a view from the old adapter to the new one as convertView.
        for (View view : mItemViews) {
            removeViewInLayout(view);
        }
        mItemViews.clear();
        mItemTypes.clear();
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        rebuildItemViews();
    }

    // ============================== 条目视图 ==============================

    private ViewGroup.LayoutParams getParams(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Views keep their own params; otherwise they get full width and wrap-content height. Only
        // the height matters, because onMeasure always imposes the width.
        return params != null ? params : generateDefaultLayoutParams();
    }

    /**
     * 按当前数据重建条目视图：同一位置、同一类型的旧视图交给 getView 重新绑定
     */
    private void rebuildItemViews() {
        List<View> oldViews = new ArrayList<View>(mItemViews);
        List<Integer> oldTypes = new ArrayList<Integer>(mItemTypes);
        mItemViews.clear();
        mItemTypes.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            // Reuse is by matching index and type: if position 3 was type 1 and is still type 1,
            // its old view is passed as convertView; a changed type or a new position gets null.
            View convertView = i < oldViews.size() && oldTypes.get(i) == type ? oldViews.get(i) : null;
            mItemViews.add(mAdapter.getView(i, convertView, this));
            mItemTypes.add(type);
        }
        // An identity set compares views by reference. Old views that getView did not return are
        // detached, returned views that are not yet children are attached without a layout pass,
        // and the requestLayout below schedules the layout.
        Set<View> current = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
        current.addAll(mItemViews);
        for (View view : oldViews) {
            if (!current.contains(view)) {
                removeViewInLayout(view);
            }
        }
        for (View view : mItemViews) {
            if (view.getParent() != this) {
                addViewInLayout(view, -1, getParams(view), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // ============================== 测量与排布 ==============================

    private int getColumnWidth(int contentWidth) {
        return contentWidth / mColumnCount;
    }

    private int childHeightSpec(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // A fixed height is enforced exactly; MATCH_PARENT and WRAP_CONTENT are both negative and
        // let the child choose its own height.
        if (lp != null && lp.height >= 0) {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private int getLoadFooterHeight() {
        // The bar's content height counts only while it is shown; the pull height always counts.
        return (mLoadContent.getVisibility() == GONE ? 0 : mLoadContentHeight) + mLoadPullHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 适配器的条目数变了而没有通知时，在下一次测量时取得新条目
        if (mAdapter != null && mAdapter.getCount() != mItemViews.size()) {
            rebuildItemViews();
        }
        // An unspecified width falls back to the screen width, so the columns still get a finite
        // size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int fullWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        // Each item gets the content width divided by the column count, truncated: 1000 px over 3
        // columns gives 333 px each and leaves 1 px unused on the right.
        int columnWidthSpec = MeasureSpec.makeMeasureSpec(getColumnWidth(contentWidth), MeasureSpec.EXACTLY);

        for (View header : mHeaderViews) {
            if (header == mRefreshHeader) {
                // The refresh header is measured even at height 0, at exactly its current pull or
                // refresh height.
                header.measure(fullWidthSpec, MeasureSpec.makeMeasureSpec(mRefreshVisibleHeight, MeasureSpec.EXACTLY));
            } else if (header.getVisibility() != GONE) {
                header.measure(fullWidthSpec, childHeightSpec(header));
            }
        }
        for (View item : mItemViews) {
            if (item.getVisibility() != GONE) {
                item.measure(columnWidthSpec, childHeightSpec(item));
            }
        }
        for (View footer : mFooterViews) {
            if (footer.getVisibility() != GONE) {
                footer.measure(fullWidthSpec, childHeightSpec(footer));
            }
        }
        // The load footer is measured at its content height plus the current pull, e.g. 44dp plus
        // 30 px while being pulled.
        mLoadFooter.measure(fullWidthSpec, MeasureSpec.makeMeasureSpec(getLoadFooterHeight(), MeasureSpec.EXACTLY));

        // Here placeChildren only sums the heights; onLayout runs it again to position the
        // children.
        mContentHeight = placeChildren(contentWidth, false);
        setMeasuredDimension(width, resolveSize(mContentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
        mContentHeight = placeChildren(contentWidth, true);
        // 上拉加载时保持在底部，让拉开的距离可见；其余情况把滚动位置限制在内容范围内
        int scrollY = mLoadPullHeight > 0 ? getMaxScrollY() : Math.min(getScrollY(), getMaxScrollY());
        if (scrollY != getScrollY()) {
            scrollTo(0, scrollY);
        }
    }

    /**
     * 计算（doLayout 时同时排布）各子视图的位置，返回内容总高度
     */
    private int placeChildren(int contentWidth, boolean doLayout) {
        int left = getPaddingLeft();
        int y = getPaddingTop();
        for (View header : mHeaderViews) {
            y = placeFullWidth(header, left, y, contentWidth, doLayout);
        }

        int columnWidth = getColumnWidth(contentWidth);
        // Every column starts at the bottom of the last header.
        int[] columnBottoms = new int[mColumnCount];
        for (int c = 0; c < mColumnCount; c++) {
            columnBottoms[c] = y;
        }
        for (View item : mItemViews) {
            if (item.getVisibility() == GONE) {
                continue;
            }
            // 放到当前最短的一列
            int column = 0;
            // A strict comparison sends ties to the lowest index: column bottoms [300, 250] choose
            // column 1, and [250, 250] choose column 0.
            for (int c = 1; c < mColumnCount; c++) {
                if (columnBottoms[c] < columnBottoms[column]) {
                    column = c;
                }
            }
            int itemLeft = left + column * columnWidth;
            int itemTop = columnBottoms[column];
            if (doLayout) {
                item.layout(itemLeft, itemTop, itemLeft + item.getMeasuredWidth(), itemTop + item.getMeasuredHeight());
            }
            columnBottoms[column] += item.getMeasuredHeight();
        }
        // Footers start below the tallest column.
        for (int c = 0; c < mColumnCount; c++) {
            y = Math.max(y, columnBottoms[c]);
        }

        for (View footer : mFooterViews) {
            y = placeFullWidth(footer, left, y, contentWidth, doLayout);
        }
        y = placeFullWidth(mLoadFooter, left, y, contentWidth, doLayout);
        return y + getPaddingBottom();
    }

    private int placeFullWidth(View child, int left, int top, int width, boolean doLayout) {
        if (child.getVisibility() == GONE) {
            return top;
        }
        // The refresh header uses mRefreshVisibleHeight, the same value onMeasure measured it
        // with.
        int height = child == mRefreshHeader ? mRefreshVisibleHeight : child.getMeasuredHeight();
        if (doLayout) {
            child.layout(left, top, left + width, top + height);
        }
        return top + height;
    }

    private int getMaxScrollY() {
        // 0 when the content is shorter than the view, so such a list cannot scroll but can still
        // be pulled.
        return Math.max(0, mContentHeight - getHeight());
    }

    // ============================== 触摸与滚动 ==============================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                // 正在甩动时按下即停住并接管后续触摸
                mIsBeingDragged = !mFlingScroller.isFinished();
                mFlingScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a move passes the slop check, this returns true, so the child under the
                // finger gets a cancel and later events go to onTouchEvent.
                if (!mIsBeingDragged && startDragIfNeeded(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Dragging starts only for vertical movement that is beyond the touch slop and larger than
        // the horizontal movement, e.g. dy 20 and dx 5 with a slop of 16.
        if (dy > mTouchSlop && dy > dx) {
            mIsBeingDragged = true;
            // Resetting mLastY keeps the slop distance from being applied as a sudden jump.
            mLastY = ev.getY();
            if (getParent() != null) {
                // Stops ancestors from taking over the gesture once this view is dragging.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mIsBeingDragged = !mFlingScroller.isFinished();
                mFlingScroller.forceFinished(true);
                // Returning true on down claims the whole gesture even when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfNeeded(ev);
                }
                if (mIsBeingDragged) {
                    float y = ev.getY();
                    // Truncated to whole pixels, and mLastY advances only when at least one pixel
                    // is used, so slow sub-pixel moves add up instead of being lost.
                    int deltaY = (int) (y - mLastY);
                    if (deltaY != 0) {
                        mLastY = y;
                        handleDrag(deltaY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // Velocity in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    finishDrag((int) mVelocityTracker.getYVelocity());
                } else {
                    // A gesture that never became a drag counts as a tap; adding the scroll offset
                    // converts it into the content coordinates that children are laid out in.
                    performTap(ev.getX() + getScrollX(), ev.getY() + getScrollY());
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    // A cancel still snaps pulled bars back, but with zero velocity it never
                    // flings.
                    finishDrag(0);
                }
                endTouch();
                return true;
        }
        return true;
    }

    private void endTouch() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 手指移动 deltaY（向下为正）：先收回已拉开的头/尾，再滚动内容，到顶/到底后拉开刷新头/加载栏
     */
    private void handleDrag(int deltaY) {
        // Stops any back-scroll so it cannot overwrite the heights changed below.
        mBackScroller.forceFinished(true);
        int scrollY = getScrollY();
        if (deltaY > 0) {
            // Moving down first shrinks a pulled-out footer and uses up the whole move.
            if (mLoadPullHeight > 0) {
                updateLoadPullHeight(mLoadPullHeight - deltaY);
                return;
            }
            int newY = Math.max(0, scrollY - deltaY);
            scrollTo(0, newY);
            // Movement that scrolling did not use opens the header at a rate of 1/1.8: from
            // scrollY 10, a move of 28 scrolls to 0, leaves 18, and opens the header by 10.
            int remaining = deltaY - (scrollY - newY);
            if (remaining > 0 && newY == 0 && mEnablePullRefreshScroll) {
                updateRefreshVisibleHeight(mRefreshVisibleHeight + remaining / OFFSET_RADIO);
            }
        } else {
            // During a refresh, moving up cannot push the header below its full bar height;
            // otherwise it can close to 0.
            int resting = mPullRefreshing && mEnablePullRefresh ? mRefreshContentHeight : 0;
            if (scrollY == 0 && mRefreshVisibleHeight > resting) {
                updateRefreshVisibleHeight(Math.max(resting, mRefreshVisibleHeight + deltaY));
                return;
            }
            int maxY = getMaxScrollY();
            int newY = Math.min(maxY, scrollY - deltaY);
            if (newY > scrollY) {
                scrollTo(0, newY);
            }
            // Leftover upward movement pulls the footer: at maxY - 5, a move of -23 scrolls 5,
            // leaves 18, and adds 10 to the pull.
            int remaining = -deltaY - Math.max(0, newY - scrollY);
            if (remaining > 0 && getScrollY() >= maxY && mEnablePullLoadScroll) {
                updateLoadPullHeight(mLoadPullHeight + remaining / OFFSET_RADIO);
            }
        }
    }

    private void updateRefreshVisibleHeight(float height) {
        // Truncated and floored at 0. The hint turns to READY only above 50dp, and only while
        // refresh is enabled and idle, so a running refresh keeps its loading hint.
        mRefreshVisibleHeight = Math.max(0, (int) height);
        if (mEnablePullRefresh && !mPullRefreshing) {
            setRefreshState(mRefreshVisibleHeight > mRefreshContentHeight ? STATE_READY : STATE_NORMAL);
        }
        requestLayout();
    }

    private void updateLoadPullHeight(float height) {
        mLoadPullHeight = Math.max(0, (int) height);
        if (mEnablePullLoad && !mPullLoading) {
            // Same rule as the header, but the threshold is the 50dp pull distance rather than the
            // 44dp bar height.
            setLoadState(mLoadPullHeight > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
        requestLayout();
    }

    /**
     * 松手：拉开的刷新头/加载栏够高时开始刷新/加载并回弹，否则按速度甩动内容
     */
    private void finishDrag(int velocityY) {
        // The header case is checked first and only at the very top; neither the header case nor
        // the footer case flings.
        if (getScrollY() == 0 && mRefreshVisibleHeight > 0) {
            // startRefresh sets mPullRefreshing before resetHeaderHeight runs, so the header
            // animates to its full bar height instead of closing.
            if (mEnablePullRefresh && !mPullRefreshing && mRefreshVisibleHeight > mRefreshContentHeight) {
                startRefresh();
            }
            resetHeaderHeight();
        } else if (mLoadPullHeight > 0) {
            if (mEnablePullLoad && !mPullLoading && mLoadPullHeight > mPullLoadMoreDelta) {
                startLoadMore();
            }
            // The pull always animates back to 0, leaving only the bar with its loading hint.
            resetFooterHeight();
        } else if (Math.abs(velocityY) > mMinimumVelocity) {
            // The velocity is negated because a downward finger movement scrolls toward 0; the
            // fling stays within 0 to getMaxScrollY, with no overscroll.
            mFlingScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, getMaxScrollY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * 刷新头回弹：刷新中停在完整高度，否则收起
     */
    private void resetHeaderHeight() {
        int target = mPullRefreshing && mEnablePullRefresh ? mRefreshContentHeight : 0;
        if (mRefreshVisibleHeight == target) {
            return;
        }
        // One scroller and one mScrollBack serve both bars, so starting this animation replaces a
        // running footer animation.
        mScrollBack = SCROLLBACK_HEADER;
        // Animates by the difference from the current height, e.g. from 120 to a target of 50 with
        // dy -70 over 400 ms.
        mBackScroller.startScroll(0, mRefreshVisibleHeight, 0, target - mRefreshVisibleHeight, SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    private void resetFooterHeight() {
        if (mLoadPullHeight == 0) {
            return;
        }
        mScrollBack = SCROLLBACK_FOOTER;
        mBackScroller.startScroll(0, mLoadPullHeight, 0, -mLoadPullHeight, SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // On each frame, the animated value is written into the header or footer height, and a
        // layout is requested to apply it.
        if (mBackScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mRefreshVisibleHeight = mBackScroller.getCurrY();
            } else {
                mLoadPullHeight = mBackScroller.getCurrY();
            }
            requestLayout();
            postInvalidateOnAnimation();
        }
        if (mFlingScroller.computeScrollOffset()) {
            // Clamped again because the content height may change during a fling.
            scrollTo(0, Math.max(0, Math.min(getMaxScrollY(), mFlingScroller.getCurrY())));
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // Reported on every scroll change, including those from flings and from clamping in
            // onLayout.
            mListener.onScroll(getFirstVisiblePosition());
        }
        // 向下滚到最后一个条目可见时自动加载更多
        if (t > oldt && mLastPositionForLoadMore && mEnablePullLoad && !mPullLoading
                && !mItemViews.isEmpty()) {
            // Triggered only by scrolling down. It checks the view of the final adapter position,
            // which with several columns need not be the lowest view.
            View last = mItemViews.get(mItemViews.size() - 1);
            if (last.getBottom() <= t + getHeight()) {
                startLoadMore();
            }
        }
    }

    /**
     * 第一个可见的位置（刷新头为 0）
     */
    private int getFirstVisiblePosition() {
        int scrollY = getScrollY();
        // Positions also count GONE headers and items, so item i is always at the header count
        // plus i; footers are not counted.
        int position = 0;
        for (View header : mHeaderViews) {
            if (header.getVisibility() != GONE && header.getBottom() > scrollY) {
                return position;
            }
            position++;
        }
        for (View item : mItemViews) {
            if (item.getVisibility() != GONE && item.getBottom() > scrollY) {
                return position;
            }
            position++;
        }
        return position;
    }

    /**
     * 没有子视图处理的点击：找到点中的列表头/条目/列表尾，可选中时回调 OnItemClickListener
     */
    private void performTap(float x, float y) {
        // Positions run through headers, then items, then footers. Headers and footers report id
        // -1 and follow their selectable flag, while items use the adapter's isEnabled and
        // getItemId; the first hit ends the search even when it is not clickable.
        int position = 0;
        for (int i = 0; i < mHeaderViews.size(); i++, position++) {
            if (hit(mHeaderViews.get(i), x, y)) {
                if (mHeaderSelectable.get(i)) {
                    performItemClick(mHeaderViews.get(i), position, -1);
                }
                return;
            }
        }
        for (int i = 0; i < mItemViews.size(); i++, position++) {
            if (hit(mItemViews.get(i), x, y)) {
                if (mAdapter.isEnabled(i)) {
                    performItemClick(mItemViews.get(i), position, mAdapter.getItemId(i));
                }
                return;
            }
        }
        for (int i = 0; i < mFooterViews.size(); i++, position++) {
            if (hit(mFooterViews.get(i), x, y)) {
                if (mFooterSelectable.get(i)) {
                    performItemClick(mFooterViews.get(i), position, -1);
                }
                return;
            }
        }
    }

    private boolean hit(View child, float x, float y) {
        // Only VISIBLE children can be hit, and their right and bottom edges are excluded.
        return child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                && y >= child.getTop() && y < child.getBottom();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Depends only on the scroll offset, so a pulled-open header or footer does not count as
        // scrollable.
        if (direction < 0) {
            return getScrollY() > 0;
        }
        return getScrollY() < getMaxScrollY();
    }
}
