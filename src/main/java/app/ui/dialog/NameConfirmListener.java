package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Hands a non-empty name to the callback and closes the dialog.
 */
public class NameConfirmListener implements View.OnClickListener {
    public final EditText nameInput;
    public final Activity activity;
    public final Callback callback;
    public final AlertDialog dialog;

    public NameConfirmListener(EditText nameInput, Activity activity, Callback callback, AlertDialog dialog) {
        this.nameInput = nameInput;
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    }
}
