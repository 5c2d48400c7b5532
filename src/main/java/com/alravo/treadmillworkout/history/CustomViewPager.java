/*
 * Pager that leaves horizontal drags to an embedded bar or line chart scrolled past its start, and
 * otherwise defers to ViewPager's own check.
 */
package com.alravo.treadmillworkout.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A chart scrolled away from its start keeps the horizontal drag for itself
        if (v instanceof BarLineChartBase) {
            // dx is ignored: a lowest visible X of 3 blocks paging in either direction, while 0.5
            // or less lets the pager swipe.
            boolean canScroll = !(((BarLineChartBase) v).getLowestVisibleX() <= 0.5);
            return canScroll;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
