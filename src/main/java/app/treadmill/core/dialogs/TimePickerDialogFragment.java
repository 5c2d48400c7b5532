package app.treadmill.core.dialogs;

import android.app.DialogFragment;

/**
 * Picks a step's minutes and seconds.
 */
public class TimePickerDialogFragment extends DialogFragment {
}
