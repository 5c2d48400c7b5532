/*
 * Handles the confirm button of a workout's end question: it drops the dialog from the shared list
 * of open dialogs, then ends the workout with the completed flag this listener was built with.
 */
package app.fitness.workout;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alravo.treadmillworkout.MainActivity;

import java.util.Vector;

/**
 * Finishes the workout once its confirmation is accepted, as completed unless it is a restart.
 */
public class FinishConfirmListener implements DialogInterface.OnClickListener {
    public final Vector<AlertDialog> dialogs;
    public final MainActivity activity;
    public final boolean completed;

    public FinishConfirmListener(Vector<AlertDialog> dialogs, MainActivity activity) {
        this(dialogs, activity, true);
    }

    /**
     * Subclasses choose the flag here (RestartConfirmListener passes false), while the public
     * constructor always passes true.
     */
    protected FinishConfirmListener(Vector<AlertDialog> dialogs, MainActivity activity, boolean completed) {
        this.dialogs = dialogs;
        this.activity = activity;
        this.completed = completed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog leaves the shared list before the workout ends.
        dialogs.remove(dialog);
        activity.finishWorkout(completed);
    }
}
