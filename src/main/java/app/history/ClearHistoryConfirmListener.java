package app.history;

import android.content.DialogInterface;

import com.alravo.treadmillworkout.history.HistoryActivity;

/**
 * The clear history question's confirm button.
 */
public class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    public final HistoryActivity activity;

    public ClearHistoryConfirmListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
