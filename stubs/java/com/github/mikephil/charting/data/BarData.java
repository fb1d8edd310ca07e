/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served here): the bar sets of a chart, with the bar width (in x units) and the value text size (dp).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private float valueTextSize = 9f;
    private boolean highlightEnabled = true;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    /** 点击时是否高亮柱子（这里不做高亮） */
    public void setHighlightEnabled(boolean enabled) {
        // Only stored here; MPAndroidChart passes the flag on to every data set.
        this.highlightEnabled = enabled;
    }

    public void setValueTextSize(float size) {
        // Kept on the data only, where MPAndroidChart sets the size on every data set.
        this.valueTextSize = size;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getEntryCount() {
        int count = 0;
        for (IBarDataSet set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : dataSets) if (set.getEntryCount() > 0) min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : dataSets) if (set.getEntryCount() > 0) max = Math.max(max, set.getXMax());
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : dataSets) if (set.getEntryCount() > 0) min = Math.min(min, set.getYMin());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : dataSets) if (set.getEntryCount() > 0) max = Math.max(max, set.getYMax());
        return max;
    }
}
