/*
 * Main workout screen: it loads a stored preset and its steps from Realm, shows them in the
 * stepper fragment and drives them through a WorkoutRunner, with a five-second countdown before
 * each start. handleIntent or the stored last workout id feeds loadWorkout, which rebuilds the
 * step list, the adapter and the runner; startCountdown, cancelCountdown, onCountdownFinished and
 * resetControls then move the screen between its countdown state and its normal controls. The
 * floating action buttons pause, restart or finish a running workout, and finishWorkout estimates
 * calories, stores a WorkoutRecord, can send the data to Google Fit and shows a summary dialog.
 * Sound, speech, Realm and the notification service are all released in onDestroy.
 */
package com.alravo.treadmillworkout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.WorkoutUtilsKt;
import app.fitness.workout.CountdownTicker;
import app.fitness.workout.FinishCancelListener;
import app.fitness.workout.FinishConfirmListener;
import app.fitness.workout.MainLayoutPostAction;
import app.fitness.workout.RestartCancelListener;
import app.fitness.workout.RestartConfirmListener;
import app.fitness.workout.countdown.CountdownView;
import app.fitness.workout.helper.AdsPresenter;
import app.fitness.workout.helper.GoogleFitHelper;
import app.workout.Preset;
import app.workout.StepInfo;
import app.workout.WorkoutRecord;
import app.workout.WorkoutStep;
import app.fitness.workout.runner.WorkoutRunner;
import app.fitness.workout.runner.stepper.StepAdapter;
import app.fitness.workout.runner.stepper.StepItem;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alravo.treadmillworkout.donate.SkusActivity;
import com.alravo.treadmillworkout.heartratezones.HeartRateZonesActivity;
import com.alravo.treadmillworkout.history.HistoryActivity;
import com.alravo.treadmillworkout.services.WorkoutNotificationService;
import com.alravo.treadmillworkout.settings.SettingsActivity;
import com.alravo.treadmillworkout.workoutperformance.stepper.StepperFragment;
import com.alravo.treadmillworkout.workoutsactivities.workouts.WorkoutsActivity;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Acts as its own popup-menu listener, countdown listener and text-to-speech init listener, so
 * these callbacks all share the fields below.
 */
public class MainActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, CountdownView.Listener, TextToSpeech.OnInitListener {


    public TextView finishToolTip;//FAB_name "Finish"
    public ImageButton settingsButton;
    public ViewGroup rootLayout;
    public SoundPool soundPool; //Start - End Beeps
    public int endBeepId, startBeepId; //Start - End Beeps
    /**
     * Confirmation dialogs opened by additionalFabClick are added here, so that finishWorkout can
     * cancel every one still open before it shows its summary.
     */
    public Vector<AlertDialog> dialogs;//any opened
    /**
     * When true, cancelling the countdown opens the workouts list. handleIntent sets it;
     * cancelCountdown clears it after use, and onDestroy clears it before cancelling.
     */
    public boolean resumeWorkoutsOnCancel;
    /**
     * Holds the timer started by startCountdown; cancelCountdown cancels it, so it must be set
     * before any cancel.
     */
    public CountDownTimer countdownTimer;
    /**
     * Cleared again by a delayed runnable 2000 ms after the first back press.
     */
    public boolean backPressedOnce = false; //For exit application after double press in 2 sec
    public TextToSpeech textToSpeech;// Text To Speech
    /**
     * Set back to 1 by loadWorkout and raised by one on each pauseWorkout call.
     */
    public int workoutRound = 1; //Round number of training
    /**
     * Id of the Preset that loadWorkout reads; it is saved as "LastWorkoutId" and read again in
     * onCreate.
     */
    public long workoutId; // current workout ID
    public Realm realm; // Realm - DB engine
    public AdsPresenter adsPresenter;
    /**
     * Detached copies of the current preset's steps, in the order loadWorkout sorts them; the
     * stepper items and the step indexes given to onStepSelected use the same order.
     */
    public List<? extends StepInfo> workoutIntervals;
    public SharedPreferences preferences;
    /**
     * Set true by startCountdown and set false by resetControls, which onCountdownFinished calls
     * before the runner starts; so in the shown code it stays true only while the countdown is on
     * screen.
     */
    public boolean workoutActive; //Set while a workout countdown or run is active
    public FloatingActionButton fabMain, fabPause, fabFinish, fabRestart;//Main FAB(+)
    public View shadowView; //shadowView for FAB
    public CountdownView countdownView;
    public TextView pauseToolTip;//FAB_name "Pause"
    public TextView restartToolTip;//FAB_name "Restart"
    public Button cancelCountdownButton;
    public TextView infoButton;
    public StepperFragment stepperFragment;
    public WorkoutRunner workoutRunner;


