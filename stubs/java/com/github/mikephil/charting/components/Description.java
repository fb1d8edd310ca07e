/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served here): the text drawn at the chart's bottom right (none when empty).
 */
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
