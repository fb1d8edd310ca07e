/*
 * Draws a ring progress indicator: a background circle, a round-capped arc clockwise from the top
 * for progress / max, and a filled dot at the arc's end. setMax and setProgress only store the
 * value and invalidate; onDraw does all clamping and geometry. The class has no touch handling, so
 * the value changes only through those setters.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：从正上方顺时针画出 progress / max 的圆弧，弧的末端画一个圆点
 */
public class CircularSeekBar extends View {

    private int mMax = 100;
    private int mProgress = 0;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mStrokeWidth;
    /**
     * The ring radius is reduced by this amount so the dot at the arc's end is not cut off at the
     * view edge.
     */
    private float mThumbRadius;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mStrokeWidth = 6 * density;
        mThumbRadius = 7 * density;

        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mStrokeWidth);
        mCirclePaint.setColor(Color.parseColor("#E5E5E5"));

        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#3F9FEB"));

        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(Color.parseColor("#3F9FEB"));
    }

    /**
     * Not validated here; a max of zero or less makes onDraw draw an empty arc.
     */
    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // 100px content with a 14px thumb radius gives a ring radius of 36.
        float radius = Math.min(width, height) / 2f - mThumbRadius;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        // 超出 [0, max] 的进度按两端处理
        float ratio = mMax > 0 ? Math.max(0f, Math.min(1f, (float) mProgress / mMax)) : 0f;
        // Progress 30 with max 120 gives ratio 0.25 and a sweep of 90 degrees.
        float sweep = 360f * ratio;
        canvas.drawArc(mRect, -90, sweep, false, mProgressPaint);

        // The arc starts at -90 degrees (the top), so its end is at sweep - 90; with a sweep of 90
        // the angle is 0 and the dot sits at (cx + radius, cy). Canvas y grows downward, so
        // increasing angles run clockwise.
        double angle = Math.toRadians(sweep - 90);
        float thumbX = (float) (cx + radius * Math.cos(angle));
        float thumbY = (float) (cy + radius * Math.sin(angle));
        canvas.drawCircle(thumbX, thumbY, mThumbRadius, mThumbPaint);
    }
}
