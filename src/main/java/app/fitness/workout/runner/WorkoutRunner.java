package app.fitness.workout.runner;

import android.os.CountDownTimer;
import android.view.View;

import app.workout.StepInfo;

import com.alravo.treadmillworkout.MainActivity;
import com.alravo.treadmillworkout.R;

import java.util.List;

/**
 * Runs the steps of a workout on the main screen's progress area. Subclasses hear of each new step.
 */
public abstract class WorkoutRunner {

    public enum State { STOPPED, RUNNING, PAUSED }

    public final MainActivity activity;
    public final List<? extends StepInfo> steps;
    public State state = State.STOPPED;
    public int currentIndex;
    /** Elapsed time of the run in ms. */
    public long elapsed;
    public long remainingMillis;
    public View progressView, leftControls, rightControls;
    public CountDownTimer tickTimer;
    public TimeKeeper timeKeeper;

    public WorkoutRunner(MainActivity activity, List<? extends StepInfo> steps) {
        this.activity = activity;
        this.steps = steps;
        this.progressView = activity.findViewById(R.id.workoutProgress);
        this.leftControls = activity.findViewById(R.id.minusControl);
        this.rightControls = activity.findViewById(R.id.plusControl);
        this.timeKeeper = new TimeKeeper(steps);
        refresh();
    }

    public abstract void onStepSelected(int step);

    public void start() {
    }

    public void createTimer(long millis) {
    }

    public void stop() {
        state = State.STOPPED;
    }

    public void refresh() {
    }

    public void updateDisplay() {
    }

    public void showElapsed(long elapsedMs) {
    }

    /** Elapsed time in seconds. */
    public long elapsedTime() {
        return elapsed / 1000;
    }
}
