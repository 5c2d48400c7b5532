package app.fitness.workout.helper;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Hands a finished workout's calories and duration to Google Fit.
 */
public class GoogleFitHelper {
    public static GoogleFitHelper instance;
    public int calories;
    public long duration;

    public static GoogleFitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleFitHelper();
        }
        return instance;
    }

    /** Writes the workout in the background. */
    public class SyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
