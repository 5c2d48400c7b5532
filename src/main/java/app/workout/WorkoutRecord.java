/*
 * Realm model for the totals of one finished workout, read through getDate, getDuration and
 * getCalories.
 */
package app.workout;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Holds date, duration and calories. Each assign* method goes through its Realm accessor, so
 * both paths write the same fields.
 */
public class WorkoutRecord extends RealmObject implements WorkoutRecordRealmProxyInterface {
    /**
     * Duration is a long and calories an int; each field is read and written only through the
     * matching realmGet$ and realmSet$ pair in this class.
     */
    public Date date;
    public long duration;
    public int calories;

    @Override
    public int realmGet$calories() {
        return calories;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    /**
     * Each getter returns what its accessor reads, so a read reflects the last assign* call on
     * that field.
     */
    public Date getDate() {
        return realmGet$date();
    }

    public long getDuration() {
        return realmGet$duration();
    }

    public int getCalories() {
        return realmGet$calories();
    }

    public void assignCalories(int calories) {
        realmSet$calories(calories);
    }

    public void assignDate(Date date) {
        realmSet$date(date);
    }

    public void assignDuration(long duration) {
        realmSet$duration(duration);
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$calories(int calories) {
        this.calories = calories;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }
}
