/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served here): the chart's view port, handed to IValueFormatter (the app's formatter does not read it).
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
