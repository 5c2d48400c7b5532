/*
 * Posts an ongoing, low-importance notification when started and removes it when destroyed. The
 * static start and stop share the running flag and the stored intent. Because of that, stop asks
 * the system to stop the service only after a start in the same process, and a second stop does
 * nothing.
 */
package com.alravo.treadmillworkout.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.alravo.treadmillworkout.MainActivity;
import com.alravo.treadmillworkout.R;

/**
 * Keeps a notification up while a workout runs; a tap on it brings the main screen back. The runner
 * starts it with the run and stops it when the run stops; MainActivity.onDestroy stops it too.
 */
public class WorkoutNotificationService extends Service {
    public static final String CHANNEL_ID = "workout";
    public static final int NOTIFICATION_ID = 1;
    public static boolean running;
    public static Intent serviceIntent;

    public static void start(Context context) {
        serviceIntent = new Intent(context, WorkoutNotificationService.class);
        running = true;
        context.startService(serviceIntent);
    }

    public static void stop(Context context) {
        if (running) {
            running = false;
            context.stopService(serviceIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and the notification needs one there.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_workout), NotificationManager.IMPORTANCE_LOW));
        }
        // An immutable pending intent is enough, since nothing fills in this intent later.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // Posted with notify, not startForeground, so this stays an ordinary started service;
        // ongoing keeps the user from swiping the notification away.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_workout_running))
                .setContentIntent(open)
                .setOngoing(true)
                .build());
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * The notification is not tied to the service's lifetime, so it is cancelled here explicitly.
     */
    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
