/*
 * Draws a ring-shaped percentage indicator: a background circle, then a round-capped arc whose
 * sweep follows mProgressNum. setProgressNum clamps its target, cancels any running animator and
 * animates mProgressNum from 0 up to the target. Each animation frame calls invalidate so onDraw
 * repaints the arc, and detaching from the window cancels the animator.
 */
package edu.raldavio.hhstutalent.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形百分比进度：setProgressNum 以动画方式把圆弧从 0 画到给定的百分比
 */
public class CircleBarView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Stroke width in pixels (8dp scaled by density), shared by both paints and subtracted from
     * the diameter in onDraw.
     */
    private float mStrokeWidth;
    /**
     * 当前画出的百分比（0 - 100）
     */
    private float mProgressNum = 0;
    /**
     * Holds only the animator started most recently, so the next setProgressNum call or a detach
     * can cancel it.
     */
    private ValueAnimator mAnimator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = 8 * context.getResources().getDisplayMetrics().density;

        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(mStrokeWidth);
        mBgPaint.setColor(Color.parseColor("#E5E5E5"));

        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FF8A00"));
    }

    /**
     * @param progressNum 百分比（0 - 100，超出按两端处理）
     * @param time        动画时长（毫秒）
     */
    public void setProgressNum(float progressNum, int time) {
        // Out-of-range input is pinned to the ends: 120 becomes 100 and -5 becomes 0.
        float target = Math.max(0f, Math.min(100f, progressNum));
        if (mAnimator != null) {
            // Without the cancel, an older animation would keep writing mProgressNum alongside the
            // new one.
            mAnimator.cancel();
        }
        // Every call regrows the arc from 0, not from the value currently shown.
        mAnimator = ValueAnimator.ofFloat(0f, target);
        mAnimator.setDuration(time);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgressNum = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Halving (side - stroke) keeps the outer edge of the stroke on the content edge: 100px
        // content with an 8px stroke gives radius 46, so the stroke spans 42 to 50.
        float radius = (Math.min(width, height) - mStrokeWidth) / 2f;
        // If padding or the stroke leaves no room, nothing is drawn.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The background ring is drawn first so the arc covers it; the sweep is 360 * percent /
        // 100, so 25 gives 90 degrees, ending at the 3 o'clock point.
        canvas.drawCircle(cx, cy, radius, mBgPaint);
        // 从正上方顺时针画
        canvas.drawArc(mRect, -90, 360f * mProgressNum / 100f, false, mProgressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates from invalidating a view that is no longer attached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
