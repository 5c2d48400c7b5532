package app.workout;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alravo.treadmillworkout.R;

import app.workout2.x;

import io.realm.RealmObject;

import static app.treadmill.core.time.PaceFormatter.format;
import static app.util.WorkoutUtilsKt.formatDecimal;

/**
 * A step with a speed range, incline, resistance, duration and repeat count, linked to a Preset
 * whose active flag drives mile conversion.
 */
public class WorkoutStep extends RealmObject implements StepInfo, x {

    public Preset preset;
    public double speed;
    public int resistance;
    public int incline;
    public String description;
    public String name;
    public int duration;
    public int repeats;
    /**
     * A value of 0.0 means no upper speed, and labels then show one value instead of a range.
     */
    public double maxSpeed;

    /**
     * Preference value "0" means km/h and any other number means mph. A missing key reads as "0".
     * A non-numeric value throws NumberFormatException.
     */
    public static int getSpeedUnit(Context context) {
        String result = PreferenceManager.getDefaultSharedPreferences(context).getString("general_speed_unit_list", "0");

        int unit = Integer.parseInt(result);

        return unit;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public void g(Preset preset) {
        this.preset = preset;
    }

    @Override
    public void h(double speed) {
        this.speed = speed;
    }


    @Override
    public double m() {
        return speed;
    }

    @Override
    public void B(double speed2) {
        this.maxSpeed = speed2;
    }

    @Override
    public void d(String name2) {
        this.name = name2;
    }

    @Override
    public void K(int repeats2) {
        this.repeats = repeats2;
    }

    @Override
    public void G(int resistance) {
        this.resistance = resistance;
    }

    @Override
    public void k(int duration) {
        this.duration = duration;
    }

    @Override
    public Preset i() {
        return preset;
    }

    @Override
    public String a() {
        return description;
    }

    public void assignResistance(int resistance2) {
        G(resistance2);
    }

    @Override
    public int o() {
        return resistance;
    }

    @Override
    public void E(int incline) {
        this.incline = incline;
    }

    public void assignMaxSpeed(double value) {
        B(value);
    }

    public void assignName(String string) {
        d(string);
    }

    public void assignIncline(int incline) {
        E(incline);
    }

    @Override
    public void c(String description2) {
        this.description = description2;
    }

    @Override
    public int b() {
        return duration;
    }

    public void assignPreset(Preset preset) {
        g(preset);
    }

    public void assignSpeed(double speed) {
        h(speed);
    }

    public void assignRepeats(int repeats) {
        K(repeats);
    }

    @Override
    public int q() {
        return repeats;
    }

    public void assignDuration(int duration) {
        k(duration);
    }

    @Override
    public int x() {
        return incline;
    }

    /**
     * With speed 0 only the name is shown. Otherwise a preset must be assigned, since its active
     * flag is read and passed as toMils.
     */
    @Override
    public String getSummary(Context context) {
        if (m() == 0) {
            return f();
        } else {
            return f() + ", " + formatSpeedRange(context, i().p());
        }
    }

    /**
     * Values are converted only when the preference is non-zero and toMils is true: 8 and 12
     * become 4.96 and 7.44. The unit word follows the preference alone, so with toMils false the
     * stored values are printed with "mph".
     */
    public String formatSpeedRange(Context context, boolean toMils) {

        double start = m();
        double end = H();

        if (getSpeedUnit(context) != 0 && toMils) {
            start = start * 0.62;
            end = end * 0.62;
        }

        int unit = getSpeedUnit(context);

        String miles;
        if (unit != 0) {
            miles = context.getString(R.string.mph);
        } else {
            miles = context.getString(R.string.kmph);
        }

        String speed;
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
        return b();
    }

    @Override
    public int getRepeats() {
        return q();
    }

    @Override
    public double H() {
        return maxSpeed;
    }

    @Override
    public String getSummaryWithPace(Context context) {
        String summary = getSummary(context);
        // Pace is built from the step duration b(), not from the speed.
        String pace = format(b());
        return summary + ", " + pace;
    }

    @Override
    public String getDisplayName() {
        return f();
    }

    /**
     * Same conversion rule as formatSpeedRange but with no unit word. Apart from conversion, the
     * text does not depend on the unit setting.
     */
    @Override
    public String getSpeedLabel(Context context, boolean toMils) {
        String label = context.getString(R.string.speed) + ": ";

        double start = m();
        double end = H();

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
    public int getIncline2() {
        return x();
    }

    @Override
    public String getInclineLabel(Context context) {
        // The incline is printed as the raw integer, with no unit.
        return context.getString(R.string.incline) + ": " + x();
    }

    /**
     * Throws NullPointerException when no preset has been assigned.
     */
    @Override
    public boolean isPresetActive() {
        return i().p();
    }

    @Override
    public int getResistanceLevel() {
        return o();
    }

    @Override
    public double getSpeedValue() {
        return m();
    }
}
