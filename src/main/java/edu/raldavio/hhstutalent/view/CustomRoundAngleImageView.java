/*
 * Shows an ImageView's drawing clipped to a rounded rectangle over the whole view with fixed 8dp
 * corners; the path is rebuilt on every draw and applied to a saved canvas, which is restored
 * afterwards.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：四个角按固定半径（8dp）裁成圆角
 */
public class CustomRoundAngleImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Corner radius in pixels; 8dp at density 3 gives 24px.
     */
    private float mRadius;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Uses the full view bounds, so the padding area lies inside the rounded shape.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Restoring to this save count keeps the clip from affecting later drawing.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
