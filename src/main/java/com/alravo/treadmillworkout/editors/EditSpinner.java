package com.alravo.treadmillworkout.editors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * A text field with suggestions: typing filters them, a tap shows them all, and
 * {@link #setSelection(int)} puts the suggestion at that position into the field.
 */
public class EditSpinner extends AppCompatAutoCompleteTextView {
    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapter() != null) {
                    performFiltering("", 0);
                    showDropDown();
                }
            }
        });
    }

    /** Sets the text to the suggestion at this position, the cursor after it. */
    @Override
    public void setSelection(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            super.setSelection(position);
            return;
        }
        setText(String.valueOf(adapter.getItem(position)), false);
        super.setSelection(length());
    }
}
