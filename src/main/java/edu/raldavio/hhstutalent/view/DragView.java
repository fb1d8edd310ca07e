/*
 * Moves the view by its translation while a finger drags it inside its parent, then animates it to
 * the nearer side edge and out of a vertical band on release. onTouchEvent starts a drag only
 * after the finger passes the system touch slop, sends each move to moveTo, which clamps the
 * translation to the parent's bounds, and calls settle on release or cancel. Touches that stay
 * within the slop go to ImageView's own handling, so click listeners still fire.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮
 * <p>
 * 在父布局内随手指拖动，松手后贴到较近的左边或右边；若停下的位置与 setBtnLocation 给出的
 * 上下范围（另一个悬浮按钮）重叠，则移到该范围的上方或下方（取较近的一侧）。没有拖动的点击照常触发点击事件。
 */
public class DragView extends ImageView {

    /**
     * Distance in pixels the finger must travel before a press becomes a drag.
     */
    private final int mTouchSlop;
    /**
     * Screen coordinates are used because the view itself moves during the drag, so coordinates
     * relative to it would shift under the finger.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Translation at the press; each move adds the total finger offset to this rather than adding
     * up small steps.
     */
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mIsDragging;

    /**
     * 需要避开的上下范围（父布局坐标），bottom <= top 表示没有
     */
    private int mAvoidTop = 0;
    private int mAvoidBottom = 0;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置松手后要避开的上下范围
     */
    public void setBtnLocation(int top, int bottom) {
        mAvoidTop = top;
        mAvoidBottom = bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTranslationX = getTranslationX();
                mStartTranslationY = getTranslationY();
                mIsDragging = false;
                // Lets ImageView record the press so a short tap can still become a click;
                // returning true keeps the rest of the gesture coming here.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mIsDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mIsDragging = true;
                    // Stops enclosing scroll containers from taking over the gesture once it is a
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // 拖动不是点击：取消按下状态
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mIsDragging) {
                    moveTo(mStartTranslationX + dx, mStartTranslationY + dy);
                    return true;
                }
                return super.onTouchEvent(event);
            }
            case MotionEvent.ACTION_UP:
                // On release after a drag, super is skipped, so no click is performed.
                if (mIsDragging) {
                    mIsDragging = false;
                    settle();
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    settle();
                    return true;
                }
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 移到给定的平移位置，不超出父布局
     */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Translation limits that keep the view inside the parent: with left 50, right 150 and
        // parent width 400, translation X stays between -50 and 250.
        float minX = -getLeft();
        float maxX = parent.getWidth() - getRight();
        float minY = -getTop();
        float maxY = parent.getHeight() - getBottom();
        setTranslationX(Math.max(minX, Math.min(maxX, translationX)));
        setTranslationY(Math.max(minY, Math.min(maxY, translationY)));
    }

    /**
     * 松手后贴边并避开给定范围
     */
    private void settle() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Current visual position in parent coordinates: layout position plus translation.
        float left = getLeft() + getTranslationX();
        float top = getTop() + getTranslationY();
        // Compares the view's centre with the parent's centre: parent width 1000, view width 100
        // and left 300 give centre 350, under 500, so the target is 0; otherwise the view goes to
        // the right edge.
        float targetLeft = left + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        float targetTop = top;
        // Only a non-empty band that overlaps the view moves it. With height 100 and band
        // 400..600, top 450 overlaps, above is 300, below is 600, both distances are 150 and the
        // tie picks above. If neither side fits, the top is kept.
        if (mAvoidBottom > mAvoidTop && top < mAvoidBottom && top + getHeight() > mAvoidTop) {
            float above = mAvoidTop - getHeight();
            float below = mAvoidBottom;
            boolean aboveFits = above >= 0;
            boolean belowFits = below + getHeight() <= parent.getHeight();
            if (aboveFits && (!belowFits || top - above <= below - top)) {
                targetTop = above;
            } else if (belowFits) {
                targetTop = below;
            }
        }
        // Targets are turned back into translations because the layout position never changes
        // here.
        animate().translationX(targetLeft - getLeft())
                .translationY(targetTop - getTop())
                .setDuration(200)
                .start();
    }
}
