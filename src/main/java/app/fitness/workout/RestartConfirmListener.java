package app.fitness.workout;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alravo.treadmillworkout.MainActivity;

import java.util.Vector;

/**
 * Reloads the workout, without a record, once its restart is confirmed (finishWorkout(false)).
 */
public class RestartConfirmListener implements DialogInterface.OnClickListener {
    public final Vector<AlertDialog> dialogs;
    public final MainActivity activity;

    public RestartConfirmListener(Vector<AlertDialog> dialogs, MainActivity activity) {
        this.dialogs = dialogs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.remove(dialog);
        activity.finishWorkout(false);
    }
}
