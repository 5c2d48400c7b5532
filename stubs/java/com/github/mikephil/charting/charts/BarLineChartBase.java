package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

/**
 * Stand-in for the chart library's (MPAndroidChart, not served) Chart / BarLineChartBase: a plain
 * view that holds its data and its x axis, draws the first data set's bars or the no-data text,
 * and neither zooms nor scrolls.
 */
public class BarLineChartBase<T extends BarData> extends View {
    private T data;
    private String noDataText = "No chart data available.";
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** The x value at the left edge: with no scrolling, the axis minimum (the data's lowest x, else 0). */
    public float getLowestVisibleX() {
        return data == null || data.getEntryCount() == 0 ? 0 : data.getXMin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        BarDataSet set = data.getDataSetByIndex(0);
        float max = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        float slot = getWidth() / (float) Math.max(1, set.getEntryCount());
        for (int i = 0; max > 0 && i < set.getEntryCount(); i++) {
            float top = getHeight() * (1 - set.getEntryForIndex(i).getY() / max);
            canvas.drawRect(i * slot + slot * 0.075f, top, (i + 1) * slot - slot * 0.075f, getHeight(), paint);
        }
    }
}
