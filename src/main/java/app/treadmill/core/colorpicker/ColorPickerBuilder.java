package app.treadmill.core.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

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

    /** Even space around the palette's colours; closes the builder's dialog once a colour is picked. */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        public final int offset;

        public ItemOffsetDecoration(Context context, int offsetRes) {
            offset = context.getResources().getDimensionPixelSize(offsetRes);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(offset, offset, offset, offset);
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
