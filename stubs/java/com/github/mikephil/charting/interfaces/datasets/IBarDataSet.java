/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served here): what BarChart reads from a set of bars.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** 第 index 根柱子的颜色（颜色按顺序循环使用） */
    int getColor(int index);

    IValueFormatter getValueFormatter();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
