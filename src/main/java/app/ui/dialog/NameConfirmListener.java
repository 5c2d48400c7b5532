/*
 * Checks the typed workout name when the confirm button is tapped; as a view listener it leaves
 * the dialog open unless it dismisses it itself.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util.WorkoutUtilsKt;

import com.alravo.treadmillworkout.R;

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
        String name = nameInput.getText().toString();
        // Empty or blank names such as "   " are refused; an accepted name is passed on untrimmed.
        if (WorkoutUtilsKt.isNullOrEmpty(name) || WorkoutUtilsKt.isBlank(name)) {
            // the dialog stays open for another try
            Toast.makeText(activity, R.string.validation_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback gets the name before the dialog closes.
        callback.onName(name);
        dialog.dismiss();
    }
}
