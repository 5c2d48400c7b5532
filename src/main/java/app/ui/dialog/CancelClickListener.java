/*
 * Cancels rather than dismisses the dialog, so the dialog's cancel listener, if any, runs.
 */
package app.ui.dialog;

import android.content.DialogInterface;

/**
 * Closes the workout name dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
