/*
 * Lets the user create a new step in a stored workout preset or edit an existing one, saving it
 * through Realm. onCreate loads the preset from the "Workout" id extra. It then either finds the
 * step whose repeats value matches "WorkoutItemNumber" or, when that extra is absent, keeps
 * "Count" as the repeats value for a new step; bindWorkoutItem then fills the form from that step
 * or from defaults. Choosing a suggested name through selectWorkoutType, or a swatch in the color
 * dialog, rewrites the shared itemColor, and selectWorkoutType also sets the speed field.
 * workoutItemSaveClick validates and writes everything in one transaction on the Realm opened in
 * onCreate, which onDestroy closes.
 */
package com.alravo.treadmillworkout.workoutsactivities.workoutitems;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.WorkoutUtilsKt;
import app.treadmill.core.colorpicker.ColorAdapter;
import app.treadmill.core.colorpicker.ColorItem;
import app.treadmill.core.colorpicker.ColorPickerBuilder;
import app.treadmill.core.dialogs.TimePickerDialogFragment;
import app.workout.Preset;
import app.workout.WorkoutStep;
import app.treadmill.core.time.PaceFormatter;

import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.editors.EditSpinner;

import io.realm.Realm;

import java.util.ArrayList;

public class AddWorkoutItemActivity extends AppCompatActivity {

    public Preset workout;

    /**
     * Null while creating a new step; workoutItemSaveClick creates and links it on the first valid
     * save.
     */
    public WorkoutStep workoutItem;

    /**
     * Repeats value for a new step, read only when no item number was passed.
     */
    public int itemCount;
    public EditSpinner nameSpinner;
    public TextView durationTextView;
    public EditText speedEditText;
    public TextView speedHintTextView;
    public EditText inclineEditText;
    public ImageButton colorButton;
    /**
     * A color index, not a color: every display goes through defaultColor, and the index is saved
     * as the step's resistance level.
     */
    public Integer itemColor;

