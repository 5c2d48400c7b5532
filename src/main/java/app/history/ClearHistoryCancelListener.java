package app.history;

import android.content.DialogInterface;

import com.alravo.treadmillworkout.history.HistoryActivity;

/**
 * The clear history question's cancel button: closes the question and keeps the history.
 */
public class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    public final HistoryActivity activity;

    public ClearHistoryCancelListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
