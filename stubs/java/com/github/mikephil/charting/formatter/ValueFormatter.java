package com.github.mikephil.charting.formatter;

/**
 * Stand-in for the chart library's (MPAndroidChart, not served) ValueFormatter: a value's label.
 */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
