/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served here): what the x and y axes share: labels (count, granularity, formatter, text), grid lines, the
 * axis line and limit lines. The chart sets mAxisMinimum, mAxisMaximum and mAxisRange from its
 * data when the data is set or changed.
 */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase {

    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean granularityEnabled = false;
    private float granularity = 1f;
    private boolean drawLabels = true;
    private float axisLineWidth = 1f;
    private float textSize = 10f;
    private float xOffset = 5f;
    private Typeface typeface;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private boolean customAxisMax = false;
    private float customAxisMaxValue;
    private IAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** 标签间隔不小于 granularity */
    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** 轴线粗细（dp） */
    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** 标签文字大小（dp） */
    public void setTextSize(float size) {
        // Stores the size unchanged, while MPAndroidChart clamps it to 6–24 and converts dp to
        // pixels; setXOffset and setAxisLineWidth skip that conversion too.
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    /** 标签与轴之间的距离（dp） */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setTypeface(Typeface tf) {
        this.typeface = tf;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force：正好 count 个等距标签；否则按整齐的间隔取大约 count 个 */
    public void setLabelCount(int count, boolean force) {
        // Counts are raised to at least 2 but, unlike MPAndroidChart, not capped at 25.
        this.labelCount = Math.max(2, count);
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setAxisMaximum(float max) {
        // Unlike MPAndroidChart, mAxisMaximum and mAxisRange stay untouched here.
        this.customAxisMax = true;
        this.customAxisMaxValue = max;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getCustomAxisMaximum() {
        return customAxisMaxValue;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        this.valueFormatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        // Gives null when unset, where MPAndroidChart supplies a default formatter.
        return valueFormatter;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
