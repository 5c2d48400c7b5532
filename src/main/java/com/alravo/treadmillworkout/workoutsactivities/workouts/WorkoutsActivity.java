/*
 * Keeps one Realm open from onCreate to onDestroy, and refresh rebuilds the list from it after
 * each change. List positions index the workouts field, which refresh fills in the same order as
 * the rows. Exporting takes two steps: the long-press menu stores the workout's id and opens a
 * folder picker, and onActivityResult writes the file once a folder comes back. Importing opens a
 * file picker and reloads the list.
 */
package com.alravo.treadmillworkout.workoutsactivities.workouts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.dialog.Callback;
import app.util.WorkoutUtilsKt;
import app.workout.Preset;
import app.workout.WorkoutStep;

import com.alravo.treadmillworkout.MainActivity;
import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.editors.CustomFilePickerActivity;
import com.alravo.treadmillworkout.workoutsactivities.workoutitems.AddWorkoutItemActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerActivity;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of all workouts: a tap runs one in the main screen, a long press renames it, adds a
 * step or exports it; new workouts are made or imported here.
 */
public class WorkoutsActivity extends AppCompatActivity {
    /**
     * Request codes that tell onActivityResult which picker answered.
     */
    public static final int REQUEST_EXPORT = 1;
    public static final int REQUEST_IMPORT = 2;

    public Realm realm;
    public ListView workoutList;
    /**
     * Same order as the list's rows, so a row position indexes it; replaced on each refresh.
     */
    public List<Preset> workouts;
    // the workout whose export waits for the picked folder
    public long exportWorkoutId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workouts);
        if (savedInstanceState != null) {
            exportWorkoutId = savedInstanceState.getLong("ExportWorkout", -1);
        }
        realm = Realm.getDefaultInstance();
        workoutList = (ListView) findViewById(R.id.workout_list);
        workoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startWorkout(workouts.get(position));
            }
        });
        workoutList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showWorkoutActions(workouts.get(position));
                return true;
            }
        });
        refresh();
    }

    /** Lists the workouts by id with their names and descriptions. */
    public void refresh() {
        workouts = realm.where(Preset.class).findAll().sort("id", Sort.ASCENDING);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Preset preset : workouts) {
            Map<String, String> row = new HashMap<>();
            row.put("name", preset.getName());
            row.put("description", preset.getDescription());
            rows.add(row);
        }
        // A new adapter is made on each refresh; text1 gets the name and text2 the description.
        workoutList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"name", "description"}, new int[] {android.R.id.text1, android.R.id.text2}));
    }

    /** The main screen loads the workout and starts its countdown. */
    public void startWorkout(Preset preset) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Workout", Long.valueOf(preset.getId()));
        // CLEAR_TOP with SINGLE_TOP brings back a running main screen, closing any screens above
        // it, and hands it this intent instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // This list closes, so going back from the workout does not return to it.
        finish();
    }

    public void showWorkoutActions(final Preset preset) {
        // Only the id is kept for the menu's handlers, and each action looks the workout up again.
        final long id = preset.getId();
        String[] actions = {getString(R.string.workouts_rename), getString(R.string.workouts_add_step),
                getString(R.string.workouts_export)};
        new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setTitle(preset.getName())
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the actions array: 0 renames, 1 adds a step, 2 exports.
                        if (which == 0) {
                            renameWorkout(id);
                        } else if (which == 1) {
                            addStep(id);
                        } else {
                            // Remembered until the folder picker answers in onActivityResult.
                            exportWorkoutId = id;
                            pickFile(AbstractFilePickerActivity.MODE_DIR, REQUEST_EXPORT);
                        }
                    }
                })
                .create().show();
    }

    public void renameWorkout(final long id) {
        // Read here only for the current name shown in the dialog.
        Preset preset = realm.where(Preset.class).equalTo("id", id).findFirst();
        WorkoutUtilsKt.showWorkoutNameDialog(this, preset.getName(), new Callback() {
            @Override
            public void onName(String name) {
                // Realm writes need a transaction, and the workout is fetched again inside it by
                // id.
                realm.beginTransaction();
                realm.where(Preset.class).equalTo("id", id).findFirst().assignName(name);
                realm.commitTransaction();
                refresh();
            }
        });
    }

    /** Opens the step editor for a new step at the end of the workout. */
    public void addStep(long id) {
        Intent intent = new Intent(this, AddWorkoutItemActivity.class);
        intent.putExtra("Workout", Long.valueOf(id));
        // Count carries the workout's current number of steps, for example 3 for a three-step
        // workout.
        intent.putExtra("Count", Integer.valueOf(realm.where(WorkoutStep.class).equalTo("preset.id", id).findAll().size()));
        startActivity(intent);
    }

    public void newWorkoutClick(View view) {
        WorkoutUtilsKt.showWorkoutNameDialog(this, null, new Callback() {
            @Override
            public void onName(String name) {
                realm.beginTransaction();
                // The new workout takes Preset.nextId as its primary key, starts inactive, and
                // goes straight to the step editor with a Count of 0.
                Preset preset = realm.createObject(Preset.class, Preset.nextId(realm));
                preset.assignName(name);
                preset.assignActive(false);
                realm.commitTransaction();
                refresh();
                addStep(preset.getId());
            }
        });
    }

    public void importWorkoutClick(View view) {
        pickFile(AbstractFilePickerActivity.MODE_FILE, REQUEST_IMPORT);
    }

    /** The picker's MODE_FILE picks a file, its MODE_DIR a folder. */
    public void pickFile(int mode, int requestCode) {
        Intent intent = new Intent(this, CustomFilePickerActivity.class);
        // Asks for one item only, with no folder creation, in the caller's mode, starting at the
        // external storage root.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        intent.putExtra("nononsense.intent.MODE", mode);
        intent.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and answers without a URI are ignored, and a pending export id stays
        // stored.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picker's root URI is mapped to a File, then turned into a file URI for the CSV
        // helpers.
        Uri uri = Uri.fromFile(WorkoutUtilsKt.fileFromRootUri(data.getData()));
        if (requestCode == REQUEST_EXPORT) {
            Preset preset = realm.where(Preset.class).equalTo("id", exportWorkoutId).findFirst();
            // A workout deleted since it was picked counts as a failed export.
            boolean written = preset != null && WorkoutUtilsKt.exportWorkoutCsv(realm, preset, uri);
            Toast.makeText(this, written ? R.string.export_success : R.string.export_error, Toast.LENGTH_LONG).show();
        } else if (requestCode == REQUEST_IMPORT) {
            // The import helper's result is shown as the message, and the list reloads so an
            // imported workout appears.
            Toast.makeText(this, WorkoutUtilsKt.importWorkoutCsv(this, uri, realm), Toast.LENGTH_LONG).show();
            refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a pending export survives recreation while the folder picker is in front.
        outState.putLong("ExportWorkout", exportWorkoutId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; Preset objects read from it must not be used after
        // this.
        realm.close();
    }
}
