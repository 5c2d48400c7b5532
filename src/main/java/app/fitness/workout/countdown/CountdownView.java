package app.fitness.workout.countdown;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.alravo.treadmillworkout.R;

/**
 * The 5 s countdown drawn over the progress area before a run: each tick shows the seconds left (then
 * "Go!") with a short pop. MainActivity posts the ticks; its CountdownTicker tells the listener the end.
 */
public class CountdownView {

    /** Hears when the countdown is over. */
    public interface Listener {
        void onCountdownFinished();
    }

    public Listener listener;
    public int count;
    public int remaining;
    /** Posts the ticks on the main thread. */
    public final Handler anchorView = new Handler(Looper.getMainLooper());
    public final TextView countText;
    /** The text the countdown replaces, put back when it is cancelled. */
    public final String initialText;
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                countText.setText(String.valueOf(remaining));
            } else {
                countText.setText(R.string.countdown_go);
            }
            Animation pop = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(500L);
            countText.startAnimation(pop);
            remaining--;
        }
    };

    public CountdownView(View progressView, int count) {
        this.count = count;
        this.remaining = count;
        this.countText = progressView.findViewById(R.id.countdownText);
        this.initialText = countText.getText().toString();
    }
}
