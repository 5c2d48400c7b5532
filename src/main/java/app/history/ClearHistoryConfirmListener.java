package app.history;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.workout.WorkoutRecord;

import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.history.HistoryActivity;

/**
 * The clear history question's confirm button: deletes every workout record, then the totals and
 * both pages show the empty history.
 */
public class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    public final HistoryActivity activity;

    public ClearHistoryConfirmListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.realm.beginTransaction();
        activity.realm.where(WorkoutRecord.class).findAll().deleteAllFromRealm();
        activity.realm.commitTransaction();
        activity.groupEntries();
        activity.updateTotalsText();
        activity.refreshPages(activity.period);
        // The list page's empty-history text, hidden when the page opened on a history.
        activity.emptyHistoryTextView = (TextView) activity.findViewById(R.id.empty_history_text_view_list);
        activity.emptyHistoryTextView.setVisibility(View.VISIBLE);
    }
}
