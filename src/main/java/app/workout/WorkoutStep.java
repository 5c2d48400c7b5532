/*
 * Realm model for one step of a preset workout: a speed or speed range, incline, resistance,
 * duration, repeats and a link to its Preset. Besides the realmGet$ and realmSet$ accessors and
 * the assign* setters, it implements StepInfo by formatting speed text. The speed unit is read
 * from default shared preferences on every format call. Speeds are converted to miles only when
 * that unit setting is nonzero and the toMils flag is true. getSummary takes toMils from the
 * linked preset's active flag.
 */
package app.workout;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alravo.treadmillworkout.R;

import io.realm.RealmObject;

import static app.treadmill.core.time.PaceFormatter.format;
import static app.util.WorkoutUtilsKt.formatDecimal;

public class WorkoutStep extends RealmObject implements StepInfo, WorkoutStepRealmProxyInterface {

    /**
     * Must be set before isPresetActive is called, or before getSummary runs with a nonzero speed,
     * because both read the preset's active flag without a null check.
     */
    public Preset preset;
    public double speed;
    public int resistance;
    public int incline;
    public String description;
    public String name;
    public int duration;
    public int repeats;
    /**
     * A maxSpeed of 0.0 marks a single speed rather than a range, and the formatters then print
     * only speed.
     */
    public double maxSpeed;

    /**
     * Reads the unit preference, which is stored as a string and defaults to "0" when unset. Any
     * nonzero value selects mph labels. Integer.parseInt throws NumberFormatException if the
     * stored string is not a number.
     */
    public static int getSpeedUnit(Context context) {
        String result = PreferenceManager.getDefaultSharedPreferences(context).getString("general_speed_unit_list", "0");

        int unit = Integer.parseInt(result);

        return unit;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$preset(Preset preset) {
        this.preset = preset;
    }

    @Override
    public void realmSet$speed(double speed) {
        this.speed = speed;
    }


    @Override
    public double realmGet$speed() {
        return speed;
    }

    @Override
    public void realmSet$maxSpeed(double speed2) {
        this.maxSpeed = speed2;
    }

    @Override
    public void realmSet$name(String name2) {
        this.name = name2;
    }

    @Override
    public void realmSet$repeats(int repeats2) {
        this.repeats = repeats2;
    }

    @Override
    public void realmSet$resistance(int resistance) {
        this.resistance = resistance;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public Preset realmGet$preset() {
        return preset;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    public void assignResistance(int resistance2) {
        realmSet$resistance(resistance2);
    }

    @Override
    public int realmGet$resistance() {
        return resistance;
    }

    @Override
    public void realmSet$incline(int incline) {
        this.incline = incline;
    }

    public void assignMaxSpeed(double value) {
        realmSet$maxSpeed(value);
    }

    public void assignName(String string) {
        realmSet$name(string);
    }

    public void assignIncline(int incline) {
        realmSet$incline(incline);
    }

    @Override
    public void realmSet$description(String description2) {
        this.description = description2;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    public void assignPreset(Preset preset) {
        realmSet$preset(preset);
    }

    public void assignSpeed(double speed) {
        realmSet$speed(speed);
    }

    public void assignRepeats(int repeats) {
        realmSet$repeats(repeats);
    }

    @Override
    public int realmGet$repeats() {
        return repeats;
    }

    public void assignDuration(int duration) {
        realmSet$duration(duration);
    }

    @Override
    public int realmGet$incline() {
        return incline;
    }

    @Override
    public String getSummary(Context context) {
        // A speed of exactly 0 returns the name alone; otherwise the formatted speed range is
        // appended after a comma.
        if (realmGet$speed() == 0) {
            return realmGet$name();
        } else {
            return realmGet$name() + ", " + formatSpeedRange(context, realmGet$preset().realmGet$active());
        }
    }

    public String formatSpeedRange(Context context, boolean toMils) {

        double start = realmGet$speed();
        double end = realmGet$maxSpeed();

        // Both values are scaled by 0.62, from km/h to mph, only when the unit setting is nonzero
        // and toMils is true, so 10.0 becomes 6.2. With a nonzero unit and toMils false, the
        // values keep their stored size while the label still reads mph.
        if (getSpeedUnit(context) != 0 && toMils) {
            start = start * 0.62;
            end = end * 0.62;
        }

        int unit = getSpeedUnit(context);

        // The unit label depends only on the preference, not on toMils.
        String miles;
        if (unit != 0) {
            miles = context.getString(R.string.mph);
        } else {
            miles = context.getString(R.string.kmph);
        }

        String speed;
        // When end is 0.0 the text is just the start speed and the unit: start 8.0 with unit 0
        // gives the formatted 8.0 followed by the kmph string. Both branches below build the same
        // range text and differ only in the label chosen above.
        if (end == 0.0) {
            speed = formatDecimal(start, toMils) + " " + miles;
        } else {
            if (unit != 0) {
                speed = formatDecimal(start, toMils) + " - " + formatDecimal(end, toMils) + " " + miles;
            } else {
                speed = formatDecimal(start, toMils) + " - " + formatDecimal(end, toMils) + " " + miles;
            }
        }
        return speed;
    }

    @Override
    public int getDuration() {
        return realmGet$duration();
    }

    @Override
    public int getRepeats() {
        return realmGet$repeats();
    }

    @Override
    public double realmGet$maxSpeed() {
        return maxSpeed;
    }

    @Override
    public String getSummaryWithPace(Context context) {
        String summary = getSummary(context);
        // Pace is built from the step duration, not from the speed.
        String pace = format(realmGet$duration());
        return summary + ", " + pace;
    }

    @Override
    public String getDisplayName() {
        return realmGet$name();
    }

    /**
     * Uses the same conversion and range rule as formatSpeedRange, but adds a "speed: " prefix
     * from resources and no unit suffix. The paired unit branches produce identical text.
     */
    @Override
    public String getSpeedLabel(Context context, boolean toMils) {
        String label = context.getString(R.string.speed) + ": ";

        double start = realmGet$speed();
        double end = realmGet$maxSpeed();

        if (getSpeedUnit(context) != 0  && toMils) {
            start = start * 0.62;
            end = end * 0.62;
        }

        String s;
        if (end == 0.0) {
            if (getSpeedUnit(context) == 0) {
                s = label + formatDecimal(start, toMils);
            } else {
                s = label + formatDecimal(start, toMils);
            }
        } else {
            if (getSpeedUnit(context) == 0) {
                s =  label + formatDecimal(start, toMils) + " - " + formatDecimal(end, toMils);
            } else {
                s =  label + formatDecimal(start, toMils) + " - " +  formatDecimal(end, toMils);
            }
        }

        return s;
    }

    @Override
    public int getIncline() {
        return realmGet$incline();
    }

    @Override
    public String getInclineLabel(Context context) {
        // The incline is appended as a raw integer with no unit.
        return context.getString(R.string.incline) + ": " + realmGet$incline();
    }

    /**
     * Returns the linked preset's active flag, which is also the toMils value that getSummary
     * passes when formatting speed.
     */
    @Override
    public boolean isPresetActive() {
        return realmGet$preset().realmGet$active();
    }

    @Override
    public int getResistanceLevel() {
        return realmGet$resistance();
    }

    @Override
    public double getSpeedValue() {
        return realmGet$speed();
    }
}
