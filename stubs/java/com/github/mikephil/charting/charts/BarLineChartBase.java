package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the chart library's BarLineChartBase (the library is not served): a plain view.
 */
public class BarLineChartBase extends View {
    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getLowestVisibleX() {
        return 0;
    }
}
