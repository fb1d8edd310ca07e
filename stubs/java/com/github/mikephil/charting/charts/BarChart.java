/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served here): a bar chart
 * view that draws its BarData: one bar per entry (centred on its x, bar width in x units, from 0
 * to its value), the value over each bar, the x axis labels (through the axis formatter, rotated
 * as asked), the left/right y axis labels, grid lines, limit lines, legend and description. At
 * most the visible x range is shown; dragging moves along x and a pinch zooms x.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarChart extends View {

    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();

    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = false;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mHighlightFullBar = false;
    private boolean mDrawBarShadow = false;
    private float mVisibleXRangeMinimum = 0f;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mExtraTop, mExtraBottom, mExtraLeft;

    /** 可见窗口：左边的 x 值与宽度（x 单位，0 表示按可见范围取） */
    private float mWindowStart;
    private float mWindowWidth;
    private float mLastTouchX;
    private final ScaleGestureDetector mScaleDetector;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mScaleXEnabled || mContent.width() <= 0) {
                    return false;
                }
                float oldWidth = windowWidth();
                float focusX = mWindowStart + (detector.getFocusX() - mContent.left) / mContent.width() * oldWidth;
                mWindowWidth = clampWidth(oldWidth / detector.getScaleFactor());
                mWindowStart = focusX - (focusX - mWindowStart) * mWindowWidth / oldWidth;
                clampWindow();
                invalidate();
                return true;
            }
        });
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    /** y 方向缩放；这里只按 x 缩放 */
    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** x、y 同时缩放；这里只按 x 缩放 */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** 点击时高亮整根柱子；这里不做高亮 */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    /** 柱子后面画到顶的灰色阴影 */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setData(BarData data) {
        mData = data;
        mWindowWidth = 0f;
        calcMinMax();
        mWindowStart = mXAxis.mAxisMinimum;
        invalidate();
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    /** 一屏至少显示的 x 范围 */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        mWindowWidth = clampWidth(windowWidth());
        clampWindow();
    }

    /** 一屏最多显示的 x 范围，其余拖动查看 */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        mWindowWidth = clampWidth(windowWidth());
        clampWindow();
    }

    /** 以下三项为图表四周额外的偏移（dp） */
    public void setExtraTopOffset(float offset) {
        mExtraTop = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = offset;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeft = offset;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** 数据或轴设置改变后，重算各轴范围 */
    public void notifyDataSetChanged() {
        calcMinMax();
        mWindowWidth = clampWidth(windowWidth());
        clampWindow();
        invalidate();
    }

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    private void calcMinMax() {
        if (!hasData()) {
            return;
        }
        float half = mData.getBarWidth() / 2f;
        // Half a bar width is always added at both ends, which the library does only after
        // setFitBars(true); by default MPAndroidChart spans just the data's x minimum to maximum.
        mXAxis.mAxisMinimum = mData.getXMin() - half;
        mXAxis.mAxisMaximum = mData.getXMax() + half;
        mXAxis.mAxisRange = Math.abs(mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        // Both y axes get the range of all data sets here; MPAndroidChart computes each axis only
        // from the sets that depend on it.
        calcYAxis(mAxisLeft);
        calcYAxis(mAxisRight);
    }

    private void calcYAxis(YAxis axis) {
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (axis.isStartAtZero()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float range = max - min;
        // With equal minimum and maximum this stub pads by a tenth of 1, whereas MPAndroidChart
        // first widens the range by 1 on each side.
        if (range == 0f) {
            range = 1f;
        }
        // 上方留出 10% 的空间给柱子上的数值
        axis.mAxisMaximum = axis.isAxisMaxCustom() ? axis.getCustomAxisMaximum() : max + range * 0.1f;
        axis.mAxisMinimum = axis.isStartAtZero() && min >= 0f ? 0f : min - range * 0.1f;
        if (axis.mAxisMaximum <= axis.mAxisMinimum) {
            axis.mAxisMaximum = axis.mAxisMinimum + 1f;
        }
        axis.mAxisRange = Math.abs(axis.mAxisMaximum - axis.mAxisMinimum);
    }

    private float windowWidth() {
        float full = Math.min(mXAxis.mAxisRange, mVisibleXRangeMaximum);
        return mWindowWidth > 0f ? mWindowWidth : full;
    }

    private float clampWidth(float width) {
        float upper = Math.min(mXAxis.mAxisRange, mVisibleXRangeMaximum);
        float lower = Math.min(upper, mVisibleXRangeMinimum > 0f ? mVisibleXRangeMinimum : 1f);
        return Math.max(lower, Math.min(upper, width));
    }

    private void clampWindow() {
        float maxStart = mXAxis.mAxisMaximum - windowWidth();
        mWindowStart = Math.max(mXAxis.mAxisMinimum, Math.min(maxStart, mWindowStart));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && !mScaleDetector.isInProgress() && event.getPointerCount() == 1
                        && mContent.width() > 0) {
                    float dx = event.getX() - mLastTouchX;
                    mWindowStart -= dx / mContent.width() * windowWidth();
                    clampWindow();
                    invalidate();
                }
                mLastTouchX = event.getX();
                break;
            default:
                mLastTouchX = event.getX();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data the stub draws nothing, whereas MPAndroidChart draws its no-data text.
        if (!hasData()) {
            return;
        }
        float d = getResources().getDisplayMetrics().density;
        float base = 5f * d;

        // 各轴标签
        List<Float> leftValues = yAxisValues(mAxisLeft);
        List<Float> rightValues = yAxisValues(mAxisRight);
        float leftLabelWidth = yLabelWidth(mAxisLeft, leftValues, d);
        float rightLabelWidth = yLabelWidth(mAxisRight, rightValues, d);
        float winStart = mWindowStart;
        float winWidth = windowWidth();
        List<Float> xValues = xAxisValues(winStart, winStart + winWidth);
        float xLabelHeight = xLabelHeight(xValues, d);
        float legendHeight = legendHeight(d);

        mContent.set(getPaddingLeft() + base + mExtraLeft * d + leftLabelWidth,
                getPaddingTop() + base + mExtraTop * d
                        + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelHeight : 0f),
                getWidth() - getPaddingRight() - base - rightLabelWidth,
                getHeight() - getPaddingBottom() - base - mExtraBottom * d - legendHeight
                        - (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabelHeight : 0f));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(d);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }

        // 网格线
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Math.max(1f, d / 2f));
        // Grid lines use a fixed grey and only one y axis draws them; the library draws the grid
        // of each enabled axis in that axis's grid colour and width.
        mPaint.setColor(Color.rgb(200, 200, 200));
        YAxis gridAxis = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight;
        if (gridAxis.isEnabled() && gridAxis.isDrawGridLinesEnabled()) {
            for (float v : gridAxis == mAxisLeft ? leftValues : rightValues) {
                float y = py(gridAxis, v);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float v : xValues) {
                float x = px(v, winStart, winWidth);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }

        drawBars(canvas, d, winStart, winWidth);

        drawLimitLines(canvas, mAxisLeft, d);
        drawLimitLines(canvas, mAxisRight, d);

        drawYAxis(canvas, mAxisLeft, leftValues, true, d);
        drawYAxis(canvas, mAxisRight, rightValues, false, d);
        drawXAxis(canvas, xValues, winStart, winWidth, d);

        if (mLegend.isEnabled()) {
            drawLegend(canvas, d);
        }
        String desc = mDescription != null ? mDescription.getText() : null;
        if (desc != null && desc.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(8f * d);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(desc, getWidth() - getPaddingRight() - base, getHeight() - getPaddingBottom() - base, mPaint);
        }
    }

    private void drawBars(Canvas canvas, float d, float winStart, float winWidth) {
        // Every set is drawn against this one axis; MPAndroidChart uses each set's own axis
        // dependency.
        YAxis axis = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
        float half = mData.getBarWidth() / 2f;
        float zero = py(axis, Math.max(axis.mAxisMinimum, Math.min(axis.mAxisMaximum, 0f)));
        canvas.save();
        canvas.clipRect(mContent);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = px(e.getX() - half, winStart, winWidth);
                float right = px(e.getX() + half, winStart, winWidth);
                if (right < mContent.left || left > mContent.right) {
                    continue;
                }
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawBarShadow) {
                    // A fixed grey is used; the library takes each set's bar shadow colour, whose
                    // default is this same grey.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                float y = py(axis, e.getY());
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(left, Math.min(y, zero), right, Math.max(y, zero), mPaint);
            }
        }
        canvas.restore();

        // 柱子上的数值
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mData.getValueTextSize() * d);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(null);
        // Values are always drawn in black and for every set; the library uses each set's value
        // text colour and skips sets whose value drawing is turned off.
        mPaint.setColor(Color.BLACK);
        List<IBarDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            IValueFormatter formatter = set.getValueFormatter();
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float x = px(e.getX(), winStart, winWidth);
                if (x < mContent.left || x > mContent.right) {
                    continue;
                }
                String text = formatter != null
                        ? formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler)
                        : format(e.getY());
                float y = py(axis, e.getY());
                float textY = e.getY() >= 0 ? y - 3f * d : y + 3f * d + mPaint.getTextSize();
                canvas.drawText(text, x, textY, mPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis, float d) {
        if (!axis.isEnabled()) {
            return;
        }
        for (LimitLine l : axis.getLimitLines()) {
            float y = py(axis, l.getLimit());
            if (y < mContent.top || y > mContent.bottom) {
                continue;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // The limit line is always 1dp wide here; the library uses the line's own width
            // setting.
            mPaint.setStrokeWidth(d);
            mPaint.setColor(l.getLineColor());
            mPaint.setPathEffect(l.getDashPathEffect());
            android.graphics.Path path = new android.graphics.Path();
            path.moveTo(mContent.left, y);
            path.lineTo(mContent.right, y);
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
            if (l.getLabel() != null && l.getLabel().length() > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(l.getTextColor());
                mPaint.setTextSize(l.getTextSize() * d);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                mPaint.setTypeface(null);
                canvas.drawText(l.getLabel(), mContent.right - 2f * d, y - 3f * d, mPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, List<Float> values, boolean left, float d) {
        if (!axis.isEnabled()) {
            return;
        }
        float x = left ? mContent.left : mContent.right;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(axis.getAxisLineWidth() * d);
        // Axis lines are always grey here, as in drawXAxis; the library uses each axis's line
        // colour.
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        setLabelPaint(axis, d);
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float offset = axis.getXOffset() * d;
        for (float v : values) {
            float y = py(axis, v) + mPaint.getTextSize() / 3f;
            canvas.drawText(label(axis, v), left ? x - offset : x + offset, y, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, List<Float> values, float winStart, float winWidth, float d) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? mContent.bottom : mContent.top;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * d);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(mContent.left, axisY, mContent.right, axisY, mPaint);
        if (!mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        setLabelPaint(mXAxis, d);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float textHeight = mPaint.getTextSize();
        float gap = 4f * d;
        for (int i = 0; i < values.size(); i++) {
            float v = values.get(i);
            String text = label(mXAxis, v);
            float x = px(v, winStart, winWidth) + mXAxis.getXOffset() * d;
            float width = mPaint.measureText(text);
            if (mXAxis.isAvoidFirstLastClippingEnabled() && mXAxis.getLabelRotationAngle() == 0f) {
                // 首尾标签不超出视图
                x = Math.max(width / 2f, Math.min(getWidth() - width / 2f, x));
            }
            float rotatedHeight = rotatedHeight(width, textHeight);
            float cy = bottom ? axisY + gap + rotatedHeight / 2f : axisY - gap - rotatedHeight / 2f;
            canvas.save();
            canvas.rotate(mXAxis.getLabelRotationAngle(), x, cy);
            canvas.drawText(text, x, cy + textHeight / 3f, mPaint);
            canvas.restore();
        }
    }

    private void drawLegend(Canvas canvas, float d) {
        float x = getPaddingLeft() + 5f * d;
        float y = getHeight() - getPaddingBottom() - 5f * d;
        float box = 8f * d;
        mPaint.setTextSize(9f * d);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTypeface(null);
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getEntryCount() == 0) {
                continue;
            }
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, y - box, x + box, y, mPaint);
            x += box + 4f * d;
            mPaint.setColor(Color.BLACK);
            canvas.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + 10f * d;
        }
    }

    private float legendHeight(float d) {
        if (!mLegend.isEnabled()) {
            return 0f;
        }
        for (IBarDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null) {
                return 14f * d;
            }
        }
        return 0f;
    }

    private float px(float x, float winStart, float winWidth) {
        return mContent.left + (x - winStart) / winWidth * mContent.width();
    }

    private float py(YAxis axis, float y) {
        return mContent.bottom - (y - axis.mAxisMinimum) / axis.mAxisRange * mContent.height();
    }

    private void setLabelPaint(AxisBase axis, float d) {
        mPaint.setStyle(Paint.Style.FILL);
        // Axis labels are always black here; the library uses the axis text colour.
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(axis.getTextSize() * d);
        mPaint.setTypeface(axis.getTypeface());
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : format(value);
    }

    private static String format(float value) {
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    private float yLabelWidth(YAxis axis, List<Float> values, float d) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        setLabelPaint(axis, d);
        float max = 0f;
        for (float v : values) {
            max = Math.max(max, mPaint.measureText(label(axis, v)));
        }
        return max + axis.getXOffset() * d;
    }

    private float xLabelHeight(List<Float> values, float d) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        setLabelPaint(mXAxis, d);
        float max = 0f;
        for (float v : values) {
            max = Math.max(max, rotatedHeight(mPaint.measureText(label(mXAxis, v)), mPaint.getTextSize()));
        }
        return max + 4f * d;
    }

    /** 旋转后标签所占的高度 */
    private float rotatedHeight(float width, float height) {
        double a = Math.toRadians(mXAxis.getLabelRotationAngle());
        return (float) (Math.abs(width * Math.sin(a)) + Math.abs(height * Math.cos(a)));
    }

    /** y 轴标签的值：force 时 count 个等距；否则取整齐的间隔 */
    private List<Float> yAxisValues(YAxis axis) {
        List<Float> values = new ArrayList<>();
        int count = axis.getLabelCount();
        float min = axis.mAxisMinimum;
        float max = axis.mAxisMaximum;
        if (axis.isForceLabelsEnabled()) {
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                values.add(min + step * i);
            }
            return values;
        }
        float interval = niceInterval((max - min) / (count - 1));
        if (axis.isGranularityEnabled()) {
            interval = Math.max(interval, axis.getGranularity());
        }
        for (long k = (long) Math.ceil(min / interval); k * interval <= max + interval * 1e-4f; k++) {
            values.add(k * interval);
        }
        return values;
    }

    /** x 轴标签的值：在数据的 x 范围与可见窗口之内，按整齐的间隔（不小于 granularity） */
    private List<Float> xAxisValues(float winStart, float winEnd) {
        List<Float> values = new ArrayList<>();
        float start = Math.max(winStart, mData.getXMin());
        float end = Math.min(winEnd, mData.getXMax());
        float interval = niceInterval((winEnd - winStart) / (mXAxis.getLabelCount() - 1));
        if (mXAxis.isGranularityEnabled()) {
            interval = Math.max(interval, mXAxis.getGranularity());
        }
        for (long k = (long) Math.ceil(start / interval - 1e-4f); k * interval <= end + interval * 1e-4f; k++) {
            values.add(k * interval);
        }
        return values;
    }

    /** 取 1、2、2.5、5 乘以 10 的幂中最接近 raw 的值 */
    private static float niceInterval(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double best = mag;
        for (double m : new double[]{1, 2, 2.5, 5, 10}) {
            if (Math.abs(m * mag - raw) < Math.abs(best - raw)) {
                best = m * mag;
            }
        }
        return (float) best;
    }
}
