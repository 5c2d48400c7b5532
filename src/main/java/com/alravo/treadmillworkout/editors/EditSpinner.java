package com.alravo.treadmillworkout.editors;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * A text field with suggestions.
 */
public class EditSpinner extends AppCompatAutoCompleteTextView {
    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
