package com.github.mikephil.charting.formatter;

import java.util.Collection;

/**
 * Stand-in for the chart library's (MPAndroidChart, not served) IndexAxisValueFormatter: the label
 * of a whole x value is the string at that index, else empty.
 */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index < 0 || index >= values.length || index != (int) value ? "" : values[index];
    }
}
