/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served here): a y axis (left or right of the chart).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean startAtZero = true;

    /** 轴是否从 0 开始 */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
