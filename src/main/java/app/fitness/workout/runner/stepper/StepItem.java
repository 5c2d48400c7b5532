package app.fitness.workout.runner.stepper;

import android.content.Context;

import app.util.WorkoutUtilsKt;
import app.workout.StepInfo;

/**
 * One row of the stepper: a step's texts and colour, and whether it runs now or is done.
 */
public class StepItem {
    public final StepInfo info;
    public final String title;
    public final String summary;
    public final String incline;
    public final int color;
    public boolean active;
    public boolean completed;

    public StepItem(StepInfo info, Context context) {
        this.info = info;
        this.title = info.getDisplayName();
        this.summary = info.getSummaryWithPace(context);
        this.incline = info.getInclineLabel(context);
        this.color = WorkoutUtilsKt.defaultColor(context, info.getResistanceLevel());
    }
}
