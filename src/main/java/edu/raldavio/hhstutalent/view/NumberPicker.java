/*
 * Shows a three-row wheel whose value is an index into the strings from setDisplayedValues. At
 * rest the middle row is a read-only EditText and onDraw paints the neighbouring rows; while
 * moving, the EditText is hidden and onDraw paints every row shifted by mScrollOffset. Drags pass
 * pixel deltas to scrollWheelBy, which turns each half row crossed into a one-step changeValueBy
 * that notifies the listener; flings and snap-backs are replayed through the same method from two
 * Scrollers in computeScroll. setDisplayedValues sets the range, so a value set before it is
 * clamped to 0.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 滚轮选择器
 * <p>
 * 显示 setDisplayedValues 给出的文字，值是文字的下标（0 .. length - 1）。三行可见，中间一行是当前值
 * （放在 EditText 中显示）。上下拖动或甩动滚轮改变值，点击上一行/下一行选择相邻值；
 * 值多于三项时首尾相接循环滚动。用户每改变一次值都回调 OnValueChangeListener，setValue 不回调。
 */
public class NumberPicker extends LinearLayout {

    /**
     * 可见的行数
     */
    private static final int SELECTOR_WHEEL_ITEM_COUNT = 3;
    /**
     * Milliseconds the snap back to a whole row takes.
     */
    private static final int SNAP_DURATION = 200;

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal, EditText etValue);
    }

    private String[] mDisplayedValues;
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mValue = 0;
    private boolean mWrapSelectorWheel = false;
    private OnValueChangeListener mOnValueChangeListener;

    private final EditText mInputText;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final int mTextColor = Color.parseColor("#999999");
    /**
     * Row height, 44 dp; the view is three rows tall.
     */
    private final int mItemHeight;
    private final int mMinWidth;

    /**
     * 滚轮相对静止位置的偏移（像素，向下为正），范围约为 (-mItemHeight/2, mItemHeight/2]
     */
    private int mScrollOffset = 0;
    /**
     * The fling scroller moves the wheel freely after a fast release; the adjust scroller only
     * brings a partial row back to zero.
     */
    private final Scroller mFlingScroller;
    private final Scroller mAdjustScroller;
    /**
     * Last Y read from whichever scroller is running; both start at 0, so this is reset to 0
     * before each start and computeScroll passes on only the difference.
     */
    private int mPreviousScrollerY;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;
    private float mDownY;
    private float mLastY;
    private boolean mIsDragging;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A ViewGroup skips onDraw unless this is cleared, and the wheel's rows are drawn there.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (44 * density);
        mMinWidth = (int) (64 * density);

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);
        mDividerPaint.setColor(Color.parseColor("#3F9FEB"));
        mDividerPaint.setStrokeWidth(Math.max(1, density));

        mInputText = new EditText(context);
        mInputText.setBackground(null);
        mInputText.setGravity(Gravity.CENTER);
        mInputText.setSingleLine(true);
        mInputText.setPadding(0, 0, 0, 0);
        mInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mInputText.setTextColor(Color.parseColor("#333333"));
        // No input type and no focus, so the field only displays the value and never opens a
        // keyboard.
        mInputText.setInputType(InputType.TYPE_NULL);
        mInputText.setFocusable(false);
        mInputText.setClickable(false);
        mInputText.setLongClickable(false);
        addView(mInputText, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Flings are capped at an eighth of the system maximum speed, keeping them from spinning
        // far.
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;
        mFlingScroller = new Scroller(context, null, true);
        mAdjustScroller = new Scroller(context);
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        mOnValueChangeListener = onValueChangedListener;
    }

    /**
     * 设置显示的文字，取值范围随之变为 0 .. length - 1，超出范围的当前值被拉回范围内
     */
    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        mMinValue = 0;
        // A null or empty array leaves the range at 0..0.
        mMaxValue = displayedValues == null || displayedValues.length == 0 ? 0 : displayedValues.length - 1;
        // 与系统 NumberPicker 相同：取值个数多于可见行数时才循环
        mWrapSelectorWheel = mMaxValue - mMinValue >= SELECTOR_WHEEL_ITEM_COUNT;
        // Keeps the earlier value when it still fits; value 7 with five strings becomes 4.
        mValue = Math.max(mMinValue, Math.min(mMaxValue, mValue));
        stopScrolling();
        updateInputText();
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    /**
     * 设置当前值（不回调监听者）。可循环时超出范围的值绕回，否则拉回范围内
     */
    public void setValue(int value) {
        mValue = normalize(value);
        stopScrolling();
        updateInputText();
        invalidate();
    }

    private int getCount() {
        return mMaxValue - mMinValue + 1;
    }

    private int normalize(int value) {
        if (mWrapSelectorWheel) {
            int count = getCount();
            // The double modulo keeps the result non-negative: with five values, -1 becomes 4 and
            // 7 becomes 2.
            return ((value - mMinValue) % count + count) % count + mMinValue;
        }
        // Without wrapping, out-of-range values stick to the nearest end.
        return Math.max(mMinValue, Math.min(mMaxValue, value));
    }

    private String getText(int value) {
        if (mDisplayedValues == null || value < 0 || value >= mDisplayedValues.length) {
            return "";
        }
        return mDisplayedValues[value];
    }

    private void updateInputText() {
        mInputText.setText(getText(mValue));
    }

    private boolean hasValues() {
        return mDisplayedValues != null && mDisplayedValues.length > 0;
    }

    /**
     * 用户操作改变值：前进 delta 项并通知监听者
     */
    private void changeValueBy(int delta) {
        int newValue = normalize(mValue + delta);
        // The listener hears only real changes; a step clamped at an end is silent.
        if (newValue != mValue) {
            int oldValue = mValue;
            mValue = newValue;
            updateInputText();
            if (mOnValueChangeListener != null) {
                mOnValueChangeListener.onValueChange(this, oldValue, newValue, mInputText);
            }
        }
    }

    /**
     * 滚轮移动 dy 像素（向下为正）。每越过半行换到相邻值；不循环时到头后不再移动。
     * 返回是否被端点挡住
     */
    private boolean scrollWheelBy(int dy) {
        if (!hasValues()) {
            // With nothing to show, every move counts as blocked, which also stops a running
            // fling.
            return true;
        }
        mScrollOffset += dy;
        boolean blocked = false;
        // With rows 132 px tall the threshold is 66: offset 0 plus a drag of 80 passes it, the
        // value drops by one and the offset becomes -52, drawing the new value's row 52 px above
        // its resting place. Dragging down therefore shows smaller values.
        while (mScrollOffset > mItemHeight / 2) {
            if (!mWrapSelectorWheel && mValue <= mMinValue) {
                mScrollOffset = 0;
                blocked = true;
                break;
            }
            changeValueBy(-1);
            mScrollOffset -= mItemHeight;
        }
        // Dragging up past half a row moves to the next value in the same way.
        while (mScrollOffset < -mItemHeight / 2) {
            if (!mWrapSelectorWheel && mValue >= mMaxValue) {
                mScrollOffset = 0;
                blocked = true;
                break;
            }
            changeValueBy(1);
            mScrollOffset += mItemHeight;
        }
        // Without wrapping, a partial pull beyond the first or last value is cancelled too, so the
        // wheel never shows empty space past an end.
        if (!mWrapSelectorWheel) {
            if (mValue <= mMinValue && mScrollOffset > 0) {
                mScrollOffset = 0;
                blocked = true;
            } else if (mValue >= mMaxValue && mScrollOffset < 0) {
                mScrollOffset = 0;
                blocked = true;
            }
        }
        invalidate();
        return blocked;
    }

    private void stopScrolling() {
        mFlingScroller.forceFinished(true);
        mAdjustScroller.forceFinished(true);
        // Programmatic changes show the value at rest, with no leftover offset.
        mScrollOffset = 0;
        mInputText.setVisibility(VISIBLE);
    }

    /**
     * 回到整行位置
     */
    private void snapToCenter() {
        if (mScrollOffset != 0) {
            mPreviousScrollerY = 0;
            // Animates from 0 to -mScrollOffset; computeScroll feeds the steps to scrollWheelBy,
            // so an offset of 40 is worked off as 40 px of upward movement over the snap time.
            mAdjustScroller.startScroll(0, 0, 0, -mScrollOffset, SNAP_DURATION);
            invalidate();
        } else {
            // Already aligned: only the EditText hidden by the drag needs to return.
            mInputText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void computeScroll() {
        // A running fling takes priority over the adjust scroller.
        Scroller scroller = !mFlingScroller.isFinished() ? mFlingScroller : mAdjustScroller;
        if (scroller.isFinished()) {
            return;
        }
        scroller.computeScrollOffset();
        int currentY = scroller.getCurrY();
        boolean blocked = scrollWheelBy(currentY - mPreviousScrollerY);
        mPreviousScrollerY = currentY;
        // A fling that hits an end of a non-wrapping wheel stops at once instead of pushing
        // against it.
        if (scroller == mFlingScroller && blocked) {
            mFlingScroller.forceFinished(true);
        }
        if (scroller.isFinished()) {
            if (scroller == mFlingScroller) {
                // After a fling, the leftover partial row is snapped back.
                snapToCenter();
            } else {
                // After a snap, any offset left over from rounded steps is dropped.
                mScrollOffset = 0;
                mInputText.setVisibility(VISIBLE);
            }
        }
        // Invalidating every frame keeps computeScroll being called until the scroller finishes.
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 滚轮自己处理全部触摸
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !hasValues()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Stopping both scrollers leaves the offset where it was, so a touch during motion
                // picks the wheel up mid-row.
                mFlingScroller.forceFinished(true);
                mAdjustScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                mIsDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mIsDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                    // Hides the EditText so the middle row moves with the others in onDraw.
                    mInputText.setVisibility(INVISIBLE);
                }
                if (mIsDragging) {
                    // Applies only the movement since the last event; scrollWheelBy keeps the
                    // running offset.
                    scrollWheelBy((int) (y - mLastY));
                    mLastY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                if (mIsDragging) {
                    if (Math.abs(velocity) > mMinimumFlingVelocity) {
                        mPreviousScrollerY = 0;
                        // Bounds of ±100000 leave the fling practically unlimited; scrollWheelBy
                        // reports the ends of a non-wrapping wheel and computeScroll stops it
                        // there.
                        mFlingScroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
                        invalidate();
                    } else {
                        snapToCenter();
                    }
                } else {
                    // 点击上一行/下一行
                    float y = event.getY();
                    // Top of the middle row. With height 396 and rows of 132 it is 132: a tap at y
                    // 50 selects the previous value, one at y 300 the next, and one inside the
                    // middle row changes nothing.
                    float centerTop = (getHeight() - mItemHeight) / 2f;
                    if (y < centerTop) {
                        changeValueBy(-1);
                    } else if (y > centerTop + mItemHeight) {
                        changeValueBy(1);
                    }
                    snapToCenter();
                    invalidate();
                }
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back to a whole row without a fling.
                snapToCenter();
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        // Clearing the drag flag here ends each gesture so the next press starts fresh.
        mIsDragging = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        if (mDisplayedValues != null) {
            for (String text : mDisplayedValues) {
                if (text != null) {
                    textWidth = Math.max(textWidth, (int) mTextPaint.measureText(text));
                }
            }
        }
        // Widest string plus padding and half a row of margin, but at least 64 dp; height is
        // always three rows plus padding.
        int desiredWidth = Math.max(mMinWidth, textWidth + getPaddingLeft() + getPaddingRight()
                + mItemHeight / 2);
        int desiredHeight = mItemHeight * SELECTOR_WHEEL_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        int width = resolveSize(desiredWidth, widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        // The EditText is the only child and is measured directly at full width and one row high.
        mInputText.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // EditText 放在中间一行
        int top = (b - t - mItemHeight) / 2;
        mInputText.layout(0, top, r - l, top + mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerTop = (getHeight() - mItemHeight) / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Baseline that centres text in a row: font top is negative and bottom positive, so with
        // row 132, top -50 and bottom 13 it lies at 84.5.
        float baselineInRow = (mItemHeight - fm.bottom - fm.top) / 2f;

        if (hasValues()) {
            // 中间行上下各多画一行，滚动时边缘不会出现空白
            int half = SELECTOR_WHEEL_ITEM_COUNT / 2 + 1;
            // With three visible rows this loops over five offsets, -2 to 2.
            for (int i = -half; i <= half; i++) {
                // 静止时中间一行由 EditText 显示
                if (i == 0 && mInputText.getVisibility() == VISIBLE) {
                    continue;
                }
                int value = mValue + i;
                if (mWrapSelectorWheel) {
                    value = normalize(value);
                } else if (value < mMinValue || value > mMaxValue) {
                    // Without wrapping, rows before the first value or after the last stay empty.
                    continue;
                }
                float rowTop = centerTop + i * mItemHeight + mScrollOffset;
                canvas.drawText(getText(value), centerX, rowTop + baselineInRow, mTextPaint);
            }
        }

        // Two dividers mark the top and bottom edges of the middle row.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mDividerPaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mDividerPaint);
    }
}
