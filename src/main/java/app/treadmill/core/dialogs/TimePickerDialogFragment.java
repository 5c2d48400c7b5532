/*
 * Shows two number pickers, minutes 0 to 99 and seconds 0 to 59, seeded from the tag's text. On OK
 * it writes the picked time back as "mm:ss" into the hosting step editor's duration field; Cancel
 * changes nothing.
 */
package app.treadmill.core.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.treadmill.core.time.PaceFormatter;

import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.workoutsactivities.workoutitems.AddWorkoutItemActivity;

/**
 * Picks a step's minutes and seconds, starting from the "mm:ss" text given as the fragment's tag,
 * and writes the result into the step editor's duration field.
 */
public class TimePickerDialogFragment extends DialogFragment {
    public NumberPicker minutePicker;
    public NumberPicker secondPicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing tag, or one that is not "mm:ss" text, gives 0; "05:30" gives 330, split below
        // into 5 minutes and 30 seconds.
        int seconds = getTag() == null ? 0 : PaceFormatter.parse(getTag());
        minutePicker = picker(99, seconds / 60, R.string.time_picker_minutes);
        secondPicker = picker(59, seconds % 60, R.string.time_picker_seconds);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.addView(minutePicker);
        layout.addView(secondPicker);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.workout_item_duration)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, 12 minutes and 7 seconds give 727, formatted back as
                        // "12:07"; the host activity must be AddWorkoutItemActivity for the cast
                        // to succeed.
                        int total = minutePicker.getValue() * 60 + secondPicker.getValue();
                        ((AddWorkoutItemActivity) getActivity()).durationTextView.setText(PaceFormatter.format(total));
                    }
                })
                .create();
    }

    private NumberPicker picker(int max, int value, int description) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Clamps to the picker's top, so a tag of "150:00" opens at 99 minutes instead of an
        // out-of-range value.
        picker.setValue(Math.min(value, max));
        // The description string labels the picker for accessibility services.
        picker.setContentDescription(getString(description));
        return picker;
    }
}
