package com.alravo.treadmillworkout.workoutsactivities.workouts;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The list of all workouts.
 */
public class WorkoutsActivity extends AppCompatActivity {
}
