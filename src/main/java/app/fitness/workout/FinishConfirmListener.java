package app.fitness.workout;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alravo.treadmillworkout.MainActivity;

import java.util.Vector;

/**
 * Finishes the workout once its confirmation is accepted.
 */
public class FinishConfirmListener implements DialogInterface.OnClickListener {
    public final Vector<AlertDialog> dialogs;
    public final MainActivity activity;

    public FinishConfirmListener(Vector<AlertDialog> dialogs, MainActivity activity) {
        this.dialogs = dialogs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.remove(dialog);
        activity.finishWorkout(true);
    }
}
