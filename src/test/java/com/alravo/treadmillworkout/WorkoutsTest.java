/*
 * Drives the workout screens in Robolectric the way a user would, checking results both on screen
 * and in Realm. Before each test, start sets up a fresh MainActivity and opens the default Realm.
 * Helpers take each started intent from the activity that started it and build the next activity
 * from it, so the list, the step editor and the file picker run as real activities. Picking a
 * workout hands the returned intent back to the same main controller through newIntent. Workouts
 * are acted on by long-pressing a list row and clicking a position in the dialog that opens.
 */
package com.alravo.treadmillworkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.treadmill.core.dialogs.TimePickerDialogFragment;
import app.workout.Preset;
import app.workout.WorkoutStep;

import com.alravo.treadmillworkout.editors.CustomFilePickerActivity;
import com.alravo.treadmillworkout.workoutsactivities.workoutitems.AddWorkoutItemActivity;
import com.alravo.treadmillworkout.workoutsactivities.workouts.WorkoutsActivity;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest {
    /**
     * Kept so pick can deliver a new intent to the running MainActivity and a test can pause and
     * resume that same instance.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private Realm realm;

    @Before
    public void start() {
        // setup() runs create, start and resume, so main is on screen before any helper clicks it.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // The tests query this instance directly to check what the screens stored.
        realm = Realm.getDefaultInstance();
    }

    /**
     * The info click starts the workout list on main; taking it with getNextStartedActivity
     * removes it from main's queue, so each call builds one fresh list from one started intent.
     */
    private WorkoutsActivity openWorkouts() {
        main.onInfoClick(null);
        return Robolectric.buildActivity(WorkoutsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Scans the adapter in order, reading each item as a map whose "name" key holds the workout
     * name, and returns the first match or -1; one test relies on -1 to prove that a rename
     * removed the old name.
     */
    private static int row(WorkoutsActivity list, String name) {
        for (int i = 0; i < list.workoutList.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) list.workoutList.getAdapter().getItem(i)).get("name"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The long press opens a dialog of actions, and which is the position clicked in it; in these
     * tests 0 leads to the rename dialog, 1 to a new step in the editor and 2 to export.
     */
    private static void action(WorkoutsActivity list, String workout, int which) {
        list.workoutList.getOnItemLongClickListener().onItemLongClick(list.workoutList, null, row(list, workout), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    /**
     * Returns the dialog so a caller can check it stayed open after the name was refused.
     */
    private static AlertDialog nameDialog(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.workout_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /**
     * from may be the list or main, whichever started the editor last.
     */
    private static AddWorkoutItemActivity editor(Activity from) {
        return Robolectric.buildActivity(AddWorkoutItemActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Steps are sorted by repeats, which these tests treat as the step's position in the workout:
     * a step edited at index 1 keeps repeats 1.
     */
    private List<WorkoutStep> steps(long workoutId) {
        return realm.where(WorkoutStep.class).equalTo("preset.id", workoutId).findAll().sort("repeats", Sort.ASCENDING);
    }

    /**
     * Tapping a row must start MainActivity and finish the list; the intent then reaches the
     * existing main activity instead of a new one.
     */
    private void pick(WorkoutsActivity list, String workout) {
        list.workoutList.performItemClick(null, row(list, workout), 0);
        Intent run = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), run.getComponent().getClassName());
        assertTrue(list.isFinishing());
        mainController.newIntent(run);
    }

    @Test
    public void pickedWorkoutLoadsAndCountsDownInMainScreen() {
        pick(openWorkouts(), "Advanced");
        assertEquals("Advanced", main.infoButton.getText().toString());
        assertEquals(steps(main.workoutId).size(), main.workoutIntervals.size());
        // A picked workout opens with a countdown that starts at 5.
        assertEquals("5", main.countdownView.countText.getText().toString());
        // a countdown started from the list goes back there when cancelled
        main.countDownCancelClick(null);
        assertEquals(WorkoutsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newWorkoutWithTwoStepsRenamedAndRun() {
        WorkoutsActivity list = openWorkouts();
        list.newWorkoutClick(null);
        nameDialog("Hills");
        Intent first = shadowOf(list).peekNextStartedActivity();
        // For a new workout the editor is asked for the first step, so its Count extra is 0.
        assertEquals(0, first.getIntExtra("Count", -1));
        AddWorkoutItemActivity step = editor(list);
        assertEquals("Walking", step.nameSpinner.getText().toString());
        // Saved with its defaults, which are later asserted as 60 seconds at speed 5.0.
        step.workoutItemSaveClick(null);

        action(list, "Hills", 1);
        step = editor(list);
        // the "Sprint" suggestion sets its colour and speed
        step.nameSpinner.getOnItemClickListener().onItemClick(null, null, 3, 3);
        // Only the text is replaced, so the speed 9.0 and level 5 set by the suggestion stay, as
        // asserted below.
        step.nameSpinner.setText("Sprint");
        step.durationTextView.performClick();
        // Runs the pending transaction so the picker fragment can be found; its tag is the current
        // duration "01:00".
        step.getFragmentManager().executePendingTransactions();
        TimePickerDialogFragment picker = (TimePickerDialogFragment) step.getFragmentManager().findFragmentByTag("01:00");
        picker.minutePicker.setValue(2);
        picker.secondPicker.setValue(30);
        ((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted result reach the duration view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02:30", step.durationTextView.getText().toString());
        step.inclineEditText.setText("3");
        step.workoutItemSaveClick(null);
        assertTrue(step.isFinishing());

        action(list, "Hills", 0);
        nameDialog("Hill climb");
        assertEquals(-1, row(list, "Hills"));
        pick(list, "Hill climb");
        assertEquals("Hill climb", main.infoButton.getText().toString());
        assertEquals(2, main.workoutIntervals.size());
        WorkoutStep walk = (WorkoutStep) main.workoutIntervals.get(0), sprint = (WorkoutStep) main.workoutIntervals.get(1);
        assertEquals("Walking", walk.getDisplayName());
        assertEquals(60, walk.getDuration());
        assertEquals(5.0, walk.getSpeedValue(), 0);
        assertEquals("Sprint", sprint.getDisplayName());
        assertEquals(150, sprint.getDuration());
        assertEquals(9.0, sprint.getSpeedValue(), 0);
        assertEquals(5, sprint.getResistanceLevel());
        assertEquals(3, sprint.getIncline());
        // A renamed new workout is stored but not made the active one.
        assertFalse(realm.where(Preset.class).equalTo("name", "Hill climb").findFirst().isActive());
    }

    @Test
    public void tappedStepIsEditedInPlace() {
        RecyclerView.Adapter adapter = main.stepperFragment.stepList.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(main.stepperFragment.stepList, 0);
        // Binds the row at position 1 of main's step list, so the click opens the editor for that
        // existing step.
        adapter.bindViewHolder(holder, 1);
        holder.itemView.performClick();
        AddWorkoutItemActivity step = editor(main);
        // Workout id 0 is used as the one shown in main; the count proves the edit replaces the
        // step instead of adding one.
        int count = steps(0).size();

        step.colorPickerOnClick(null);
        android.app.Dialog palette = ShadowDialog.getLatestDialog();
        // Idling lays out the palette list so findViewByPosition below can return a row.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView colors = palette.findViewById(R.id.color_palette);
        RecyclerView.ViewHolder current = colors.getAdapter().createViewHolder(colors, 0);
        // Binding the position equal to the step's colour shows the check mark on the current
        // colour.
        colors.getAdapter().bindViewHolder(current, step.itemColor);
        assertEquals("\u2713", ((android.widget.TextView) current.itemView).getText().toString());
        // Picking position 7 closes the palette and is later read back as level 7.
        colors.getLayoutManager().findViewByPosition(7).performClick();
        assertFalse(palette.isShowing());
        step.nameSpinner.setText("Uphill");
        // "03:15" is stored as 3 * 60 + 15 = 195 seconds.
        step.durationTextView.setText("03:15");
        step.speedEditText.setText("6.5");
        step.workoutItemSaveClick(null);

        // Pausing and resuming makes main reload its intervals from storage.
        mainController.pause().resume();
        assertEquals(count, main.workoutIntervals.size());
        WorkoutStep edited = (WorkoutStep) main.workoutIntervals.get(1);
        assertEquals(1, edited.getRepeats());
        assertEquals("Uphill", edited.getDisplayName());
        assertEquals(195, edited.getDuration());
        assertEquals(6.5, edited.getSpeedValue(), 0);
        assertEquals(7, edited.getResistanceLevel());
    }

    @Test
    public void emptyNamesAndZeroDurationAreRefused() {
        WorkoutsActivity list = openWorkouts();
        int workouts = list.workouts.size();
        list.newWorkoutClick(null);
        // A name of only spaces is refused: a toast appears, the dialog stays open, no preset is
        // stored and no editor starts.
        AlertDialog dialog = nameDialog("   ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.validation_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(workouts, realm.where(Preset.class).findAll().size());
        assertNull(shadowOf(list).getNextStartedActivity());

        action(list, "Beginner", 1);
        AddWorkoutItemActivity step = editor(list);
        int count = steps(0).size();
        step.nameSpinner.setText(" ");
        step.workoutItemSaveClick(null);
        assertEquals(step.getString(R.string.validation_name_empty), ShadowToast.getTextOfLatestToast());
        step.nameSpinner.setText("Run");
        // A duration of "00:00" is refused with its own toast, and the editor stays open.
        step.durationTextView.setText("00:00");
        step.workoutItemSaveClick(null);
        assertEquals(step.getString(R.string.validation_duration_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(step.isFinishing());
        assertEquals(count, steps(0).size());
    }

    /**
     * Export and import both start the file picker for a result; the picker is built, but its
     * screen is bypassed and the result is made here. Returns the toast text the list shows after
     * handling it.
     */
    private static String pickResult(WorkoutsActivity list, File file) {
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CustomFilePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        Robolectric.buildActivity(CustomFilePickerActivity.class, request.intent).setup();
        // the picker answers with its FileProvider's "/root/…" URI of the picked file
        Intent result = new Intent().setData(FileProvider.getUriForFile(list, list.getPackageName() + ".provider", file));
        assertTrue(result.getData().getPath().startsWith("/root/"));
        // Delivering RESULT_OK with the file URI makes the list export to it or import from it.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, result);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Joins the step fields an export carries, so two steps compare equal without their ids or
     * parent workout.
     */
    private static String row(WorkoutStep s) {
        return s.getDisplayName() + "," + s.getDuration() + "," + s.getResistanceLevel() + "," + s.getSpeedValue() + "," + s.getIncline();
    }

    @Test
    public void exportedWorkoutImportsUnderUniqueName() {
        WorkoutsActivity list = openWorkouts();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Export is given the cache directory; the imports below read Base.csv from there.
        action(list, "Base", 2);
        assertEquals(list.getString(R.string.export_success), pickResult(list, dir));
        // Each import of the same file takes the next free suffix, first Base(1), then Base(2).
        for (String name : new String[] {"Base(1)", "Base(2)"}) {
            list.importWorkoutClick(null);
            assertEquals(list.getString(R.string.import_success), pickResult(list, new File(dir, "Base.csv")));
            Preset copy = list.workouts.get(row(list, name));
            assertFalse(copy.isActive());
            // The test takes id 1 to be the exported Base workout and compares its steps one by
            // one with the copy's.
            List<WorkoutStep> a = steps(1), b = steps(copy.getId());
            assertEquals(a.size(), b.size());
            for (int i = 0; i < a.size(); i++) {
                assertEquals(row(a.get(i)), row(b.get(i)));
            }
        }
    }

    @Test
    public void importFillsRowDefaultsAndSkipsOtherRows() throws Exception {
        WorkoutsActivity list = openWorkouts();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Mixed.csv");
        try (FileWriter w = new FileWriter(file)) {
            // Trace of the rows: the first has bad values everywhere and becomes step 0 named
            // "Error" with 10 seconds and all zeros. The quoted name keeps its comma, and "7,5" is
            // read as speed 7.5. The three-field row is skipped, and "fast" becomes speed 0. That
            // leaves 4 steps.
            w.write("INDEX,NAME,DURATION(SEC),COLOR(0-8),SPEED,INCLINE\n"
                    + "-3, ,0,9,-2,1.5\n"
                    + "1,\"Hill, steep\",90,4,\"7,5\",6\n"
                    + "2,Short row,60\n"
                    + "3,Walk,60,1,fast,0\n"
                    + "4,Jog,60,2,8,0\n");
        }
        list.importWorkoutClick(null);
        assertEquals(list.getString(R.string.import_success), pickResult(list, file));
        // The imported workout is named after the file, without ".csv".
        List<WorkoutStep> steps = steps(list.workouts.get(row(list, "Mixed")).getId());
        assertEquals(4, steps.size());
        WorkoutStep fixed = steps.get(0), hill = steps.get(1);
        assertEquals(0, fixed.getRepeats());
        assertEquals("Error", fixed.getDisplayName());
        assertEquals(10, fixed.getDuration());
        assertEquals(0, fixed.getResistanceLevel());
        assertEquals(0.0, fixed.getSpeedValue(), 0);
        assertEquals(0, fixed.getIncline());
        assertEquals("Hill, steep", hill.getDisplayName());
        assertEquals(7.5, hill.getSpeedValue(), 0);
        assertEquals(4, hill.getResistanceLevel());
        assertEquals(6, hill.getIncline());
        assertEquals(0.0, steps.get(2).getSpeedValue(), 0); // a speed that is no number is 0 too
        assertEquals("Jog", steps.get(3).getDisplayName());

        try (FileWriter w = new FileWriter(file)) {
            // A header other than the step header is rejected with a format error, and no workout
            // is added.
            w.write("DATE,DURATION,CALORIES\n1,2,3\n");
        }
        int workouts = list.workouts.size();
        list.importWorkoutClick(null);
        assertEquals(list.getString(R.string.import_error) + ". " + list.getString(R.string.import_wrong_format_error),
                pickResult(list, file));
        assertEquals(workouts, list.workouts.size());
    }
}
