package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's (MPAndroidChart, not served) BarDataSet: labelled bars.
 */
public class BarDataSet {
    private final List<BarEntry> values;
    private final String label;

    public BarDataSet(List<BarEntry> values, String label) {
        // A null list stays null here; the library substitutes an empty list.
        this.values = values;
        this.label = label;
    }

    public int getEntryCount() {
        return values.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : values) {
            min = Math.min(min, e.getX());
        }
        return min;
    }
}
