package com.alravo.treadmillworkout.heartratezones;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The heart rate zones.
 */
public class HeartRateZonesActivity extends AppCompatActivity {
}
