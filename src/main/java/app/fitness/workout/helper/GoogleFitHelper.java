/*
 * Writes one finished workout to the Google Fit history. Callers set calories and duration (in
 * seconds) on the shared instance, then run a SyncTask. The task builds a raw calories data source
 * for this app and inserts a single data point that spans the workout and ends when the task runs.
 */
package app.fitness.workout.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.concurrent.TimeUnit;

/**
 * Hands a finished workout's calories and duration (seconds) to the Google Fit history: one calories
 * data point that spans the workout, ending now.
 */
public class GoogleFitHelper {
    public static GoogleFitHelper instance;
    public final Context context;
    public final HistoryClient historyClient;
    public int calories;
    public long duration;

    public GoogleFitHelper(Context context) {
        this.context = context;
        this.historyClient = Fitness.getHistoryClient(context);
    }

    /**
     * Creates the shared instance on first use and keeps the application context, so the static
     * field holds no activity.
     */
    public static GoogleFitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleFitHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Writes the workout in the background. */
    public class SyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DataSource source = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .setType(DataSource.TYPE_RAW)
                    .build();
            // The interval runs back duration seconds from now: a duration of 1800 gives a point
            // from 30 minutes ago until now.
            long end = System.currentTimeMillis();
            DataPoint point = DataPoint.builder(source)
                    .setTimeInterval(end - duration * 1000L, end, TimeUnit.MILLISECONDS)
                    .setField(Field.FIELD_CALORIES, calories)
                    .build();
            // insertData is handed the one-point set, and its returned Task is not waited on.
            historyClient.insertData(DataSet.builder(source).add(point).build());
            return null;
        }
    }
}
