/*
 * Realm-stored workout preset with a name, description, active flag and primary-key id. The public
 * getters and assign* setters go through the realmGet$ and realmSet$ accessors, and nextId chooses
 * the id for a new preset.
 */
package app.workout;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Preset extends RealmObject implements PresetRealmProxyInterface {

    public String description;
    public boolean active;
    public String name;
    @PrimaryKey
    public long id;       // its a unique id

    /**
     * The no-argument constructor sets active to false through its accessor.
     */
    public Preset() {
        realmSet$active(false);
    }

    /**
     * Returns the highest stored id plus one, but never less than 100. If the largest id is 57 the
     * result is 100, and if it is 120 the result is 121. If the query throws
     * ArrayIndexOutOfBoundsException, the method returns 0 instead.
     */
    public static long nextId(Realm db) {
        long maxId = 0;
        try {
            maxId = db.where(Preset.class).max("id").longValue();
        } catch (ArrayIndexOutOfBoundsException e) {
            return 0;
        }
        final long start = 100;          // start from this id
        if (maxId < start)
            return start;
        return maxId + 1;
    }

    @Override
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    public String getName() {
        return realmGet$name();
    }

    public long getId() {
        return realmGet$id();
    }

    public boolean isActive() {
        return realmGet$active();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void assignDescription(String description) {
        realmSet$description(description);
    }

    public void assignName(String name) {
        realmSet$name(name);
    }

    public void assignActive(boolean active) {
        realmSet$active(active);
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(long id2) {
        this.id = id2;
    }

    @Override
    public boolean realmGet$active() {
        return active;
    }
}
