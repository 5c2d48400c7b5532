/*
 * Runs a small custom workout on the main screen and checks what each control does to the runner's
 * state, time, step list and saved record. Under the paused looper, time moves only when a test
 * idles it, so idle(n) stands for n seconds. click() and tap() idle at once, so work posted by a
 * click finishes before the test asserts. Before each test a two-step preset is stored and set as
 * the last workout, so start() opens on it. running() adds the tap and the five-second countdown.
 */
package com.alravo.treadmillworkout;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.billing.PurchaseState;
import app.fitness.workout.helper.AdsPresenter;
import app.fitness.workout.runner.WorkoutRunner;
import app.fitness.workout.runner.stepper.StepItem;
import app.workout.Preset;
import app.workout.WorkoutRecord;

import com.alravo.treadmillworkout.services.WorkoutNotificationService;
import com.alravo.treadmillworkout.workoutsactivities.workouts.WorkoutsActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Field;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Running a workout on the main screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRunTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    ActivityController<MainActivity> controller;

    /** A workout of two 60 s steps: walking 4 km/h at 5 % incline, then running 10 km/h at 2 %. */
    @Before
    public void twoStepWorkout() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Id 100 lies outside the built-in ids 0 to 6, so this preset doesn't replace a seeded
        // one.
        Preset preset = realm.createObject(Preset.class, 100L);
        preset.assignName("Test run");
        TreadmillWorkoutApplication.addWorkoutInterval(realm, preset, 0, 60, "Walk", 4, 0, 5, 1);
        TreadmillWorkoutApplication.addWorkoutInterval(realm, preset, 1, 60, "Run", 10, 0, 2, 2);
        realm.commitTransaction();
        // LastWorkoutId makes the main screen open on this preset, and the 80 kg weight feeds the
        // calorie sums checked later.
        prefs.edit().putLong("LastWorkoutId", 100L).putString("general_weight", "80").commit();
        // stored is static, so entries left by an earlier test are cleared here.
        HistoryClient.stored.clear();
    }

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The app started, the progress area tapped, the 5 s countdown over. */
    MainActivity running() {
        MainActivity a = start();
        tap(a);
        idle(6);
        // 6 s covers the five-second countdown with a second to spare.
        assertEquals(WorkoutRunner.State.RUNNING, a.workoutRunner.state);
        return a;
    }

    static void idle(int seconds) {
        // idleFor advances the paused looper's clock, firing every timer due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void tap(MainActivity a) {
        click(a, R.id.workoutProgress);
    }

    static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<StepItem> items(MainActivity a) {
        return a.stepperFragment.stepAdapter.items;
    }

    static WorkoutRecord record() {
        return Realm.getDefaultInstance().where(WorkoutRecord.class).findFirst();
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countdownCancelsOrStartsTheRunThatMarksAndAnnouncesEachStep() {
        // Vibration and all voice prompts are turned on, so a step's start can be checked by what
        // is spoken and felt.
        prefs.edit().putBoolean("pref_general_vibrate", true).putBoolean("pref_general_voice_prompts", true)
                .putBoolean("pref_general_voice_prompts_interval_speed", true)
                .putBoolean("pref_general_voice_prompts_interval_incline", true).commit();
        MainActivity a = start();
        tap(a);
        idle(2);
        // Two seconds into the five-second countdown, the text shows 3.
        assertEquals("3", text(a, R.id.countdownText));
        click(a, R.id.workoutCountDownCancel);
        // Idling past the countdown's end shows that the cancelled countdown never starts the run.
        // With no workouts list behind it, cancel starts no activity.
        idle(10);
        assertEquals(WorkoutRunner.State.STOPPED, a.workoutRunner.state);
        assertEquals(app.getString(R.string.tap_to_start), text(a, R.id.countdownText));
        assertNull(shadowOf(a).getNextStartedActivity());

        tap(a);
        idle(6);
        assertEquals(WorkoutRunner.State.RUNNING, a.workoutRunner.state);
        assertTrue(items(a).get(0).active);
        String spoken = shadowOf(a.textToSpeech).getLastSpokenText();
        // The prompt names the step, speaks its speed and ends with the incline, because both
        // interval prompts are on.
        assertTrue(spoken, spoken.startsWith("Walk, ") && spoken.contains("4") && spoken.endsWith("Incline: 5"));
        // The step's start vibrates for 300 ms, and the run starts the notification service.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(WorkoutNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        idle(60);
        // After 60 s the first step ends: it is marked completed and no longer active, while the
        // second becomes active and is announced.
        assertEquals("01:00", text(a, R.id.elapsedTimeText));
        assertTrue(items(a).get(1).active);
        assertFalse(items(a).get(0).active);
        assertTrue(items(a).get(0).completed);
        // the finished row shows faded at once, not only after scrolling
        assertEquals(0.5f, a.stepperFragment.stepList.findViewHolderForAdapterPosition(0).itemView.getAlpha(), 0f);
        assertTrue(shadowOf(a.textToSpeech).getLastSpokenText().startsWith("Run, "));
    }

    @Test
    public void cancellingACountdownStartedFromTheWorkoutsListGoesBackThere() {
        MainActivity a = start();
        // An intent with a Workout extra, as the workouts list sends, loads that program and
        // starts a countdown whose cancel button is visible.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("Workout", 0L));
        idle(1);
        assertEquals(0L, a.workoutId);
        assertEquals(View.VISIBLE, a.findViewById(R.id.workoutCountDownCancel).getVisibility());
        click(a, R.id.workoutCountDownCancel);
        // Cancelling that countdown goes back to the workouts list and leaves the runner stopped.
        assertEquals(WorkoutsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WorkoutRunner.State.STOPPED, a.workoutRunner.state);
    }

    @Test
    public void pauseStopsTheTimeAndBlinksUntilResumed() {
        MainActivity a = running();
        idle(5);
        click(a, R.id.fabMain);
        // fabMain opens the floating menu; fabPause then pauses the run.
        click(a, R.id.fabPause);
        assertEquals(WorkoutRunner.State.PAUSED, a.workoutRunner.state);
        // While paused the progress view runs an animation and the plus control is hidden.
        assertTrue(a.workoutRunner.progressView.getAnimation() != null);
        assertEquals(View.GONE, a.findViewById(R.id.plusControl).getVisibility());
        idle(20);
        // 20 s of paused idling add nothing, so elapsed stays at 5; after the resume, 3 s bring it
        // to 8.
        assertEquals(5, a.workoutRunner.elapsedTime());

        tap(a);
        assertEquals(WorkoutRunner.State.RUNNING, a.workoutRunner.state);
        assertNull(a.workoutRunner.progressView.getAnimation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.plusControl).getVisibility());
        idle(3);
        assertEquals(8, a.workoutRunner.elapsedTime());
    }

    static void pauses(MainActivity a, int count) {
        // Each round is one pause and one resume, so the pause tally grows by count.
        for (int i = 0; i < count; i++) {
            tap(a); // pause
            tap(a); // resume
        }
    }

    @Test
    public void interstitialOnlyOnEveryThirdPauseWhenLoadedAllowedByTimeAndNotAdFree() {
        MainActivity a = running();
        InterstitialAd ad = a.adsPresenter.interstitial;
        // Pauses 1 to 3 come while no ad is loaded.
        pauses(a, 3);
        assertFalse(ad.showing); // it never loads by itself

        // After deliver() the ad counts as loaded. Pauses 4 and 5 don't show it; pause 6, a
        // multiple of three, does.
        ad.deliver();
        pauses(a, 2); // pauses 4 and 5
        assertFalse(ad.showing);
        tap(a); // pause 6
        assertTrue(ad.showing);
        ad.close();
        // Closing the ad leaves the run paused, and the next tap resumes it.
        assertEquals(WorkoutRunner.State.PAUSED, a.workoutRunner.state);
        tap(a);

        ad.deliver(); // the next ad, asked for when the first one closed
        // Pauses 7 to 9; the ninth is a multiple of three.
        pauses(a, 3);
        assertFalse(ad.showing); // too soon after the last one
        tap(a); // pause 10, long enough
        // Idling AD_INTERVAL_MS while paused lets the minimum gap between ads pass.
        idle((int) (AdsPresenter.AD_INTERVAL_MS / 1000));
        tap(a);
        // With AD_FREE set, pause 12 shows nothing. Once it is cleared, pause 15 shows the loaded
        // ad.
        prefs.edit().putBoolean(PurchaseState.AD_FREE, true).commit();
        pauses(a, 2);
        assertFalse(ad.showing);
        prefs.edit().putBoolean(PurchaseState.AD_FREE, false).commit();
        pauses(a, 3);
        assertTrue(ad.showing);
    }

    @Test
    public void workoutsListOpensAtOnceWithoutAnAdOrAfterTheLoadedAdIsClosed() {
        MainActivity a = start();
        click(a, R.id.infoButton);
        assertEquals(WorkoutsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.adsPresenter.interstitial.deliver();
        click(a, R.id.infoButton);
        // With an ad loaded, tapping info starts nothing until the ad is closed; then the workouts
        // list opens.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.adsPresenter.interstitial.close();
        assertEquals(WorkoutsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plusAndMinusChangeWhatIsLeftOfTheStepOnlyWhileRunning() {
        MainActivity a = start();
        // Before the run starts, plus leaves the step at 60 s.
        click(a, R.id.plusControl);
        assertEquals(60, a.workoutIntervals.get(0).getDuration());

        tap(a);
        idle(6 + 10);
        click(a, R.id.plusControl);
        // Plus adds 30 s to the current step, so 60 becomes 90; with 10 s elapsed, 80000 ms
        // remain.
        assertEquals(90, a.workoutIntervals.get(0).getDuration());
        assertEquals(10, a.workoutRunner.elapsedTime());
        assertEquals(80000, a.workoutRunner.timeKeeper.remainingInStep(a.workoutRunner.elapsed, 0));
        click(a, R.id.minusControl);
        click(a, R.id.minusControl);
        // Each minus takes off 30 s: 90, then 60, then 30.
        assertEquals(30, a.workoutIntervals.get(0).getDuration());
        click(a, R.id.minusControl); // only 20 s are left: the step ends now
        // The step is cut to the 10 s already run. The runner moves to step 1, and the elapsed
        // time is unchanged.
        assertEquals(10, a.workoutIntervals.get(0).getDuration());
        assertEquals(10, a.workoutRunner.elapsedTime());
        assertEquals(1, a.workoutRunner.currentIndex);
        assertTrue(items(a).get(1).active);

        tap(a); // paused
        click(a, R.id.plusControl);
        click(a, R.id.minusControl);
        assertEquals(60, a.workoutIntervals.get(1).getDuration());
        // While paused neither control changes anything: step 1 keeps 60 s, and the total is 10 +
        // 60 = 70 s.
        assertEquals(70, a.workoutRunner.timeKeeper.total());
    }

    @Test
    public void finishConfirmedMidStepRecordsCaloriesOfTheRunPartAndHandsThemToGoogleFit() {
        prefs.edit().putBoolean("general_share_data_with_google_fit", true).commit();
        // AsyncTasks now run inline on the calling thread, so the Google Fit write ends before the
        // asserts read HistoryClient.stored.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity a = running();
        // At 90 s the whole first step and half of the second have run, which the calorie sum
        // below uses.
        idle(90);
        tap(a); // paused: the time stands while the menu and dialogs are used
        click(a, R.id.fabMain);
        click(a, R.id.fabFinish);
        // Declining the finish question keeps the run paused and writes no record.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(WorkoutRunner.State.PAUSED, a.workoutRunner.state);
        assertNull(record());

        click(a, R.id.fabMain);
        click(a, R.id.fabFinish);
        answer(DialogInterface.BUTTON_POSITIVE);
        // walking 60 s: 16.17 ml/kg/min × 80 kg × 60 s / 12000 = 6.47; running 30 of 60 s: 39.83 × 80 × 30 / 12000 = 7.97
        WorkoutRecord record = record();
        assertEquals(1, Realm.getDefaultInstance().where(WorkoutRecord.class).findAll().size());
        assertEquals(90, record.getDuration());
        // 6.47 + 7.97 = 14.44, stored as the whole number 14.
        assertEquals(14, record.getCalories());
        assertTrue(System.currentTimeMillis() - record.getDate().getTime() < 60000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The result dialog names the same 14 cal.
        assertEquals(app.getString(R.string.you_have_burn_calories) + " 14 " + app.getString(R.string.cal), message.getText().toString());

        DataPoint point = HistoryClient.stored.get(0).getDataPoints().get(0);
        assertEquals(14f, point.getValue(Field.FIELD_CALORIES).asFloat(), 0f);
        // The Google Fit data point carries the calories and spans the record's 90 s.
        assertEquals(90, point.getEndTime(TimeUnit.SECONDS) - point.getStartTime(TimeUnit.SECONDS));

        // After finishing, the runner is stopped, the timer is reset and the notification service
        // is no longer running.
        assertEquals(WorkoutRunner.State.STOPPED, a.workoutRunner.state);
        assertEquals("00:00", text(a, R.id.elapsedTimeText));
        assertFalse(WorkoutNotificationService.running);
    }

    @Test
    public void reachingTheEndPlaysTheEndBeepAndRecordsTheWholeWorkout() {
        MainActivity a = running();
        // The start beep plays when the run begins. The end beep plays only once both steps have
        // run their 120 s.
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.start_beep));
        assertFalse(shadowOf(a.soundPool).wasResourcePlayed(R.raw.end_beep));
        idle(120);
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.end_beep));
        WorkoutRecord record = record();
        // 120 s is the whole workout.
        assertEquals(120, record.getDuration());
        assertEquals(22, record.getCalories()); // 6.47 + 15.93
        assertTrue(HistoryClient.stored.isEmpty()); // Google Fit sharing is off
        assertEquals(WorkoutRunner.State.STOPPED, a.workoutRunner.state);
    }

    @Test
    public void restartConfirmedReloadsTheWorkoutWithoutARecord() {
        MainActivity a = running();
        idle(30);
        click(a, R.id.fabMain);
        click(a, R.id.fabRestart);
        // Declining the restart leaves the run going.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(WorkoutRunner.State.RUNNING, a.workoutRunner.state);
        click(a, R.id.fabMain);
        click(a, R.id.fabRestart);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(WorkoutRunner.State.STOPPED, a.workoutRunner.state);
        assertEquals("00:00", text(a, R.id.elapsedTimeText));
        // A confirmed restart stops and resets the run without saving a record.
        assertNull(record());
    }

    @Test
    public void fabMenuOpensAndClosesBackTwiceLeavesAndRotationRelaysTheScreen() {
        MainActivity a = start();
        click(a, R.id.fabMain);
        // Opening the fab menu shows the shade and the action buttons; tapping the shade hides
        // them again.
        assertEquals(View.VISIBLE, a.shadowView.getVisibility());
        assertEquals(View.VISIBLE, a.fabFinish.getVisibility());
        click(a, R.id.shadowView);
        assertEquals(View.INVISIBLE, a.shadowView.getVisibility());
        assertEquals(View.INVISIBLE, a.fabFinish.getVisibility());
        click(a, R.id.fabMain);
        // A second click on fabMain closes the menu it just opened.
        click(a, R.id.fabMain);
        assertEquals(View.INVISIBLE, a.fabPause.getVisibility());

        LinearLayout main = a.findViewById(R.id.main_linear_layout);
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange hands the new orientation to the live activity. It lays its main
        // area out side by side in landscape and stacked in portrait.
        controller.configurationChange(config);
        assertEquals(LinearLayout.HORIZONTAL, main.getOrientation());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertEquals(LinearLayout.VERTICAL, main.getOrientation());

        a.onBackPressed();
        // The first back press only warns. After 3 s that warning has lapsed, so the next press
        // warns again, and a press right after that finishes the activity.
        assertEquals(app.getString(R.string.click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        idle(3);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
