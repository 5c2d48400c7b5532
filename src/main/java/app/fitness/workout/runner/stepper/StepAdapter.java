/*
 * Binds the stepper's StepItem rows to step_item views. The title, summary, incline label and
 * colour bar come from the item; bold marks the running step and half alpha the completed ones.
 * Each row's click checks the main screen's runner, and only while it is stopped does it start
 * AddWorkoutItemActivity with the workout id and a number taken from the step.
 */
package app.fitness.workout.runner.stepper;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.fitness.workout.runner.WorkoutRunner;

import com.alravo.treadmillworkout.MainActivity;
import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.workoutsactivities.workoutitems.AddWorkoutItemActivity;

import java.util.List;

/**
 * Shows the stepper's rows; the running step is bold, finished ones are faded. A tap on a step of
 * a stopped workout opens it for editing.
 */
public class StepAdapter extends RecyclerView.Adapter<StepAdapter.Holder> {
    public final FragmentActivity activity;
    public final List<StepItem> items;

    public StepAdapter(FragmentActivity activity, List<StepItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.step_item, parent, false));
    }

    /**
     * Runs on every bind, so typeface, alpha and the click listener are set again each time a
     * recycled holder shows another item.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final StepItem item = items.get(position);
        holder.title.setText(item.title);
        holder.title.setTypeface(null, item.active ? Typeface.BOLD : Typeface.NORMAL);
        holder.summary.setText(item.summary);
        holder.incline.setText(item.incline);
        holder.color.setBackgroundColor(item.color);
        holder.itemView.setAlpha(item.completed ? 0.5f : 1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is only given a FragmentActivity, so this cast needs that activity
                // to be a MainActivity.
                MainActivity main = (MainActivity) activity;
                // A running or paused workout ignores the tap, so its steps cannot be opened for
                // editing mid-run.
                if (main.workoutRunner.state == WorkoutRunner.State.STOPPED) {
                    Intent intent = new Intent(activity, AddWorkoutItemActivity.class);
                    intent.putExtra("Workout", main.workoutId);
                    intent.putExtra("WorkoutItemNumber", item.info.getRepeats());
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The views of one row. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title, summary, incline;
        public final View color;

        /**
         * Looks up the four views once per holder, so binding only fills them.
         */
        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.stepTitle);
            summary = view.findViewById(R.id.stepSummary);
            incline = view.findViewById(R.id.stepIncline);
            color = view.findViewById(R.id.stepColor);
        }
    }
}
