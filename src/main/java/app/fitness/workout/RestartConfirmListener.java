package app.fitness.workout;

import androidx.appcompat.app.AlertDialog;

import com.alravo.treadmillworkout.MainActivity;

import java.util.Vector;

/**
 * Reloads the workout, without a record, once its restart is confirmed (finishWorkout(false)).
 */
public class RestartConfirmListener extends FinishConfirmListener {
    public RestartConfirmListener(Vector<AlertDialog> dialogs, MainActivity activity) {
        super(dialogs, activity, false);
    }
}
