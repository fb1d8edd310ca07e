/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served here): a reference line across the chart at a value of its axis, with a label over its right end.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine {

    private final float limit;
    private final String label;
    private int lineColor = Color.rgb(237, 91, 91);
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** 文字大小（dp） */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    /** 虚线：实线段长、间隔长、起始相位（px） */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }
}
