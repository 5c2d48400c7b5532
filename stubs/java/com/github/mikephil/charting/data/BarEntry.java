package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's (MPAndroidChart, not served) BarEntry: one bar, x and y.
 */
public class BarEntry {
    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
