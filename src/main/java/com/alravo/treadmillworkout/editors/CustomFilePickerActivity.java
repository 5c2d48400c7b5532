package com.alravo.treadmillworkout.editors;

import com.nononsenseapps.filepicker.FilePickerActivity;

/**
 * The app's file and folder picker.
 */
public class CustomFilePickerActivity extends FilePickerActivity {
}
