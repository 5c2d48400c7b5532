package app.fitness.workout;

import com.alravo.treadmillworkout.MainActivity;

/**
 * Runs once the main layout has been laid out: the progress area is drawn at its real size.
 */
public class MainLayoutPostAction implements Runnable {
    public final MainActivity activity;

    public MainLayoutPostAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.workoutRunner.refresh();
    }
}
