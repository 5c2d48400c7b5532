package app.fitness.workout.countdown;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alravo.treadmillworkout.R;

/**
 * The 5 s countdown drawn over the progress area before a run.
 */
public class CountdownView {

    /** Hears when the countdown is over. */
    public interface Listener {
        void onCountdownFinished();
    }

    public Listener listener;
    public int count;
    public int remaining;
    public final Handler anchorView = new Handler(Looper.getMainLooper());
    public final TextView countText;
    public final String initialText;
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            countText.setText(String.valueOf(remaining));
            remaining--;
        }
    };

    public CountdownView(View progressView, int count) {
        this.count = count;
        this.countText = progressView.findViewById(R.id.countdownText);
        this.initialText = countText.getText().toString();
    }
}