    public Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_workout_item);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Unboxing the Long throws a NullPointerException if the "Workout" extra is missing.
        long workoutId = (Long) getIntent().getSerializableExtra("Workout");

        realm = Realm.getDefaultInstance();
        workout = realm.where(Preset.class).equalTo("id", workoutId).findFirst();
        WorkoutStep item = null;

        if (getIntent().getSerializableExtra("WorkoutItemNumber") != null) {
            int workoutItemNumber = (Integer) getIntent().getSerializableExtra("WorkoutItemNumber");
            // Steps are matched by their repeats value within this preset, so the extra carries a
            // repeats value rather than a list position.
            item = realm.where(WorkoutStep.class).equalTo("repeats", workoutItemNumber).equalTo("preset.id", workout.getId()).findFirst();
            workoutItem = item;
        }
        else {
            // Unboxing requires the "Count" extra whenever "WorkoutItemNumber" is absent.
            itemCount = (Integer) getIntent().getSerializableExtra("Count");
        }

        bindWorkoutItem(item);
    }

    public final void bindWorkoutItem(WorkoutStep item)
    {
        speedHintTextView = (TextView) findViewById(R.id.workout_item_speed_hint);
        String speedTitle = getString(R.string.speed);
        // Speed unit 0 gives a km/h label and any other value gives mph, matching the conversion
        // in setDefaultSpeed.
        String speedUnitTitle = WorkoutStep.getSpeedUnit(this) == 0 ? speedTitle + ", " + getString(R.string.kmph) : speedTitle + ", " + getString(R.string.mph);
        speedHintTextView.setText(speedUnitTitle);

        nameSpinner = (EditSpinner) findViewById(R.id.workout_item_name_edit_spinner);
        String[] nameSuggestions = new String[] {
                getString(R.string.workoutWarmUp),
                getString(R.string.workoutWalking),
                getString(R.string.workoutJogging),
                getString(R.string.workoutSprint),
                getString(R.string.workoutCoolDown),
                getString(R.string.workoutRest)
        };
        ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, nameSuggestions);
        nameSpinner.setAdapter(nameAdapter);
        // The position follows the order of nameSuggestions, so 0 is warm-up and 5 is rest, the
        // same codes selectWorkoutType and setDefaultSpeed use.
        nameSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectWorkoutType(position);
            }
        });

        if (item != null) {
            nameSpinner.setText(item.getDisplayName());
        }
        else {
            nameSpinner.setSelection(1);
        }

        durationTextView = (TextView) findViewById(R.id.workout_item_duration_text_view);
        durationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration text currently shown is passed as the fragment's tag.
                new TimePickerDialogFragment().show(getFragmentManager(), durationTextView.getText().toString());
            }
        });
        durationTextView.setText((item != null) ? PaceFormatter.format(item.getDuration()) : "01:00");

        speedEditText = (EditText) findViewById(R.id.workout_item_speed);
        if (item != null) {
            speedEditText.setText(String.valueOf(item.getSpeedValue()));
        } else {
            // A new step starts with the warm-up default: 5 km/h, or 3.1 in mph.
            setDefaultSpeed(0);
        }

        inclineEditText = (EditText) findViewById(R.id.workout_item_incline);
        inclineEditText.setText((item != null) ? String.valueOf(item.getIncline()) : String.valueOf(0));

        // The stored resistance level is reused as the color index; new steps start at index 0.
        itemColor = (item != null) ? item.getResistanceLevel() : 0;
        durationTextView.setTextColor(WorkoutUtilsKt.defaultColor(this, itemColor));
        colorButton = (ImageButton) findViewById(R.id.workout_item_color);
        colorButton.setColorFilter(WorkoutUtilsKt.defaultColor(this, itemColor));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the instance opened in onCreate; workout and workoutItem are Realm-managed
        // objects from it and are not used afterward.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:

                return super.onOptionsItemSelected(item);

        }
    }

    public void workoutItemSaveClick(View v) {
        if (WorkoutUtilsKt.isNullOrEmpty(inclineEditText.getText().toString()) || WorkoutUtilsKt.isBlank(inclineEditText.getText().toString())) {
            inclineEditText.setText("0");
        }
        if (WorkoutUtilsKt.isNullOrEmpty(speedEditText.getText().toString()) || WorkoutUtilsKt.isBlank(speedEditText.getText().toString())) {
            speedEditText.setText("7");
        }

        // The name is checked before the duration, so at most one toast appears per click.
        boolean valid = true;
        if (WorkoutUtilsKt.isNullOrEmpty(nameSpinner.getText().toString()) || WorkoutUtilsKt.isBlank(nameSpinner.getText().toString())) {
            valid = false;
            Toast.makeText(this, R.string.validation_name_empty, Toast.LENGTH_SHORT).show();
        }
        else if (PaceFormatter.parse(durationTextView.getText().toString()) <= 0) {
            valid = false;
            Toast.makeText(this, R.string.validation_duration_empty, Toast.LENGTH_SHORT).show();
        }

        if (valid) {
            // createObject and every assign call must run inside this transaction; the commit
            // writes them together.
            realm.beginTransaction();
            if (workoutItem == null) {
                // Only a new step gets linked to the preset and given itemCount as its repeats
                // value; an edited step keeps both.
                workoutItem = realm.createObject(WorkoutStep.class);
                workoutItem.assignPreset(workout);
                workoutItem.assignRepeats(itemCount);
            }

            workoutItem.assignName(nameSpinner.getText().toString());
            workoutItem.assignDuration(PaceFormatter.parse(durationTextView.getText().toString()));
            workoutItem.assignIncline(Integer.parseInt(inclineEditText.getText().toString()));
            workoutItem.assignSpeed(WorkoutUtilsKt.parseDecimal(speedEditText.getText().toString()));
            workoutItem.assignResistance(itemColor);

            realm.commitTransaction();
            // The activity closes only after a successful commit; invalid input leaves the form
            // open.
            finish();
        }
    }

    public void workoutItemCancelClick(View v) {
        finish();
    }

    // Picks the default color index for the suggested workout name at the given position.
    public final void selectWorkoutType(int type) {
        // Maps a suggestion position to a color index: for example, sprint (3) gives 5, rest (5)
        // gives 6, and warm-up and cool-down give 0. Positions outside 0 to 5 keep the initial 0.
        Integer ring = 0;
        switch(type) {
            case 0:
                ring = 0;
                break;
            case 1:
                ring = 1;
                break;
            case 2:
                ring = 2;
                break;
            case 3:
                ring = 5;
                break;
            case 4:
                ring = 0;
                break;
            case 5:
                ring = 6;
                break;
        }

        // Picking a suggestion overwrites any speed already typed, then applies the mapped color
        // to the duration text and the color button.
        setDefaultSpeed(type);
        if (ring != null) {
            itemColor = ring;
            durationTextView.setTextColor(WorkoutUtilsKt.defaultColor(this, itemColor));
            colorButton.setColorFilter(WorkoutUtilsKt.defaultColor(this, itemColor));
        }
    }

    /**
     * Builds the picker dialog here from the builder's fields; the listener writes the chosen
     * index to itemColor and recolors both views, as selectWorkoutType does.
     */
    public void colorPickerOnClick(View v) {
        ColorPickerBuilder builder = new ColorPickerBuilder(this);
        builder.listener = new ColorPickerBuilder.ColorPickerListener() {
            public void onColorSelected(int color) {
                itemColor = color;
                durationTextView.setTextColor(WorkoutUtilsKt.defaultColor(AddWorkoutItemActivity.this, itemColor));
                colorButton.setColorFilter(WorkoutUtilsKt.defaultColor(AddWorkoutItemActivity.this, itemColor));
            }
        };
        // The current index goes to ColorAdapter as its selected entry.
        int selectedColor = this.itemColor;
        View dialogView = builder.activity.getLayoutInflater().inflate(R.layout.color_picker_dialog_layout, null);
        RecyclerView palette = (RecyclerView) dialogView.findViewById(R.id.color_palette);
        // The palette is laid out as a grid three columns wide.
        palette.setLayoutManager(new GridLayoutManager(builder.activity, 3));
        palette.addItemDecoration(builder.new ItemOffsetDecoration(builder.activity, R.dimen.color_picker_offset));
        // Each color in R.array.default_colors becomes an unselected ColorItem, and recycle
        // releases the TypedArray once all entries are read.
        TypedArray colors = builder.activity.getResources().obtainTypedArray(R.array.default_colors);
        ArrayList<ColorItem> colorItems = new ArrayList<>();
        for (int i = 0; i < colors.length(); i++) {
            int color = colors.getColor(i, 0);
            colorItems.add(new ColorItem(color, false));
        }
        colors.recycle();
        palette.setAdapter(new ColorAdapter(colorItems, builder.listener, selectedColor, this));
        builder.dialog = new Dialog(builder.activity);
        builder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.dialog.setContentView(dialogView);
        builder.dialog.show();
    }

    /**
     * Sets the speed field for a suggestion code. Codes 0, 1 and 4 give 5 km/h, code 2 gives 7 and
     * code 3 gives 9. In mph each is multiplied by 0.62, so 7 km/h shows as 4.34. Code 5 gives
     * "0", and any other code leaves the field unchanged.
     */
    public final void setDefaultSpeed(int type) {
        // Defaults are in km/h; unit 1 means mph, so they are converted.
        double multiplier = 1;
        if (WorkoutStep.getSpeedUnit(this) == 1) { multiplier = 0.62; }

        if (type == 0 || type == 4) { speedEditText.setText(WorkoutUtilsKt.formatDecimal(5 * multiplier, true)); }
        if (type == 1) { speedEditText.setText(WorkoutUtilsKt.formatDecimal(5 * multiplier, true)); }
        if (type == 2) { speedEditText.setText(WorkoutUtilsKt.formatDecimal(7 * multiplier, true)); }
        if (type == 3) { speedEditText.setText(WorkoutUtilsKt.formatDecimal(9 * multiplier, true)); }
        if (type == 5) { speedEditText.setText("0"); }
    }
}
