/*
 * Zoomable, draggable image built from two matrices: a base matrix that fits the drawable centered
 * in the padded area, and a supplementary matrix that holds the user's zoom and pan. Pinches and
 * double taps call zoomBy, and one-finger scrolls translate the supplementary matrix. Every change
 * goes through applyMatrix, which clamps the pan and sets base followed by supplementary as the
 * image matrix. A new drawable or a new size recomputes the base and clears the user's transform,
 * and canScrollHorizontally reports the pan that is left so that the pager pages only at an edge.
 */
package edu.raldavio.hhstutalent.view.imageviewpager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片（放在 ImageViewPager 中使用）
 * <p>
 * 图片先按控件大小完整居中显示；双指缩放（1 到 4 倍），双击在 1 倍与 2 倍之间切换，放大后单指拖动。
 * 放大后的图片未拖到边缘时 canScrollHorizontally 为 true，ViewPager 因此不翻页。
 * 单击、双击先交给 setOnDoubleTapListener 设置的监听者，监听者处理了双击（返回 true）时不再缩放。
 */
public class ImageViewTouchForPager extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * 图片完整居中显示的基础变换
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * 用户的缩放与拖动
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt from base then supplementary whenever it is needed; it is also the
     * matrix handed to setImageMatrix.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Shared scratch rect: getDisplayRect returns this same instance, so a caller must read it
     * before resetMatrix or getDisplayRect reuses it.
     */
    private final RectF mTempRect = new RectF();
    /**
     * Reused buffer for reading the supplementary matrix's values in getScale.
     */
    private final float[] mMatrixValues = new float[9];

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Optional outside listener that is asked before the built-in tap handling; while it is null,
     * taps only zoom.
     */
    private GestureDetector.OnDoubleTapListener mDoubleTapListener;

    public ImageViewTouchForPager(Context context) {
        this(context, null);
    }

    public ImageViewTouchForPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the matrix set in applyMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each scale event gives the ratio since the previous event, so zooming multiplies
                // in small steps around the fingers' focus.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // 双击缩放由下面的 onDoubleTap 处理，关闭双击后拖动的快速缩放
        mScaleDetector.setQuickScaleEnabled(false);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored at 1x and while a pinch is running, so the fingers of a
                // pinch do not also pan the image.
                if (getScale() > MIN_SCALE && !mScaleDetector.isInProgress()) {
                    // Scroll distances are the old position minus the new one, hence the negation
                    // that moves the image with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mDoubleTapListener != null && mDoubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The outside listener goes first; when it returns true, the zoom toggle is
                // skipped.
                if (mDoubleTapListener != null && mDoubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                // Any zoom above 1x, for example 3.2x after a pinch, returns straight to the fit
                // and drops the pan; at 1x the image zooms to 2x around the tapped point.
                if (getScale() > MIN_SCALE) {
                    mSuppMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return mDoubleTapListener != null && mDoubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mDoubleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image makes the old fit stale and clears the user's zoom.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a size change also refits and clears the zoom.
        resetMatrix();
    }

    /**
     * 重新计算完整居中显示的基础变换，并取消用户的缩放
     */
    private void resetMatrix() {
        // 父类构造过程中 setImageDrawable 可能先于本类字段初始化被调用
        if (mBaseMatrix == null) {
            return;
        }
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no size yet, no drawable, or a drawable without an intrinsic size, the base stays
        // the identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mTempRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales evenly to fit inside and centers: a 2000x1000 image in a 1000x1000
            // area is scaled by 0.5 to 1000x500 and moved down by 250.
            mBaseMatrix.setRectToRect(mTempRect, viewRect, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        // Only the user's zoom counts here, so 1 means the image is at its fitted size.
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The product is clamped to 1–4 and the factor to apply is recomputed: at 3x a factor of 2
        // would give 6x, so the target is 4 and the factor applied is 4/3.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float realFactor = target / scale;
        mSuppMatrix.postScale(realFactor, realFactor, focusX, focusY);
        applyMatrix();
    }

    /**
     * 当前图片在控件中的位置
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Composed in the same order as the drawn matrix, so the rect matches what is on screen,
        // in padded-area coordinates.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        mTempRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDisplayMatrix.mapRect(mTempRect);
        return mTempRect;
    }

    /**
     * 修正平移：图片比控件小的方向居中，比控件大的方向不露出空白，然后应用变换
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // A dimension no larger than the view is centered; a larger one is pushed back only
            // when an edge leaves a gap, e.g. a view width of 1000 and an image width of 2000 with
            // left at 100 give dx = -100.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes onto the supplementary matrix, so the clamped pan persists and
            // the next drag starts from it.
            mSuppMatrix.postTranslate(dx, dy);
        }
        // Rebuilt because the correction changed the supplementary matrix after getDisplayRect
        // composed it.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDisplayMatrix);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // At 1x the whole image fits, so the pager may always page.
        if (getScale() <= MIN_SCALE) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (direction > 0) {
            // A positive direction asks about content to the right; half a pixel of slack keeps
            // rounding after clamping from blocking paging at an edge.
            return rect.right > viewWidth + 0.5f;
        }
        return rect.left < -0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 双指缩放时不让 ViewPager 拦截
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
