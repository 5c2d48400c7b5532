package com.alravo.treadmillworkout.editors;

import com.nononsenseapps.filepicker.FilePickerActivity;

/**
 * The app's file and folder picker (com.nononsenseapps filepicker); it answers with a
 * "content://…provider/root/…" URI that WorkoutUtilsKt.fileFromRootUri maps to the file.
 */
public class CustomFilePickerActivity extends FilePickerActivity {
}
