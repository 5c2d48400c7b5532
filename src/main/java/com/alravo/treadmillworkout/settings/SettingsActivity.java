package com.alravo.treadmillworkout.settings;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's settings.
 */
public class SettingsActivity extends AppCompatActivity {
}
