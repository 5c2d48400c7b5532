/*
 * Shows the grouped history in a RecyclerView. Each row's title comes from its HistoryEntry for
 * the current GroupMode, followed by the calories with the cal suffix and a duration formatted as
 * elapsed time. The mode field is read at bind time, so a change shows only after the rows rebind.
 * The dates list runs parallel to the entries and is built from them in the constructor.
 */
package app.history;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alravo.treadmillworkout.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The history list's rows: each entry's title in the current grouping, its calories and duration.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.EntryHolder> {

    /** How the history is grouped. */
    public enum GroupMode { WORKOUT, DAY, WEEK, MONTH }

    /** Starts as WORKOUT: a null mode would title every row "wrong". */
    public GroupMode mode = GroupMode.WORKOUT;
    public final List<HistoryEntry> entries;
    /** Each entry's date, in the entries' order. */
    public List<Date> dates;

    public HistoryAdapter(List<HistoryEntry> entries) {
        this.entries = entries;
        this.dates = computeDates(entries);
    }

    /**
     * Copies each entry's date in order, so dates.get(i) belongs to entries.get(i); an empty entry
     * list gives an empty list.
     */
    public List<Date> computeDates(List<HistoryEntry> entries) {
        List<Date> result = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            result.add(entry.date);
        }
        return result;
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        Context context = holder.itemView.getContext();
        HistoryEntry entry = entries.get(position);
        holder.title.setText(entry.getTitle(mode, context));
        holder.calories.setText(entry.calories + context.getString(R.string.cal));
        // formatElapsedTime reads the value as seconds: 3725 shows as 1:02:05 and 125 as 02:05.
        holder.duration.setText(DateUtils.formatElapsedTime(entry.duration));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /** One row's views. */
    public static class EntryHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView calories;
        public final TextView duration;

        /**
         * Each holder looks up its three text views once, so binding only sets their text.
         */
        public EntryHolder(View view) {
            super(view);
            title = view.findViewById(R.id.historyItemTitle);
            calories = view.findViewById(R.id.historyItemCalories);
            duration = view.findViewById(R.id.historyItemDuration);
        }
    }
}
