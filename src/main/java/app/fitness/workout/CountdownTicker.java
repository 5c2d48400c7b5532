/*
 * A CountDownTimer whose only job is to call the listener's onCountdownFinished when its time runs
 * out; it draws nothing on each tick.
 */
package app.fitness.workout;

import android.os.CountDownTimer;

import app.fitness.workout.countdown.CountdownView;

import com.alravo.treadmillworkout.MainActivity;

/**
 * Times the countdown and tells its listener when it is over.
 */
public class CountdownTicker extends CountDownTimer {
    public final MainActivity activity;
    public final CountdownView.Listener listener;

    public CountdownTicker(MainActivity activity, long millisInFuture, long countDownInterval, CountdownView.Listener listener) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Left empty because the countdown's numbers are drawn by CountdownView, not here.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        listener.onCountdownFinished();
    }
}
