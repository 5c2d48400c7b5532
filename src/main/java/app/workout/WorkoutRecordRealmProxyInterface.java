package app.workout;

import java.util.Date;

/**
 * Realm's accessors of a history record's stored fields.
 */
public interface WorkoutRecordRealmProxyInterface {
    int realmGet$calories();

    void realmSet$date(Date date);

    long realmGet$duration();

    void realmSet$duration(long duration);

    void realmSet$calories(int calories);

    Date realmGet$date();
}
