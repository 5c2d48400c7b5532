package com.alravo.treadmillworkout.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps a notification up while a workout runs.
 */
public class WorkoutNotificationService extends Service {
    public static boolean running;
    public static Intent serviceIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
