package com.alravo.treadmillworkout.donate;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The donate screen.
 */
public class SkusActivity extends AppCompatActivity {
}
