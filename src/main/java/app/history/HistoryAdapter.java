package app.history;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The history list's rows.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** How the history is grouped. */
    public enum GroupMode { WORKOUT, DAY, WEEK, MONTH }

    public GroupMode mode = GroupMode.WORKOUT;
    public final List<HistoryEntry> entries;
    public List<Date> dates;

    public HistoryAdapter(List<HistoryEntry> entries) {
        this.entries = entries;
        this.dates = computeDates(entries);
    }

    public List<Date> computeDates(List<HistoryEntry> entries) {
        List<Date> result = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            result.add(entry.date);
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
