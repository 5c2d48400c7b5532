package app.fitness.workout;

import androidx.appcompat.app.AlertDialog;

import java.util.Vector;

/**
 * Cancels the restart confirmation as the finish one is cancelled.
 */
public class RestartCancelListener extends FinishCancelListener {
    public RestartCancelListener(Vector<AlertDialog> dialogs) {
        super(dialogs);
    }
}
