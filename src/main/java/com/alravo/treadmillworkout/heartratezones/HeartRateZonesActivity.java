/*
 * Shows the zones from a fixed layout under a toolbar whose up arrow closes the screen.
 */
package com.alravo.treadmillworkout.heartratezones;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alravo.treadmillworkout.R;

/**
 * The heart rate zones: their names and their share of the maximum heart rate.
 */
public class HeartRateZonesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_zones);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.heart_rate_zones);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to the screen that opened this one instead of going to a declared
        // parent.
        finish();
        return true;
    }
}
