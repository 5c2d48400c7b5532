/*
 * Shows the workout history in a RecyclerView that is filled from the hosting HistoryActivity's
 * workoutEntries. The list is redrawn whenever the activity reports new entries or a new grouping
 * through HistoryListener. The adapter is created only in onCreateView, so onHistoryChanged
 * depends on onCreateView having run first.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.history.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment implements HistoryListener {
    public HistoryAdapter adapter;
    public HistoryActivity activity;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the host to be a HistoryActivity; any other host throws
        // ClassCastException here.
        activity = (HistoryActivity) this.getActivity();

        View view = inflater.inflate(R.layout.history_listview_page_fragment,
                container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // The adapter gets a copy, so clear() and addAll() in onHistoryChanged never alter the
        // activity's workoutEntries.
        adapter = new HistoryAdapter(new ArrayList<>(activity.workoutEntries));

        recyclerView.setAdapter(adapter);

        TextView emptyHistoryTextView = (TextView) view.findViewById(R.id.empty_history_text_view_list);
        // The empty-history message is hidden only when entries already exist at creation time;
        // onHistoryChanged never changes its visibility.
        if (!activity.workoutEntries.isEmpty() && emptyHistoryTextView != null) {
            emptyHistoryTextView.setVisibility(View.GONE);
        }

        return view;
    }


    @Override
    public void onHistoryChanged(List<HistoryEntry> entries, HistoryAdapter.GroupMode mode) {
        adapter.mode = mode;
        // The adapter's own list is refilled in place, and dates is recomputed from the new
        // entries before notifyDataSetChanged, so both match when the list redraws.
        adapter.entries.clear();
        adapter.entries.addAll(entries);
        adapter.dates = adapter.computeDates(entries);
        adapter.notifyDataSetChanged();
    }
}
