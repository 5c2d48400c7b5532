package app.ui.dialog;

import android.content.DialogInterface;

/**
 * Placeholder for the positive button: its real handler is set after show().
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
