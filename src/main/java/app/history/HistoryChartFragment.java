/*
 * Draws the history as a bar chart that is built in code rather than inflated. onCreateView makes
 * the chart and draws the activity's current entries and period. Later onHistoryChanged calls
 * rebuild the bars and the x-axis labels together.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.history.HistoryActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The history's chart page: a bar of calories for each entry of the current grouping, oldest on
 * the left, labelled with the entry's title. Redrawn through HistoryListener.
 */
public class HistoryChartFragment extends Fragment implements HistoryListener {
    public BarChart chart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HistoryActivity activity = (HistoryActivity) getActivity();
        chart = new BarChart(activity);
        chart.setNoDataText(getString(R.string.history_empty));
        // onHistoryChanged needs chart to be set, so it only works once this method has created
        // it.
        onHistoryChanged(activity.workoutEntries, activity.period);
        return chart;
    }

    @Override
    public void onHistoryChanged(List<HistoryEntry> entries, HistoryAdapter.GroupMode mode) {
        if (entries.isEmpty()) {
            // Clearing the data makes the chart show the no-data text set in onCreateView.
            chart.setData(null);
        } else {
            List<BarEntry> bars = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            // Walks the entries backwards: for [A, B, C], C becomes bar 0, B bar 1 and A bar 2,
            // and each label lands at the same index as its bar's x value.
            for (int i = entries.size() - 1; i >= 0; i--) {
                bars.add(new BarEntry(bars.size(), entries.get(i).calories));
                labels.add(entries.get(i).getTitle(mode, getContext()));
            }
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
            chart.setData(new BarData(new BarDataSet(bars, getString(R.string.history_chart_calories))));
        }
        chart.invalidate();
    }
}
