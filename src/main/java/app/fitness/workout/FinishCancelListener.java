package app.fitness.workout;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Vector;

/**
 * Cancels the finish confirmation and drops it from the open dialogs.
 */
public class FinishCancelListener implements DialogInterface.OnClickListener {
    public final Vector<AlertDialog> dialogs;

    public FinishCancelListener(Vector<AlertDialog> dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.remove(dialog);
        dialog.cancel();
    }
}
