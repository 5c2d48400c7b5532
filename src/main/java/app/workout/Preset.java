package app.workout;

import app.workout2.z;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Preset extends RealmObject implements z {

    public String description;
    public boolean active;
    public String name;
    @PrimaryKey
    public long id;       // its a unique id

    /**
     * A new preset always starts inactive.
     */
    public Preset() {
        C(false);
    }

    /**
     * Ids start at 100. A max id of 57 (or none) gives 100; a max of 130 gives 131. An
     * ArrayIndexOutOfBoundsException makes it return 0 instead.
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
    public void C(boolean active) {
        this.active = active;
    }

    @Override
    public long F() {
        return id;
    }

    public String getName() {
        return f();
    }

    public long getId() {
        return F();
    }

    public boolean isActive() {
        return p();
    }

    public void assignDescription(String description) {
        c(description);
    }

    public void assignName(String name) {
        d(name);
    }

    public void assignActive(boolean active) {
        C(active);
    }

    @Override
    public String a() {
        return description;
    }

    @Override
    public void c(String description) {
        this.description = description;
    }

    @Override
    public void d(String name) {
        this.name = name;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public void j(long id2) {
        this.id = id2;
    }

    @Override
    public boolean p() {
        return active;
    }
}
