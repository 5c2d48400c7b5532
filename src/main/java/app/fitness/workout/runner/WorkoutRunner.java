package app.fitness.workout.runner;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.treadmill.core.time.PaceFormatter;
import app.util.WorkoutUtilsKt;
import app.workout.StepInfo;

import com.alravo.treadmillworkout.MainActivity;
import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.services.WorkoutNotificationService;

import java.util.List;

/**
 * Runs the steps of a workout on the main screen's progress area: a one-second tick timer moves the
 * run's clock, each new step is handed to {@link #onStepSelected}, and the last step's end plays the
 * end beep and finishes the workout. The clock {@link #elapsed} counts down, in ms, what is left of
 * the workout, so that ±30 s (MainActivity) lengthen or shorten the current step together with it;
 * {@link #elapsedTime()} is the time run, in seconds.
 */
public abstract class WorkoutRunner {

    public enum State { STOPPED, RUNNING, PAUSED }

    public final MainActivity activity;
    public final List<? extends StepInfo> steps;
    public State state = State.STOPPED;
    public int currentIndex;
    /** What is left of the workout, in ms. */
    public long elapsed;
    /** What is left when the tick timer last moved the clock, in ms: a resumed timer runs from it. */
    public long remainingMillis;
    public View progressView, leftControls, rightControls;
    public CountDownTimer tickTimer;
    public TimeKeeper timeKeeper;
    public final ProgressBar totalProgressBar;
    public final TextView elapsedTimeText, countdownText;

    public WorkoutRunner(MainActivity activity, List<? extends StepInfo> steps) {
        this.activity = activity;
        this.steps = steps;
        this.progressView = activity.findViewById(R.id.workoutProgress);
        this.leftControls = activity.findViewById(R.id.minusControl);
        this.rightControls = activity.findViewById(R.id.plusControl);
        this.totalProgressBar = activity.findViewById(R.id.totalProgressBar);
        this.elapsedTimeText = activity.findViewById(R.id.elapsedTimeText);
        this.countdownText = activity.findViewById(R.id.countdownText);
        this.timeKeeper = new TimeKeeper(steps);
        this.elapsed = this.remainingMillis = timeKeeper.total() * 1000L;
        refresh();
    }

    public abstract void onStepSelected(int step);

    /** Starts the run at step 1 (a workout without steps stays stopped). */
    public void start() {
        if (steps.isEmpty()) {
            return;
        }
        state = State.RUNNING;
        currentIndex = 0;
        activity.fabPause.setImageResource(R.drawable.ic_pause_white_24dp);
        activity.pauseToolTip.setText(R.string.fab_pause_tooltip_pause);
        onStepSelected(0);
        refresh();
        createTimer(elapsed);
        tickTimer.start();
        WorkoutNotificationService.start(activity);
    }

    /** A new tick timer of millis; the tick it gives at its start is no second of the run. */
    public void createTimer(final long millis) {
        tickTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millis - millisUntilFinished >= 500L) {
                    tick();
                }
            }

            @Override
            public void onFinish() {
                tick();
                // ±30 s may have moved the workout's end past this timer's own.
                if (state == State.RUNNING && elapsed > 0) {
                    createTimer(elapsed);
                    tickTimer.start();
                }
            }
        };
    }

    /** One second of the run. */
    public void tick() {
        if (state != State.RUNNING) {
            return;
        }
        elapsed = Math.max(0L, elapsed - 1000L);
        remainingMillis = elapsed;
        if (elapsed == 0) {
            WorkoutUtilsKt.playBeep(activity.soundPool, activity.endBeepId, activity.preferences);
            activity.finishWorkout(true);
        } else {
            updateDisplay();
        }
    }

    public void stop() {
        if (tickTimer != null) {
            tickTimer.cancel();
        }
        if (state != State.STOPPED) {
            WorkoutNotificationService.stop(activity);
        }
        state = State.STOPPED;
        progressView.clearAnimation();
    }

    /** Draws the current state: ±30 s only while running, the step's name or "Tap to start". */
    public void refresh() {
        int controls = state == State.RUNNING ? View.VISIBLE : View.GONE;
        leftControls.setVisibility(controls);
        rightControls.setVisibility(controls);
        if (!activity.workoutActive) {
            if (state == State.STOPPED) {
                countdownText.setText(R.string.tap_to_start);
            } else {
                countdownText.setText(steps.get(currentIndex).getDisplayName());
            }
        }
        showElapsed(elapsed);
    }

    /** Moves on to the step the clock is in, announcing each new one, and redraws. */
    public void updateDisplay() {
        int index = timeKeeper.indexAt(elapsed);
        while (currentIndex < index) {
            currentIndex++;
            onStepSelected(currentIndex);
        }
        refresh();
    }

    /** Shows the time run for a clock of remainingMs, as text and on the progress bar. */
    public void showElapsed(long remainingMs) {
        int total = (int) timeKeeper.total();
        int run = total - (int) (remainingMs / 1000L);
        elapsedTimeText.setText(PaceFormatter.format(run));
        totalProgressBar.setMax(total);
        totalProgressBar.setProgress(run);
    }

    /** The time run, in seconds. */
    public long elapsedTime() {
        return timeKeeper.total() - elapsed / 1000L;
    }
}