    /**
     * Ends the current workout. With completed false it only reloads the preset. With true it sums
     * calories over the steps up to the elapsed time, stores a record, may sync to Google Fit, and
     * shows a dialog before reloading.
     */
    public void finishWorkout(boolean completed) {
        long intervalOffset = 0;
        long workoutElapsed = workoutRunner.elapsedTime();
        long workoutId = this.workoutId;

        // Firebase Event
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putLong("WORKOUT_DURATION", workoutElapsed);
        bundle.putLong("WORKOUT_ID", workoutId);
        // The analytics event is logged before the completed check, so it is sent for both
        // finished and abandoned workouts.
        analytics.logEvent("WORKOUT_COMPLETE", bundle);


        if (!completed) {
            loadWorkout();
            return;
        }

        SharedPreferences sp = preferences;
        List<? extends StepInfo> workoutSteps = workoutIntervals;
        long elapsedTime = workoutRunner.elapsedTime();

        double calories = 0;

// CALCULATE CALORIES BURNED
        String string = sp.getString("general_weight", "75");
        // An empty or blank weight setting falls back to 75; any other value must parse as a whole
        // number, or parseInt throws NumberFormatException out of this method.
        double weight = Integer.parseInt(WorkoutUtilsKt.isNullOrEmpty(string) || WorkoutUtilsKt.isBlank(string) ? "75" : string);
        for (StepInfo info : workoutSteps) {
            double val = info.getSpeedValue();
            // The unit setting is read again for each step; value 1 makes the stored speed be
            // multiplied by 1.60934 before use, so the rest of the loop works from the converted
            // value.
            if (Integer.parseInt(sp.getString("general_speed_unit_list", "0")) == 1) {
                val *= 1.60934;
            }  // kph
// Optimal Speed (m/min):
            double speedMpM = 16.6667 * val;
            // Below 80 m/min the grade term has the larger coefficient (1.8) and the speed term
            // the smaller (0.1); at 80 and above they become 0.9 and 0.2. For example, 6 kph gives
            // 16.6667 * 6 ≈ 100 m/min, which takes the second set: v04 = 90, v11 = 20.
            double v11;
            double v04;
            if (speedMpM < 80.0) {
                v04 = 1.8 * speedMpM;
                v11 = 0.1 * speedMpM;
            } else {
                v04 = 0.9 * speedMpM;
                v11 = 0.2 * speedMpM;
            }
            // VO2 (ml/kg/min)
            double vo2 = v04 * WorkoutUtilsKt.toFraction(info.getIncline()) + v11 + 3.5;
            // The step lies wholly before the elapsed time, so its full duration counts and the
            // offset moves past it. With vo2 23.5, weight 75 and duration 600, this adds 23.5 * 75
            // * 600 / 12000 = 88.125. If the elapsed time is beyond every step, all steps are
            // counted in full.
            if ((elapsedTime < intervalOffset) || (elapsedTime > intervalOffset + info.getDuration())) {
                calories += vo2 * weight * (double) info.getDuration() / 12000;
                intervalOffset += info.getDuration();
            } else {
                // only the elapsed part of the current interval counts
                long backwards = intervalOffset;
                long forwards = elapsedTime - backwards;
                calories += vo2 * weight * (double) forwards / 12000;
                break;
            }
        }
        //write workout
        final int tempCalories = (int) calories;
        // The record is written inside a Realm transaction; createObject needs an open
        // transaction, and commit makes the new record visible to other queries.
        realm.beginTransaction();
        WorkoutRecord workoutRecord = realm.createObject(WorkoutRecord.class);

        workoutRecord.assignCalories(tempCalories);
        workoutRecord.assignDate(new Date());
        workoutRecord.assignDuration(workoutRunner.elapsedTime());

        realm.commitTransaction();
        //google fit
        if (preferences.getBoolean("general_share_data_with_google_fit", false)) {

            GoogleFitHelper fitHelper = GoogleFitHelper.getInstance(MainActivity.this);
            // Write the data to the History API.
            int caloriesBurned = workoutRecord.getCalories();
            long workoutDuration = workoutRecord.getDuration();//Last Duration of Workout
            // Negative calories are sent to the fit helper as 0, and durations of 1 or less are
            // sent as 1.
            if (caloriesBurned < 0) {
                fitHelper.calories = 0;
            } else {
                fitHelper.calories = caloriesBurned;
            }
            if (workoutDuration <= 1) {
                fitHelper.duration = 1;
            } else {
                fitHelper.duration = workoutDuration;
            }
            fitHelper.new SyncTask().execute(); // For Write into Google Fit

        }
        //pop up
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
        builder.setTitle(R.string.congratulations);
        String messageText = getString(R.string.you_have_burn_calories);
        messageText = messageText + " " + tempCalories + " " + getString(R.string.cal);
        builder.setMessage(messageText);
        builder.setCancelable(true);
        // Both the OK button and a cancel of the dialog resume the ads presenter, so whichever way
        // it closes the presenter is resumed.
        builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adsPresenter.resume();
                    }
                });


        DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                adsPresenter.resume();
            }
        };
        builder.setOnCancelListener(listener);
        Dialog dialog = builder.create();
        // Pending finish or restart confirmations are cancelled first, so only the summary stays
        // on screen.
        for (AlertDialog dialog1 : dialogs) {
            dialog1.cancel();
        }
        dialog.show();
        // Reload after the dialog is shown, which stops the old runner and resets the stepper and
        // round counter for the next run.
        loadWorkout();

    }//finishWorkout


    /**
     * Lays the main layout out side by side in landscape and stacked in portrait. A null config
     * means the current resource configuration is used, as onCreate does. For any other
     * orientation value the layout is left as it is, but the runner is still refreshed.
     */
    public final void applyConfiguration(Configuration config) {
        LinearLayout l = findViewById(R.id.main_linear_layout);
        int orientation;
        {
            Configuration conf = config;
            if (conf == null) {
                conf = getResources().getConfiguration();
            }
            orientation = conf.orientation;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            l.setOrientation(LinearLayout.HORIZONTAL);
            setStepperMargin(true);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            l.setOrientation(LinearLayout.VERTICAL);
            setStepperMargin(false);
        }
        workoutRunner.refresh();
    }//applyConfiguration


    /**
     * In landscape the 8 dp gap goes on the left of the stepper container; in portrait it goes on
     * top. The params are cast to LinearLayout.LayoutParams, so the container must sit directly in
     * a LinearLayout.
     */
    public final void setStepperMargin(boolean landscape) {
        RelativeLayout stepperFragmentHolder = (RelativeLayout) findViewById(R.id.stepperFragmentContainer);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stepperFragmentHolder.getLayoutParams();
        if (landscape) {
            layoutParams.setMargins((int) WorkoutUtilsKt.dpToPx(8.0F), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, (int) WorkoutUtilsKt.dpToPx(8.0F), 0, 0);
        }
        stepperFragmentHolder.setLayoutParams(layoutParams);
    }


    /**
     * Rebuilds all workout state from Realm: it stops the old runner, resolves the preset, copies
     * its steps, saves the id as the last workout, rebuilds the stepper adapter and creates a new
     * runner. It needs realm, infoButton, fabPause, pauseToolTip and stepperFragment to be set
     * first.
     */
    public final void loadWorkout() {
        this.workoutRound = 1;
        WorkoutRunner workoutRunner = this.workoutRunner;
        if (workoutRunner != null) {
            workoutRunner.stop();
        }

        // Look up the preset by its id
        Preset preset = this.realm.where(Preset.class).equalTo("id", this.workoutId).findFirst();

        // An unknown id falls back to the preset with id 0, and workoutId is reset to 0 so the
        // step query and the saved preference both use that preset.
        if (preset == null) {
            // Fall back to the preset with id 0
            preset = this.realm.where(Preset.class).equalTo("id", 0).findFirst();
            this.workoutId = 0L;
        }

        // Steps of the workout, sorted by number
        // Steps are matched through their workout link and sorted by number. This order is the
        // index used by workoutIntervals, the stepper items and onStepSelected.
        Iterable<WorkoutStep> list = this.realm.where(WorkoutStep.class).equalTo("preset.id", this.workoutId).findAll().sort("repeats", Sort.ASCENDING);

        // Detached copies of the managed steps
        List<WorkoutStep> result2 = this.realm.copyFromRealm(list);

        // The runner and the stepper both read this list, so it must be set before either is
        // rebuilt.
        this.workoutIntervals = result2;
        this.infoButton.setText(preset.getName());
        SharedPreferences.Editor editor = this.preferences.edit();
        // apply() saves in the background; onCreate reads this key to reopen the same preset.
        editor.putLong("LastWorkoutId", this.workoutId);
        editor.apply();

        // Create the stepAdapter
        StepperFragment stepperFragment = this.stepperFragment;
        // The fragment's activity is this activity, so this reads the workoutIntervals just set
        // above; one StepItem is made for each step, in the same order.
        List intervals = ((MainActivity) stepperFragment.getActivity()).workoutIntervals;
        FragmentActivity activity = stepperFragment.getActivity();
        ArrayList<StepItem> items = new ArrayList<>();
        for (StepInfo info : (List<StepInfo>) intervals) {
            Context context = stepperFragment.getContext();
            items.add(new StepItem(info, context));
        }
        StepAdapter stepAdapter = stepperFragment.stepAdapter = new StepAdapter(activity, items);

        // Set the updated stepAdapter
        stepperFragment.stepList.setAdapter(stepAdapter);

        // Reset UI
        FloatingActionButton fabPause = this.fabPause;
        fabPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        this.pauseToolTip.setText(R.string.fab_pause_tooltip_play);
        // Captured as a final local so the anonymous runner below can read the preset's active
        // flag.
        final Preset finalWorkout4 = preset;

        // The runner calls onStepSelected with an index into workoutIntervals each time a new step
        // begins.
        this.workoutRunner = new WorkoutRunner(this, this.workoutIntervals) {

            // Update the UI
            @Override
            public void onStepSelected(int step) {

                // Beep or voice prompt for the new step
                try {
                    SoundPool soundPool = MainActivity.this.soundPool;
                    int startBeepId = MainActivity.this.startBeepId;
                    SharedPreferences preferences = MainActivity.this.preferences;
                    TextToSpeech textToSpeech = MainActivity.this.textToSpeech;
                    StepInfo step2 = MainActivity.this.workoutIntervals.get(step);
                    WorkoutUtilsKt.speakPrompt(soundPool, startBeepId, preferences, textToSpeech, step2,
                            MainActivity.this, finalWorkout4.isActive());
                } catch (Exception ignored) {
                }

                WorkoutUtilsKt.vibrateLong(MainActivity.this, MainActivity.this.preferences);

                // Scroll the stepper to the step and mark the previous one as done
                StepperFragment fragment = MainActivity.this.stepperFragment;
                ((LinearLayoutManager) fragment.stepList.getLayoutManager()).scrollToPositionWithOffset(step, 0);
                StepAdapter adapter = fragment.stepAdapter;
                adapter.items.get(step).active = true;
                adapter.notifyItemChanged(step);
                // The first step has no previous step; for later steps the one before is marked
                // inactive and completed and redrawn.
                if (step > 0) {
                    List<StepItem> stepItems = adapter.items;
                    int previous = step - 1;
                    stepItems.get(previous).active = false;
                    adapter.items.get(previous).completed = true;
                    adapter.notifyItemChanged(previous);
                }
            }
        };
    }


    // //////////// /// /////////  RESET CONTROLS /////////////////////

    public final void resetControls() {
        this.workoutActive = false;

        // Toolbar items enabled
        this.infoButton.setEnabled(true);

        this.settingsButton.setEnabled(true);
        this.settingsButton.setVisibility(View.VISIBLE);

        WorkoutRunner workoutRunner = this.workoutRunner;
        View progressView = workoutRunner.progressView;
        progressView.setEnabled(true);
        workoutRunner.refresh();

        this.fabMain.show();
        this.stepperFragment.stepList.setVisibility(View.VISIBLE);
        this.cancelCountdownButton.setVisibility(View.GONE);

        FloatingActionButton fabPause = this.fabPause;
        fabPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        this.pauseToolTip.setText(R.string.fab_pause_tooltip_play);
    }//////////

    /**
     * Freezes the running workout: hides the side controls, sets the PAUSED state, starts blinking
     * the progress view and cancels the tick timer so elapsed time stops advancing. Resuming is
     * handled outside this method.
     */
    public void pauseWorkout() {
        // Increment workoutRound
        MainActivity.this.workoutRound = MainActivity.this.workoutRound + 1;


        WorkoutRunner workoutRunner = this.workoutRunner;
        {
            workoutRunner.leftControls.setVisibility(View.GONE);
            workoutRunner.rightControls.setVisibility(View.GONE);
            workoutRunner.state = WorkoutRunner.State.PAUSED;
            // Blink the progress while paused
            AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
            anim.setDuration(400L);
            anim.setStartOffset(500L);
            anim.setRepeatMode(0);
            anim.setRepeatCount(Animation.INFINITE);
            workoutRunner.progressView.startAnimation(anim);


            workoutRunner.tickTimer.cancel();
        }

        FloatingActionButton fabPause = this.fabPause;
        {
            fabPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            this.pauseToolTip.setText(R.string.fab_resume_action);
        }
    }

    /**
     * Locks the controls and shows a five-second countdown over the progress view. The tick
     * runnable is posted once at once and then at 1000, 2000, 3000, 4000 and 5000 ms, six posts in
     * all, while a 6000 ms CountdownTicker with 1000 ms steps runs beside it.
     */
    public void startCountdown() {
        this.workoutActive = true;
        // Toolbar items not enabled
        this.infoButton.setEnabled(false);
        this.settingsButton.setEnabled(false);
        this.settingsButton.setVisibility(View.GONE);

        WorkoutRunner workoutRunner = this.workoutRunner;
        workoutRunner.progressView.setEnabled(false);
        workoutRunner.refresh();
        this.fabMain.hide();
        this.stepperFragment.stepList.setVisibility(View.INVISIBLE);
        // show cancelButton
        this.cancelCountdownButton.setVisibility(View.VISIBLE);

        this.countdownView = new CountdownView(this.workoutRunner.progressView, 5);
        // This activity is the countdown listener, so onCountdownFinished receives its callback.
        this.countdownView.listener = this;

        this.fabMain.hide();
        this.stepperFragment.stepList.setVisibility(View.INVISIBLE);

        // Show the 5 second countdown, one tick per second
        CountdownView countdown = this.countdownView;
        countdown.count = 5;
        // Pending ticks from an earlier countdown are removed first, so two countdowns never tick
        // on the same view.
        countdown.anchorView.removeCallbacks(countdown.tickRunnable);
        countdown.countText.setText("" + countdown.count);
        countdown.countText.setVisibility(View.VISIBLE);
        countdown.remaining = countdown.count;
        countdown.anchorView.post(countdown.tickRunnable);
        for (int i = 1; i <= countdown.count; i++) {
            countdown.anchorView.postDelayed(countdown.tickRunnable, i * 1000);
        }

        // Kept in countdownTimer so cancelCountdown can stop it.
        CountDownTimer time = new CountdownTicker(MainActivity.this, 6000L, 1000L, this);
        this.countdownTimer = time.start();
    }

    @Override
    public void onCountdownFinished() {
        // The controls are reset before the runner starts, which also sets workoutActive back to
        // false.
        resetControls();
        workoutRunner.start();
    }

    /**
     * Starts the workout named by a "Workout" extra: the value must be a Long, the old runner is
     * stopped, the preset is loaded and the countdown begins. Without the extra nothing happens.
     * It is used for both the launching intent and later intents.
     */
    public final void handleIntent(Intent intent) {


        if (intent.getSerializableExtra("Workout") != null) {
            this.workoutId = (Long) intent.getSerializableExtra("Workout");
            WorkoutRunner workoutRunner3 = this.workoutRunner;
            if (workoutRunner3 != null) {
                workoutRunner3.stop();
            }
            // Set before the countdown starts, so that cancelling it sends the user back to the
            // workouts list.
            this.resumeWorkoutsOnCancel = true;
            this.loadWorkout();
            this.startCountdown();
        }

    }


    /**
     * Only acts while the shadow overlay is visible, which is taken as the open FAB menu; it
     * collapses the menu, restores the plus icon and hides the three action buttons and their
     * tooltips.
     */
    public void activityOnClick(View view) {
        if (this.shadowView.getVisibility() == View.VISIBLE) {
            WorkoutUtilsKt.collapseFabs(MainActivity.this);
            this.fabMain.setImageResource(R.drawable.ic_add_white_24dp);
            this.fabPause.setVisibility(View.INVISIBLE);
            this.fabFinish.setVisibility(View.INVISIBLE);
            this.fabRestart.setVisibility(View.INVISIBLE);
            this.pauseToolTip.setVisibility(View.INVISIBLE);
            this.restartToolTip.setVisibility(View.INVISIBLE);
            this.finishToolTip.setVisibility(View.INVISIBLE);
            WorkoutUtilsKt.resetFabState(MainActivity.this);
        }
    }

    /**
     * Closes the FAB menu first, then acts on the pressed button. Finish and Restart only ask for
     * confirmation while the runner is RUNNING or PAUSED; in any other state the press just closes
     * the menu. Pause hands off to toggleRunning.
     */
    public void additionalFabClick(View view) {

        final Vector<AlertDialog> dialogs = this.dialogs;
        WorkoutRunner.State paused = WorkoutRunner.State.PAUSED;
        WorkoutRunner.State running = WorkoutRunner.State.RUNNING;

        WorkoutUtilsKt.toggleMenu(MainActivity.this);

        final WorkoutRunner.State state3;

        switch (view.getId()) {
            case R.id.fabFinish:
                state3 = this.workoutRunner.state;
                if (state3 == running || state3 == paused) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
                    builder2.setMessage(R.string.complete_workout);

                    builder2.setCancelable(true);
                    builder2.setPositiveButton(R.string.dialog_ok, new FinishConfirmListener(dialogs, this));
                    builder2.setNegativeButton(R.string.dialog_no, new FinishCancelListener(dialogs));
                    AlertDialog dialog = builder2.create();
                    // Registered before showing, so finishWorkout can cancel it if the workout
                    // ends while it is open.
                    dialogs.add(dialog);
                    dialog.show();
                }
                break;


            case R.id.fabPause:

                WorkoutUtilsKt.toggleRunning(MainActivity.this, false);
                break;

            case R.id.fabRestart:
                state3 = this.workoutRunner.state;
                if (state3 == running || state3 == paused) {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
                    builder3.setMessage(R.string.restart_workout);
                    builder3.setCancelable(true);
                    builder3.setPositiveButton(R.string.dialog_ok, new RestartConfirmListener(dialogs, this));
                    builder3.setNegativeButton(R.string.dialog_no, new RestartCancelListener(dialogs));
                    AlertDialog dialog2 = builder3.create();
                    dialogs.add(dialog2);
                    dialog2.show();
                }
                break;
        }
    }

    public void countDownCancelClick(View view) {
        this.cancelCountdown();
    }

    public void fabMainClick(View view) {
        WorkoutUtilsKt.toggleMenu(MainActivity.this);
    }

    public void heartRateZoneOnClick(View view) {
        Intent intent = new Intent(this, HeartRateZonesActivity.class);
        this.startActivity(intent);

    }

    /**
     * Only while RUNNING: moves elapsed time back by 30 s, or by the remainder of the current step
     * if that is less. For example, with 12000 ms left the change is -12000 ms and the step loses
     * 12 s; with 45000 ms left it is -30000 ms and -30 s.
     */
    public void minusFromTotalProgress(View view) {
        WorkoutRunner workoutRunner = this.workoutRunner;
        if (workoutRunner.state == WorkoutRunner.State.RUNNING) {
            // Take off 30 s, but never more than what is left of the current step
            long timeAdjustMs = -30000L;
            long remaining = workoutRunner.timeKeeper.remainingInStep(workoutRunner.elapsed, workoutRunner.currentIndex);
            if (30000L > remaining) {
                timeAdjustMs = -1L * remaining;
            }
            // The tick timer is stopped before elapsed and the durations change and started again
            // after the display refresh, so no tick runs while they are being edited.
            workoutRunner.tickTimer.cancel();
            workoutRunner.elapsed += timeAdjustMs;

// updating SQL Duration
            int duration = workoutRunner.steps.get(workoutRunner.currentIndex).getDuration();
            WorkoutStep workoutStep = (WorkoutStep) workoutRunner.steps.get(workoutRunner.currentIndex);
            // The cast applies to timeAdjustMs before the division, which is exact here because
            // the value is at most 30000 in size.
            int adjustSeconds = (int) timeAdjustMs / 1000;
            workoutStep.assignDuration(duration + adjustSeconds);

// updating realtime progressBar
            workoutRunner.timeKeeper.adjust(workoutRunner.currentIndex, adjustSeconds);

// Refresh textViews
            workoutRunner.updateDisplay();
            workoutRunner.showElapsed(workoutRunner.elapsed);
            workoutRunner.tickTimer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2 s of the first closes the activity; otherwise a toast is shown
        // and the flag is armed.
        if (this.backPressedOnce) {
            finish();

        } else {
            this.backPressedOnce = true;
            Toast.makeText(this, R.string.click_back_again_to_exit, Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            };
            handler.postDelayed(r, 2000L);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the orientation layout when the configuration changes.
        applyConfiguration(newConfig);
    }/////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Activity was only brought to the front of an existing task
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
        } else {
            this.realm = Realm.getDefaultInstance();
            this.setContentView(R.layout.activity_main);


            Toolbar toolbar = findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);

// Views new
            Button countdownCancel = findViewById(R.id.workoutCountDownCancel);
            this.cancelCountdownButton = countdownCancel;

// Cancel button will be hidden
            countdownCancel.setVisibility(View.GONE);

            FloatingActionButton fabMain = this.findViewById(R.id.fabMain);
            this.fabMain = fabMain;

            FloatingActionButton fabPause = this.findViewById(R.id.fabPause);
            this.fabPause = fabPause;

            FloatingActionButton fabRestart = this.findViewById(R.id.fabRestart);
            this.fabRestart = fabRestart;

            FloatingActionButton fabFinish = this.findViewById(R.id.fabFinish);
            this.fabFinish = fabFinish;

            this.shadowView = findViewById(R.id.shadowView);

            this.preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

            SoundPool pool = WorkoutUtilsKt.createSoundPool();
            this.soundPool = pool;
            // Both beeps are loaded into one pool; the start beep id is passed to the prompt code
            // when a step is selected.
            this.endBeepId = pool.load(this, R.raw.end_beep, 1);
            this.startBeepId = soundPool.load(this, R.raw.start_beep, 1);

            this.settingsButton = this.findViewById(R.id.showSettingsButton);

            TextView closeWorkoutButton = this.findViewById(R.id.infoButton);
            this.infoButton = closeWorkoutButton;
            closeWorkoutButton.setAllCaps(true);

// RootLayout
            this.rootLayout = (ViewGroup) this.findViewById(R.id.root);

            this.pauseToolTip = this.findViewById(R.id.pauseToolTip);
            this.restartToolTip = this.findViewById(R.id.restartToolTip);
            this.finishToolTip = this.findViewById(R.id.finishToolTip);

            // Posted to the main layout so it runs on the UI thread after the current work,
            // typically once the layout is attached.
            Runnable r = new MainLayoutPostAction(MainActivity.this);

            this.findViewById(R.id.main_linear_layout).post(r);

            // Speech setup finishes later through onInit, so textToSpeech may not be ready when
            // the first prompts are asked for.
            TextToSpeech tts = new TextToSpeech(getApplicationContext(), this);
            this.textToSpeech = tts;

            // Defaults to 0, the id loadWorkout also falls back to.
            this.workoutId = preferences.getLong("LastWorkoutId", 0L);
            this.stepperFragment = (StepperFragment) this.getSupportFragmentManager().findFragmentById(R.id.stepper_fragment);
            this.loadWorkout();
            this.applyConfiguration(null);


            if (preferences.getBoolean("general_share_data_with_google_fit", false)) {
                GoogleFitHelper.getInstance(this);
            }


            // Created after loadWorkout; only finishWorkout and additionalFabClick use this
            // vector.
            this.dialogs = new Vector<>();


            this.adsPresenter = new AdsPresenter(this);
            // Runs last, so an incoming workout replaces the one just loaded and starts its
            // countdown.
            this.handleIntent(intent);
        }
    }//////////////////////////////////  ON CREATE

    //////////////////////////////////Load XML
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {// Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar menu and the popup menu share onMenuItemClick; unknown items go on to the
        // default handling.
        return this.onMenuItemClick(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (this.workoutActive) {
            // The screen is going away, so the cancel does not open the workouts list.
            this.resumeWorkoutsOnCancel = false;
            this.cancelCountdown();
        }

        WorkoutRunner workoutRunner1 = this.workoutRunner;
        if (workoutRunner1 != null) {
            workoutRunner1.stop();
        }

        // Stop the workout notification service if it is running
        if (WorkoutNotificationService.running) {
            // The static flag is cleared before stopService, and the stop is skipped when no
            // service intent was kept.
            WorkoutNotificationService.running = false;
            Intent serviceIntent = WorkoutNotificationService.serviceIntent;
            if (serviceIntent != null) {
                stopService(serviceIntent);
            }
        }

        // Shutdown TTS
        TextToSpeech var2 = this.textToSpeech;

        if (var2 != null) {
            var2.stop();
            this.textToSpeech.shutdown();
        }

        if (this.soundPool != null) {
            this.soundPool.release();
        }
        if (this.realm != null) {
            this.realm.close();
        }

        super.onDestroy();
    }

    /**
     * Opens the workouts list once the ads presenter reports its ad step as finished.
     */
    public void onInfoClick(View view) {
        final MainActivity activityRef = MainActivity.this;
        this.adsPresenter.afterAd(new AdsPresenter.Callback() {
            @Override
            public void onFinished() {
                Intent intent4 = new Intent(activityRef, WorkoutsActivity.class);
                MainActivity.this.startActivity(intent4);
            }
        });
    }

    @Override
    public void onInit(int status) {
// Load preferences
        if (this.preferences == null) {
            // Preferences are loaded here too in case this callback arrives while the field is
            // still null.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            this.preferences = sp;
        }
        int messageId;
        if (status == TextToSpeech.SUCCESS) {
            int languageResult;
            try {
                languageResult = this.textToSpeech.setLanguage(Locale.getDefault());
            } catch (Exception e) {
                if (this.preferences.getBoolean("pref_general_voice_prompts", false)) {
                    Toast.makeText(this, R.string.text_to_speech_samsung, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            if ((languageResult != TextToSpeech.LANG_MISSING_DATA
                    && languageResult != TextToSpeech.LANG_NOT_SUPPORTED)
                    || !this.preferences.getBoolean("pref_general_voice_prompts", false)) {
                return;
            }
            messageId = R.string.text_to_speech_language_error;
        } else {
            if (!this.preferences.getBoolean("pref_general_voice_prompts", false)) {
                return;
            }
            messageId = R.string.text_to_speech_error;
        }
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        final MainActivity activityRef;
        int itemId = item.getItemId();

        if (itemId == R.id.action_settings) {
            this.startActivity(new Intent(this, SettingsActivity.class));
        } else if (itemId == R.id.action_help) {
            this.startActivity(new Intent(this, HelpActivity.class));
        } else if (itemId == R.id.action_more_apps) {

            boolean flag = false;

            // The store scheme is tried first; if starting it throws, the web address below is
            // opened instead, and a failure there is ignored.
            Uri marketUri = Uri.parse("market://search?q=pub:sample_studio ");

            try {
                Intent intent2 = new Intent("android.intent.action.VIEW", marketUri);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent2);
                flag = true;
            } catch (Exception ignored) {
                // Play Store not available
            }

            if (!flag) {
                Uri webUri = Uri.parse("https://play.google.com/store/apps/developer?id=sample_studio");
                try {
                    Intent i = new Intent("android.intent.action.VIEW", webUri);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(i);
                } catch (Exception ignored) {
                }
            }

        } else if (itemId == R.id.action_history) {
            activityRef = MainActivity.this;
            // History, like the workouts list, opens only after the ads presenter's callback runs.
            this.adsPresenter.afterAd(new AdsPresenter.Callback() {
                @Override
                public void onFinished() {
                    Intent intent4 = new Intent(activityRef, HistoryActivity.class);
                    MainActivity.this.startActivity(intent4);
                }
            });
        } else if (itemId == R.id.action_share) {
            String marketUri = "https://play.google.com/store/apps/details?id=com.alravo.treadmillworkout";

            try {
                // Any failure to start the share chooser is ignored.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, marketUri);
                this.startActivity(shareIntent);
            } catch (Exception ex) {
            }


        } else if (itemId == R.id.action_donate) {
            final Intent intent = new Intent(this, SkusActivity.class);
            this.startActivity(intent);

        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets an intent sent to this running activity start a new workout the same way onCreate
        // does.
        this.handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.preferences.getBoolean("general_share_data_with_google_fit", false)) {
            GoogleFitHelper.getInstance(this);

        }


        StepperFragment stepperFragment = this.stepperFragment;

        if (stepperFragment != null) {
            stepperFragment.stepAdapter.notifyDataSetChanged();
        }

        WorkoutRunner workoutRunner = this.workoutRunner;

        if (workoutRunner.state == WorkoutRunner.State.STOPPED) {
            this.loadWorkout();
        }

    }

    /**
     * Only while RUNNING: adds 30000 ms to elapsed time and 30 s to the current step's duration
     * and to the time keeper, with the tick timer stopped during the change as in
     * minusFromTotalProgress.
     */
    public void plusToTotalProgress(View view) {
        WorkoutRunner workoutRunner = this.workoutRunner;
        if (workoutRunner.state == WorkoutRunner.State.RUNNING) {


            workoutRunner.tickTimer.cancel();
            workoutRunner.elapsed += 30000L;//add to timer

            int duration = workoutRunner.steps.get(workoutRunner.currentIndex).getDuration();
            WorkoutStep workoutStep = (WorkoutStep) workoutRunner.steps.get(workoutRunner.currentIndex);
            int adjustSeconds = (int) 30000L / 1000;

            workoutStep.assignDuration(duration + adjustSeconds);


            workoutRunner.timeKeeper.adjust(workoutRunner.currentIndex, adjustSeconds);

            workoutRunner.updateDisplay();
            workoutRunner.showElapsed(workoutRunner.elapsed);


            workoutRunner.tickTimer.start();
        }
    }///////////////

    public void showSettingsOnClick(View view) {
        // Shows the same menu as the action bar, anchored to the pressed view, with this activity
        // handling the clicks.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        {
            int menu = R.menu.menu_main;
            Menu m = popupMenu.getMenu();
            menuInflater.inflate(menu, m);
            popupMenu.show();
        }
    }

    public void tapToStartOnClick(View view) {
        WorkoutUtilsKt.toggleRunning(MainActivity.this, false);
    }

    /**
     * Stops the countdown timer and removes pending tick posts, restores the count view's first
     * text and clears its animation, then resets the controls. countdownTimer and countdownView
     * must already be set by startCountdown.
     */
    public final void cancelCountdown() {
        this.countdownTimer.cancel();
        CountdownView countdownView = this.countdownView;

        {
            Handler handler = countdownView.anchorView;
            Runnable tickRunnable = countdownView.tickRunnable;
            handler.removeCallbacks(tickRunnable);

            TextView textView = countdownView.countText;
            String title = countdownView.initialText;

            textView.setText(title);
            countdownView.countText.clearAnimation();
        }
        // Opens the workouts list only for countdowns that handleIntent started; the flag is then
        // cleared so a later cancel does not open it again.
        if (this.resumeWorkoutsOnCancel) {
            Intent intent5 = new Intent(this, WorkoutsActivity.class);
            this.startActivity(intent5);
        }
        this.resetControls();
        this.workoutRunner.refresh();
        this.resumeWorkoutsOnCancel = false;
    }

}
