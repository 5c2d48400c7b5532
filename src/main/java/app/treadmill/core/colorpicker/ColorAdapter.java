/*
 * Shows the palette as a list of coloured cells, with a check mark on the current colour. The
 * constructor marks the chosen item once, and each bind paints a cell from its ColorItem. A tap
 * reports the cell's position to the picker's listener. It then closes the dialog through the
 * builder's ItemOffsetDecoration attached to the same list.
 */
package app.treadmill.core.colorpicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alravo.treadmillworkout.R;

import java.util.List;

/**
 * The palette's colours, the current one marked; a tap hands the colour's index to the listener
 * and closes the picker.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ColorItem> items;
    public final ColorPickerBuilder.ColorPickerListener listener;
    public final Activity activity;

    public ColorAdapter(List<ColorItem> items, ColorPickerBuilder.ColorPickerListener listener, int selected, Activity activity) {
        this.items = items;
        this.listener = listener;
        this.activity = activity;
        // An out-of-range index, such as -1 for no current colour, marks nothing; the flag is set
        // on the caller's own ColorItem objects.
        if (selected >= 0 && selected < items.size()) {
            items.get(selected).selected = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated cell.
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.color_picker_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ColorItem item = items.get(position);
        // The cell layout's root must be a TextView for this cast to hold.
        TextView view = (TextView) holder.itemView;
        view.setBackgroundColor(item.color);
        view.setText(item.selected ? "\u2713" : "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it matches the
                // cell's current place in the list.
                listener.onColorSelected(holder.getAdapterPosition());
                // the palette's decoration belongs to the builder that holds the dialog
                RecyclerView palette = (RecyclerView) v.getParent();
                for (int i = 0; i < palette.getItemDecorationCount(); i++) {
                    if (palette.getItemDecorationAt(i) instanceof ColorPickerBuilder.ItemOffsetDecoration) {
                        ((ColorPickerBuilder.ItemOffsetDecoration) palette.getItemDecorationAt(i)).dismiss();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
