package app.workout;

import app.workout2.j;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Holds date, duration and calories. Each assign* method goes through its one-letter override, so
 * both paths write the same fields.
 */
public class WorkoutRecord extends RealmObject implements j {
    public Date date;
    public long duration;
    public int calories;

    @Override
    public int D() {
        return calories;
    }

    @Override
    public void J(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return y();
    }

    public long getDuration() {
        return b();
    }

    public int getCalories() {
        return D();
    }

    public void assignCalories(int calories) {
        n(calories);
    }

    public void assignDate(Date date) {
        J(date);
    }

    public void assignDuration(long duration) {
        l(duration);
    }

    @Override
    public long b() {
        return duration;
    }

    @Override
    public void l(long duration) {
        this.duration = duration;
    }

    @Override
    public void n(int calories) {
        this.calories = calories;
    }

    @Override
    public Date y() {
        return date;
    }
}
