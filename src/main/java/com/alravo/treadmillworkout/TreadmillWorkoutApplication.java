/*
 * Sets up the app at process start and fills the default Realm with the built-in workout presets.
 * onCreate loads the default shared preferences and installs the default Realm configuration, then
 * calls seedDefaultPrograms. That method may import a legacy history file, runs a one-time
 * locale-based preset cleanup, and then creates each missing preset with primary keys 0 to 6
 * inside one write transaction. Each seed method creates one Preset and its steps through
 * addWorkoutInterval. The static instance and the Billing object are set up when the Application
 * object is constructed, before onCreate runs.
 */
package com.alravo.treadmillworkout;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.history.LegacyHistoryFile;
import app.history.HistoryEntry;
import app.workout.WorkoutRecord;
import app.workout.Preset;
import app.workout.WorkoutStep;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import org.solovyev.android.checkout.Billing;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TreadmillWorkoutApplication extends Application {

    /**
     * Assigned in the constructor, so it is non-null as soon as the Application object exists,
     * though onCreate may not have run yet.
     */
    public static TreadmillWorkoutApplication instance;
    /**
     * Null until onCreate assigns it; migratePresetFlag dereferences it, so seeding must not start
     * before that assignment.
     */
    public SharedPreferences preferences;
    /**
     * Built during field initialisation with this as the context, which is before onCreate has
     * run; the anonymous configuration supplies the licence key through getPublicKey.
     */
    public final Billing billing =
            new Billing(
                    this, new Billing.DefaultConfiguration() {
                        @Override
                        public String getPublicKey() {
                            return "YOUR_GOOGLE_PLAY_LICENSE_KEY";
                        }
                    });

    public TreadmillWorkoutApplication() {
        instance = this;
    }

    /**
     * Must run inside an open write transaction, because realm.createObject needs one. The index
     * argument is stored through assignRepeats and the level argument through assignResistance.
     * The step is tied to its preset only through assignPreset, which points from step to preset.
     */
    public static void addWorkoutInterval(Realm realm, Preset workout, int index,
                                              int duration, String name, double speed, double maxSpeed,
                                              int incline, int level) {
        WorkoutStep workoutStep = realm.createObject(WorkoutStep.class);
        workoutStep.assignRepeats(index);
        workoutStep.assignDuration(duration);
        workoutStep.assignName(name);
        workoutStep.assignSpeed(speed);
        workoutStep.assignMaxSpeed(maxSpeed);
        workoutStep.assignIncline(incline);
        workoutStep.assignResistance(level);
        workoutStep.assignPreset(workout);
    }

    /**
     * Builds a new mutable list of the five donation product ids on every call, so callers may
     * change the returned list without affecting later calls.
     */
    public static List<String> getDonationProductIds() {
        final List<String> list = new ArrayList<>();

        list.addAll(Arrays.asList(
                "treadmill_donate_1",
                "treadmill_donate_2",
                "treadmill_donate_3",
                "treadmill_donate_4",
                "treadmill_donate_5"));

        return list;
    }

    /**
     * Runs once from onCreate on the calling thread, and the order of its steps matters.
     * migrateLegacyHistory and migratePresetFlag each open and commit their own transaction, so
     * both must finish before the outer beginTransaction below. Realm refuses to begin a write
     * transaction while one is already open on the same instance.
     */
    public final void seedDefaultPrograms() {
        final Realm realm = Realm.getDefaultInstance();

        // True when any one of presets 0 to 5 is missing, not only when all are missing. For
        // example, an install that has 0 to 4 but lacks 5 still sets this and re-runs the history
        // import.
        boolean hadNoFixtures = !(hasProgram(0L) && hasProgram(1L) &&
                hasProgram(2L) && hasProgram(3L) &&
                hasProgram(4L) && hasProgram(5L));

        if (hadNoFixtures) {
            migrateLegacyHistory(realm);
        }

        // Any exception from the locale migration is swallowed so that app start-up continues to
        // the seeding step.
        try {
            this.migratePresetFlag(realm);
        } catch (Exception ex) {

        }

        // One transaction covers every seed below, so all the missing presets are committed
        // together at the end of the method.
        realm.beginTransaction();

        // Each hasProgram check is needed because createObject with a primary key that already
        // exists throws; only missing ids are created.
        if (!hasProgram(0L)) {
            this.seedBeginnerProgram(realm);
        }

        if (!hasProgram(1L)) {
            this.seedBaseProgram(realm);
        }

        if (!hasProgram(2L)) {
            this.seedAdvancedProgram(realm);
        }

        if (!hasProgram(3L)) {
            this.seedMountainHikeProgram(realm);
        }

        if (!hasProgram(4L)) {
            this.seedTabataProgram(realm);
        }

        // Preset 6 is checked only inside this branch. It is therefore seeded only when preset 5
        // is also missing; if 5 exists and 6 does not, 6 is not created.
        if (!hasProgram(5L)) {
            this.seedCardioProgram(realm);

            if (!hasProgram(6L)) {
                this.seedCustomProgram(realm);
            }
        }

        realm.commitTransaction();
        // Releases the instance opened at the start of the method; hasProgram opens and closes its
        // own instances separately.
        realm.close();
    }

    /**
     * Imports old history entries as WorkoutRecord objects in a transaction of its own, so it must
     * not be called while the given realm is already in a write transaction.
     */
    public final void migrateLegacyHistory(Realm realm) {
        ArrayList<HistoryEntry> history = null;

        // If the read throws, or returns null or an empty list, the method returns before touching
        // Realm or deleting anything.
        try {
            history = LegacyHistoryFile.read(getApplicationContext());
        } catch (Exception ignored) {
            return;
        }

        if (history == null || history.size() == 0)
            return;

        realm.beginTransaction();

        for (HistoryEntry oldEntry : history) {
            WorkoutRecord newEntry = realm.createObject(WorkoutRecord.class);
            newEntry.assignCalories(oldEntry.calories);
            newEntry.assignDate(oldEntry.date);
            // The stored duration is the sum of the four legacy time fields. For example, warm-up
            // 300, jogging 600, sprint 120 and walking 60 give 1080.
            newEntry.assignDuration(oldEntry.joggingTime + oldEntry.sprintTime + oldEntry.walkingTime + oldEntry.warmUpTime);
        }

        realm.commitTransaction();

        // The file is deleted only after a successful commit, and any exception during the delete
        // is ignored; File.delete itself reports failure by returning false, and that result is
        // not checked.
        try {
            // remove the old history file
            Context ctx = getApplicationContext();
            File file = new File(ctx.getFilesDir(), "historyNew");
            file.delete();
        } catch (Exception e) {
        }
    }

    // One-time migration: for Russian-language users the stored presets are deleted
    public final void migratePresetFlag(Realm realm) {
        if (realm == null)
            return;

        // Despite its name, the local is true once the migration has already been recorded, and in
        // that case the method returns at once.
        boolean needed = preferences.getBoolean("migration_2_3_2", false);

        if (needed)
            return;

        final Locale current = Locale.getDefault();

        if (current == null || current.getLanguage() == null)
            return;

        // For any language other than ru, only the flag is written and no presets are touched. The
        // comparison lowercases the language code first, so a code in another case still matches.
        if (!current.getLanguage().toLowerCase().equals("ru")) {
            SharedPreferences.Editor e = preferences.edit();
            if (e != null) {
                e.putBoolean("migration_2_3_2", true);
                e.apply();

                return;
            }
        }

        realm.beginTransaction();

        // Deletes every Preset whose active field is true. Because seeding runs after this,
        // presets 0 to 5 are then re-created from the current string resources. Preset 6 is stored
        // with active false, so it survives the delete and is not re-created.
        RealmQuery<Preset> query = realm.where(Preset.class);

        query.equalTo("active", Boolean.TRUE);
        query.findAll().deleteAllFromRealm();

        realm.commitTransaction();

        SharedPreferences.Editor e = preferences.edit();
        if (e != null) {
            // The flag is written only after the delete has committed, so if the delete throws,
            // the migration runs again on the next launch.
            e.putBoolean("migration_2_3_2", true);
            e.apply();
        }
    }

    /**
     * Creates preset 2 with 18 steps, indexed 0 to 17. The three jogging–sprint blocks add up to
     * 60 minutes including the 5-minute warm-up and cool-down: 5+4+4+3+3+3+3, then 3+2+2+3+4, then
     * 4+3+3+3+3+5. The arguments after the name are speed, max speed, incline and level.
     */
    public final void seedAdvancedProgram(Realm realm) {
        Preset hardWorkout = realm.createObject(
                Preset.class, 2);
        hardWorkout.assignName(getString(R.string.workout_program_advanced));
        hardWorkout.assignDescription(getString(R.string.description_advanced));
        hardWorkout.assignActive(true);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 0, 5 * 60, getString(R.string.workoutWarmUp), 3, 7, 0, 0);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 1, 4 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 2, 4 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 3, 3 * 60, getString(R.string.workoutSprint), 9, 14, 2, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 4, 3 * 60, getString(R.string.workoutSprint), 9, 14, 4, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 5, 3 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 6, 3 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 7, 3 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 8, 2 * 60, getString(R.string.workoutSprint), 9, 14, 2, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 9, 2 * 60, getString(R.string.workoutSprint), 9, 14, 4, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 10, 3 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 11, 4 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 12, 4 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 13, 3 * 60, getString(R.string.workoutSprint), 9, 14, 2, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 14, 3 * 60, getString(R.string.workoutSprint), 9, 14, 4, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 15, 3 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 16, 3 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, hardWorkout, 17, 5 * 60, getString(R.string.workoutCoolDown), 3, 7, 0, 0);
    }

    /**
     * Creates preset 1 with 15 steps and a 7-minute warm-up. It has two jogging–sprint blocks
     * split by a 1-minute walk, for 45 minutes in all: 7+4+4+2+2+2+2+1+4+4+2+2+2+2+5.
     */
    public final void seedBaseProgram(Realm realm) {
        Preset workout = realm.createObject(
                Preset.class, 1);
        workout.assignName(getString(R.string.workout_program_base));
        workout.assignDescription(getString(R.string.description_base));
        workout.assignActive(true);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 0, 7 * 60, getString(R.string.workoutWarmUp), 3, 7, 0, 0);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 1, 4 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 2, 4 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 3, 2 * 60, getString(R.string.workoutSprint), 9, 14, 2, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 4, 2 * 60, getString(R.string.workoutSprint), 9, 14, 4, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 5, 2 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 6, 2 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 7, 1 * 60, getString(R.string.workoutWalking), 3, 7, 0, 1);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 8, 4 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 9, 4 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 10, 2 * 60, getString(R.string.workoutSprint), 9, 14, 2, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 11, 2 * 60, getString(R.string.workoutSprint), 9, 14, 4, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 12, 2 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 13, 2 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 14, 5 * 60, getString(R.string.workoutCoolDown), 3, 7, 0, 0);
    }

    /**
     * Creates preset 0 with 15 steps. The 30 entries are half-minute jogs, giving 30 minutes in
     * all: 10+2+2+1+1+0.5+0.5+1+2+2+1+1+0.5+0.5+5.
     */
    public final void seedBeginnerProgram(Realm realm) {
        Preset workout = realm.createObject(
                Preset.class, 0);
        workout.assignName(getString(R.string.workout_program_beginner));
        workout.assignDescription(getString(R.string.description_beginner));
        workout.assignActive(true);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 0, 10 * 60, getString(R.string.workoutWarmUp), 3, 7, 0, 0);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 1, 2 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 2, 2 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 3, 1 * 60, getString(R.string.workoutSprint), 9, 14, 2, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 4, 1 * 60, getString(R.string.workoutSprint), 9, 14, 4, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 5, 30, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 6, 30, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 7, 1 * 60, getString(R.string.workoutWalking), 3, 7, 0, 1);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 8, 2 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 9, 2 * 60, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 10, 1 * 60, getString(R.string.workoutSprint), 9, 14, 2, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 11, 1 * 60, getString(R.string.workoutSprint), 9, 14, 4, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 12, 30, getString(R.string.workoutJogging), 7, 9, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 13, 30, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 14, 5 * 60, getString(R.string.workoutCoolDown), 3, 7, 0, 0);
    }

    /**
     * Creates preset 5 with three steps: a 5-minute warm-up, 30 minutes of jogging and a 5-minute
     * cool-down, 40 minutes in total.
     */
    public final void seedCardioProgram(Realm realm) {
        Preset workout = realm.createObject(
                Preset.class, 5);
        workout.assignName(getString(R.string.workout_program_cardio));
        workout.assignDescription(getString(R.string.description_cardio));
        workout.assignActive(true);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 0, 5 * 60, getString(R.string.workoutWarmUp), 3, 7, 0, 0);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 1, 30 * 60, getString(R.string.workoutJogging), 7, 9, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 2, 5 * 60, getString(R.string.workoutCoolDown), 3, 7, 0, 0);

    }

    /**
     * Creates preset 6 with active set to false and no description. It has six one-minute steps,
     * each with max speed 0, and its levels step up from 0 to 5. With active false,
     * migratePresetFlag's delete query does not match it.
     */
    public final void seedCustomProgram(Realm realm) {
        Preset workout = realm.createObject(
                Preset.class, 6);
        workout.assignName(getString(R.string.custom_workout_activity_title));
        workout.assignActive(false);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 0, 60, getString(R.string.workoutWarmUp), 3, 0, 0, 0);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 1, 60, getString(R.string.workoutWalking), 5, 0, 0, 1);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 2, 60, getString(R.string.workoutJogging), 7, 0, 0, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 3, 60, getString(R.string.workoutSprint), 9, 0, 2, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 4, 60, getString(R.string.workoutSprint), 9, 0, 4, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 5, 60, getString(R.string.workoutCoolDown), 3, 0, 0, 5);
    }

    /**
     * Creates preset 3: a 5-minute warm-up, then 11 alternating steps and a 5-minute cool-down.
     * There are six 40-unit recovery jogs at incline 1 between five 60-unit climbs whose incline
     * runs 3, 5, 7, 5, 3. That gives 6 × 40 + 5 × 60 = 540, plus 600 for the warm-up and
     * cool-down, 1140 in total, which is 19 minutes.
     */
    public final void seedMountainHikeProgram(Realm realm) {
        Preset workout = realm.createObject(
                Preset.class, 3);
        workout.assignName(getString(R.string.workout_program_mountain_hike));
        workout.assignDescription(getString(R.string.description_mountain_hike));
        workout.assignActive(true);


        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 0, 5 * 60, getString(R.string.workoutWarmUp), 3, 7, 0, 0);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 1, 40, getString(R.string.workoutJogging), 7, 9, 1, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 2, 60, getString(R.string.workoutJogging), 7, 9, 3, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 3, 40, getString(R.string.workoutJogging), 7, 9, 1, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 4, 60, getString(R.string.workoutJogging), 7, 9, 5, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 5, 40, getString(R.string.workoutJogging), 7, 9, 1, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 6, 60, getString(R.string.workoutJogging), 7, 9, 7, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 7, 40, getString(R.string.workoutJogging), 7, 9, 1, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 8, 60, getString(R.string.workoutJogging), 7, 9, 5, 4);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 9, 40, getString(R.string.workoutJogging), 7, 9, 1, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 10, 60, getString(R.string.workoutJogging), 7, 9, 3, 3);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 11, 40, getString(R.string.workoutJogging), 7, 9, 1, 2);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 12, 5 * 60, getString(R.string.workoutCoolDown), 3, 7, 0, 0);
    }

    /**
     * Creates preset 4: a 5-minute warm-up, eight rounds of a 20-unit sprint followed by a 10-unit
     * rest, and a 2-minute cool-down. That gives 300 + 8 × 30 + 120 = 660, which is 11 minutes.
     * Rest steps use speed 0, max speed 0 and level 6.
     */
    public final void seedTabataProgram(Realm realm) {
        Preset workout = realm.createObject(
                Preset.class, 4);
        workout.assignName(getString(R.string.workout_program_tabata));
        workout.assignDescription(getString(R.string.description_tabata));
        workout.assignActive(true);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 0, 5 * 60, getString(R.string.workoutWarmUp), 3, 7, 0, 0);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 1, 20, getString(R.string.workoutSprint), 9, 14, 3, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 2, 10, getString(R.string.workoutRest), 0, 0, 3, 6);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 3, 20, getString(R.string.workoutSprint), 9, 14, 3, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 4, 10, getString(R.string.workoutRest), 0, 0, 3, 6);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 5, 20, getString(R.string.workoutSprint), 9, 14, 3, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 6, 10, getString(R.string.workoutRest), 0, 0, 3, 6);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 7, 20, getString(R.string.workoutSprint), 9, 14, 3, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 8, 10, getString(R.string.workoutRest), 0, 0, 3, 6);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 9, 20, getString(R.string.workoutSprint), 9, 14, 3, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 10, 10, getString(R.string.workoutRest), 0, 0, 3, 6);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 11, 20, getString(R.string.workoutSprint), 9, 14, 3, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 12, 10, getString(R.string.workoutRest), 0, 0, 3, 6);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 13, 20, getString(R.string.workoutSprint), 9, 14, 3, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 14, 10, getString(R.string.workoutRest), 0, 0, 3, 6);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 15, 20, getString(R.string.workoutSprint), 9, 14, 3, 5);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 16, 10, getString(R.string.workoutRest), 0, 0, 3, 6);

        TreadmillWorkoutApplication.addWorkoutInterval(realm, workout, 17, 2 * 60, getString(R.string.workoutCoolDown), 3, 7, 0, 0);
    }

    /**
     * Opens and closes its own default instance on each call, so it works both outside and inside
     * seedDefaultPrograms' transaction; findFirst returns null when no Preset has that id.
     */
    public final boolean hasProgram(long id) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Preset> query = realm.where(Preset.class);
        query.equalTo("id", id);

        boolean found = query.findFirst() != null;
        realm.close();
        return found;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before seedDefaultPrograms runs, because migratePresetFlag reads these
        // preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Realm.init and setDefaultConfiguration must both come before the first
        // Realm.getDefaultInstance call, which happens inside seedDefaultPrograms.
        Realm.init(this);
        RealmConfiguration configuration =
                new RealmConfiguration.Builder()
                        .build();

        Realm.setDefaultConfiguration(configuration);

        // Seeding runs on the thread that calls onCreate, so every check, migration and insert
        // above finishes before onCreate returns.
        seedDefaultPrograms();
    }
}
