/*
 * Read-only view of one workout step covering timing, repeat count, speed, incline and resistance,
 * plus localized labels and summaries that use a Context to look up strings.
 */
package app.workout;

import android.content.Context;

public interface StepInfo {

    boolean isPresetActive();

    int getDuration();

    int getRepeats();

    String getSummary(Context context);

    double getSpeedValue();

    String getSpeedLabel(Context context , boolean unit);

    int getIncline();

    int getResistanceLevel();

    String getInclineLabel(Context context);

    String getSummaryWithPace(Context context);

    String getDisplayName();
}
