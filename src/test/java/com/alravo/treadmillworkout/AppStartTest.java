/*
 * Checks what the application's start leaves behind: the built-in programs seeded into the Realm
 * store, a legacy JSON history file turned into workout records, and a locale-gated migration that
 * reseeds programs. It also checks which workout the main screen then loads and how its steps
 * read. Robolectric creates the application, and so runs its start, before each test. Tests that
 * call onCreate again are checking a second start on the same files directory. The static helpers
 * query the default Realm and are shared by all tests.
 */
package com.alravo.treadmillworkout;

import android.content.Intent;
import android.preference.PreferenceManager;

import app.fitness.workout.runner.stepper.StepItem;
import app.history.HistoryEntry;
import app.workout.Preset;
import app.workout.WorkoutRecord;
import app.workout.WorkoutStep;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start seeds and migrates the store; the main screen shows a workout. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The application Robolectric built for this test; its start has already run, so the store is
     * seeded when a test begins.
     */
    final TreadmillWorkoutApplication app = (TreadmillWorkoutApplication) RuntimeEnvironment.getApplication();

    static List<WorkoutStep> steps(long presetId) {
        // Orders by the repeats field, which the first test shows runs 0, 1, 2, … along a program,
        // so the list comes back in step order.
        return Realm.getDefaultInstance().where(WorkoutStep.class).equalTo("preset.id", presetId).findAll().sort("repeats", Sort.ASCENDING);
    }

    static int count(Class<? extends io.realm.RealmModel> type) {
        return Realm.getDefaultInstance().where(type).findAll().size();
    }

    @Test
    public void firstStartSeedsProgramsOnceAndKeepsThemInTheFile() {
        // The built-in programs use ids 0 to 6.
        for (long id = 0; id <= 6; id++) {
            assertTrue("program " + id, app.hasProgram(id));
        }
        List<WorkoutStep> beginner = steps(0);
        int total = 0;
        for (int i = 0; i < beginner.size(); i++) {
            assertEquals(i, beginner.get(i).getRepeats());
            total += beginner.get(i).getDuration();
        }
        // The beginner program has 15 steps that add up to 1800 s.
        assertEquals(15, beginner.size());
        assertEquals(1800, total);
        // Counts taken before the second start; equal counts afterwards show that seeding is
        // skipped when the data is already there.
        int presets = count(Preset.class), allSteps = count(WorkoutStep.class);

        app.onCreate(); // a second start reads the same data back from the files dir

        assertEquals(presets, count(Preset.class));
        assertEquals(allSteps, count(WorkoutStep.class));
        assertEquals(15, steps(0).size());
    }

    @Test
    public void legacyHistoryFileBecomesRecordsOnAFreshStore() throws Exception {
        HistoryEntry old = new HistoryEntry(new Date(1_500_000_000_000L), 0, 321);
        // These four parts add up to 600 + 120 + 60 + 300 = 1080 s, the duration the migrated
        // record must carry.
        old.warmUpTime = 600;
        old.joggingTime = 120;
        old.walkingTime = 60;
        old.sprintTime = 300;
        File legacy = new File(app.getFilesDir(), "historyNew");
        try (FileWriter writer = new FileWriter(legacy)) {
            writer.write(new Gson().toJson(Arrays.asList(old)));
        }
        // Deleting the Realm file makes the next start meet an empty store beside the legacy file,
        // which is the case where the migration runs.
        assertTrue(new File(app.getFilesDir(), "default.realm").delete()); // as on an update from an old version

        app.onCreate();

        List<WorkoutRecord> records = Realm.getDefaultInstance().where(WorkoutRecord.class).findAll();
        assertEquals(1, records.size());
        assertEquals(1080, records.get(0).getDuration());
        assertEquals(321, records.get(0).getCalories());
        // The stored date is compared after dropping its milliseconds, so only whole seconds must
        // survive the migration.
        assertEquals(1_500_000_000_000L, records.get(0).getDate().getTime() / 1000 * 1000);
        // The legacy file is removed once migrated, so a later start won't import it again.
        assertFalse(legacy.exists());
        assertTrue(app.hasProgram(0));
    }

    @Test
    public void russianMigrationReseedsBuiltInPresetsWithoutTheirOldSteps() {
        assertTrue(app.preferences.getBoolean("migration_2_3_2", false)); // other locales only set the flag
        Locale locale = Locale.getDefault();
        // The default locale is switched only around onCreate and restored in finally, so later
        // tests keep their locale. Clearing the flag first makes this start run the migration
        // again.
        try {
            Locale.setDefault(new Locale("ru"));
            app.preferences.edit().putBoolean("migration_2_3_2", false).commit();
            app.onCreate();
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(app.preferences.getBoolean("migration_2_3_2", false));
        for (long id = 0; id <= 6; id++) {
            assertTrue("program " + id, app.hasProgram(id));
        }
        // After the reseed each built-in program holds its steps once, not doubled: 15 for program
        // 0, 18 for program 4 and 6 for program 6.
        assertEquals(15, steps(0).size());
        assertEquals(18, steps(4).size());
        assertEquals(6, steps(6).size());
    }

    static MainActivity launch() {
        // setup() runs create, start, resume and visible, so the stepper is filled before the test
        // reads it.
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void mainScreenOpensOnTheLastWorkoutWithItsSteps() {
        // LastWorkoutId picks which program the main screen opens on; 4 is the one titled Tabata.
        app.preferences.edit().putLong("LastWorkoutId", 4L).commit();
        MainActivity activity = launch();
        assertEquals("Tabata", activity.infoButton.getText().toString());
        List<StepItem> items = activity.stepperFragment.stepAdapter.items;
        assertEquals(18, items.size());
        // Item 1 is a sprint step. A speed shows as a range with its unit, then the step time as
        // mm:ss, and the incline sits in its own field.
        assertEquals("Sprint, 9 - 14 km/h, 00:20", items.get(1).summary);
        assertEquals("Incline: 3", items.get(1).incline);
        assertEquals("Rest, 00:10", items.get(2).summary);
        assertEquals(18, activity.stepperFragment.stepList.getAdapter().getItemCount());
    }

    @Test
    public void missingLastWorkoutFallsBackToWorkoutZero() {
        // 999 matches no preset, so the screen falls back to program 0 and writes 0 back to the
        // preference.
        app.preferences.edit().putLong("LastWorkoutId", 999L).commit();
        MainActivity activity = launch();
        assertEquals("Beginner", activity.infoButton.getText().toString());
        assertEquals(0L, activity.workoutId);
        assertEquals(0L, app.preferences.getLong("LastWorkoutId", -1));
        assertEquals(15, activity.stepperFragment.stepAdapter.items.size());
    }

    @Test
    public void milesConvertOnlyTheBuiltInPrograms() {
        // Speed unit "1" selects miles. The first beginner step's km/h range is shown converted to
        // mph with one decimal.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("general_speed_unit_list", "1").commit();
        assertEquals("Warm up, 1.9 - 4.3 mph, 10:00", launch().stepperFragment.stepAdapter.items.get(0).summary);
        app.preferences.edit().putLong("LastWorkoutId", 6L).commit();
        // Program 6's first step shows its stored number with the mph label.
        assertEquals("Warm up, 3 mph, 01:00", launch().stepperFragment.stepAdapter.items.get(0).summary);
    }
}
