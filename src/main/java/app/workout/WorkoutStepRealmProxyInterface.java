/*
 * Paired getters and setters for the nine stored fields of a step: name, description, preset,
 * speed, maximum speed, incline, resistance, duration and repeats.
 */
package app.workout;

/**
 * Realm's accessors of a workout step's stored fields.
 */
public interface WorkoutStepRealmProxyInterface {
    String realmGet$name();

    /**
     * The preset is the step's workout; WorkoutsActivity counts a workout's steps through this
     * link's id.
     */
    void realmSet$preset(Preset preset);

    void realmSet$speed(double speed);

    double realmGet$speed();

    void realmSet$maxSpeed(double maxSpeed);

    void realmSet$name(String name);

    void realmSet$repeats(int repeats);

    void realmSet$resistance(int resistance);

    void realmSet$duration(int duration);

    Preset realmGet$preset();

    String realmGet$description();

    int realmGet$resistance();

    void realmSet$incline(int incline);

    void realmSet$description(String description);

    int realmGet$duration();

    int realmGet$repeats();

    int realmGet$incline();

    double realmGet$maxSpeed();
}
