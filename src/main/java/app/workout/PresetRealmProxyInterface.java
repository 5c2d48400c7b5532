package app.workout;

/**
 * Realm's accessors of a workout preset's stored fields.
 */
public interface PresetRealmProxyInterface {
    void realmSet$active(boolean active);

    long realmGet$id();

    String realmGet$description();

    void realmSet$description(String description);

    void realmSet$name(String name);

    String realmGet$name();

    void realmSet$id(long id);

    boolean realmGet$active();
}
