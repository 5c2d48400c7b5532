package com.alravo.treadmillworkout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The help screen.
 */
public class HelpActivity extends AppCompatActivity {
}
