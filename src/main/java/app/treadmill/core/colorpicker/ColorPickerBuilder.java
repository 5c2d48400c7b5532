package app.treadmill.core.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the colour picker dialog and its listener.
 */
public class ColorPickerBuilder {

    /** Gets the index of the picked colour in default_colors. */
    public interface ColorPickerListener {
        void onColorSelected(int color);
    }

    public final Activity activity;
    public ColorPickerListener listener;
    public Dialog dialog;

    public ColorPickerBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Even space around the palette's colours. */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        public ItemOffsetDecoration(Context context, int offsetRes) {
        }
    }
}
