// Stand-in for Realm's io.realm.Realm: a small in-memory object store kept in a file; the
// native store does not run on a JVM. Stored objects are the model instances themselves.
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /** Returned by {@link #resolve} when a link on the path is null. */
    static final Object NO_LINK = new Object();

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static Store current;

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Each call reads the file into a new store and makes it current; handles obtained earlier
     * keep the old store, whereas Realm instances all see one database.
     */
    public static void init(Context context) {
        Store store = new Store(new File(context.getFilesDir(), "default.realm"));
        store.load();
        synchronized (Realm.class) {
            current = store;
        }
    }

    /**
     * The configuration is ignored apart from the null check; in Realm it sets what
     * getDefaultInstance opens.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
    }

    /**
     * Each call gives a new handle on the shared store, with no reference count or thread binding,
     * unlike Realm's cached per-thread instances.
     */
    public static Realm getDefaultInstance() {
        Store store;
        synchronized (Realm.class) {
            store = current;
        }
        if (store == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return new Realm(store);
    }

    /**
     * The in-transaction flag belongs to the store, not to a thread: a second thread's
     * beginTransaction throws here, while Realm makes it wait for the write lock.
     */
    public void beginTransaction() {
        synchronized (store) {
            if (store.inTransaction) {
                throw new IllegalStateException("A transaction is already in progress; nesting is not allowed");
            }
            store.inTransaction = true;
        }
    }

    /**
     * Nothing is staged: changes already sit in the shared objects before commit, which only
     * writes the file, so other handles see them at once, unlike in Realm.
     */
    public void commitTransaction() {
        synchronized (store) {
            if (!store.inTransaction) {
                throw new IllegalStateException("No transaction is in progress");
            }
            try {
                store.save();
            } finally {
                store.inTransaction = false;
            }
        }
    }

    public boolean isInTransaction() {
        synchronized (store) {
            return store.inTransaction;
        }
    }

    /**
     * A closed handle stays usable here; Realm throws when a closed instance is used.
     */
    public void close() {
        // Nothing to release: all handles share the one store.
    }

    /**
     * Because the returned object is the stored instance, its fields can be changed outside a
     * transaction, where a managed Realm object throws.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        synchronized (store) {
            store.checkInTransaction();
            if (primaryKey(clazz) != null) {
                throw new IllegalArgumentException(clazz.getSimpleName()
                        + " has a primary key, use createObject(Class, Object) instead");
            }
            E object = newInstance(clazz);
            store.table(clazz).add(object);
            return object;
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        synchronized (store) {
            store.checkInTransaction();
            Field key = primaryKey(clazz);
            if (key == null) {
                throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
            }
            Object value = toKeyType(primaryKeyValue, key);
            for (RealmModel existing : store.table(clazz)) {
                Object other = get(key, existing);
                if (value == null ? other == null : value.equals(other)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + value);
                }
            }
            E object = newInstance(clazz);
            set(key, object, value);
            store.table(clazz).add(object);
            return object;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Stored or not, any object is copied, where Realm rejects unmanaged objects; only links and
     * dates get new copies, so other field values such as lists stay shared with the source.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add((E) copy(object, copies));
        }
        return result;
    }

    private static Object copy(Object source, Map<Object, Object> copies) {
        if (source == null) {
            return null;
        }
        Object copy = copies.get(source);
        if (copy == null) {
            copy = newInstance(source.getClass());
            copies.put(source, copy);
            for (Field f : fields(source.getClass())) {
                Object value = get(f, source);
                if (value instanceof RealmModel) {
                    value = copy(value, copies);
                } else if (value instanceof Date) {
                    value = new Date(((Date) value).getTime());
                }
                set(f, copy, value);
            }
        }
        return copy;
    }

    private static Object toKeyType(Object value, Field key) {
        Class<?> type = boxed(key.getType());
        if (value == null && !key.getType().isPrimitive()) {
            return null;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            long n = ((Number) value).longValue();
            if (type == Long.class) return n;
            if (type == Integer.class && n == (int) n) return (int) n;
            if (type == Short.class && n == (short) n) return (short) n;
            if (type == Byte.class && n == (byte) n) return (byte) n;
        }
        if (type.isInstance(value)) {
            return value;
        }
        throw new IllegalArgumentException("Primary key value " + value + " does not fit field " + key.getName());
    }

    // ---- reflection helpers shared with RealmQuery / RealmResults ----

    /** Non-static, non-transient, non-synthetic fields of a model class, up to RealmObject. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = FIELDS.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(clazz, list);
        }
        return list;
    }

    /** The fields along a (possibly dotted) path; IllegalArgumentException if it does not exist. */
    static Field[] path(Class<?> clazz, String fieldPath) {
        String[] names = fieldPath.split("\\.", -1);
        Field[] path = new Field[names.length];
        Class<?> c = clazz;
        for (int i = 0; i < names.length; i++) {
            if (c == null) {
                throw new IllegalArgumentException("'" + names[i - 1] + "' in '" + fieldPath + "' is not a link");
            }
            for (Field f : fields(c)) {
                if (f.getName().equals(names[i])) {
                    path[i] = f;
                    break;
                }
            }
            if (path[i] == null) {
                throw new IllegalArgumentException("Field '" + names[i] + "' does not exist in " + c.getSimpleName());
            }
            c = RealmModel.class.isAssignableFrom(path[i].getType()) ? path[i].getType() : null;
        }
        return path;
    }

    /** The value at the end of the path, or NO_LINK if a link on the way is null. */
    static Object resolve(Field[] path, Object object) {
        for (Field f : path) {
            if (object == null) return NO_LINK;
            object = get(f, object);
        }
        return object;
    }

    static Class<?> boxed(Class<?> type) {
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot instantiate " + clazz.getName(), e);
        }
    }

    /** The shared store: objects per class in insertion order, written whole to the file. */
    static final class Store {
        final File file;
        final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        boolean inTransaction;

        Store(File file) {
            this.file = file;
        }

        List<RealmModel> table(Class<?> clazz) {
            List<RealmModel> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        void checkInTransaction() {
            if (!inTransaction) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
            }
        }

        // File layout: ArrayList of rows {ref, HashMap field -> value}; ref = {class name, Long row key};
        // a link value is written as the ref of its target (null if the target is not stored).
        void save() {
            Map<Object, Object[]> refs = new IdentityHashMap<>();
            for (List<RealmModel> table : tables.values()) {
                for (int i = 0; i < table.size(); i++) {
                    refs.put(table.get(i), new Object[] {table.get(i).getClass().getName(), (long) i});
                }
            }
            ArrayList<Object[]> rows = new ArrayList<>();
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel object : table) {
                    HashMap<String, Object> values = new HashMap<>();
                    for (Field f : fields(object.getClass())) {
                        Object value = get(f, object);
                        values.put(f.getName(), value instanceof RealmModel ? refs.get(value) : value);
                    }
                    rows.add(new Object[] {refs.get(object), values});
                }
            }
            File tmp = new File(file.getPath() + ".tmp");
            try {
                File dir = file.getParentFile();
                if (dir != null) dir.mkdirs();
                try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
                    out.writeObject(rows);
                }
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }

        @SuppressWarnings("unchecked")
        void load() {
            if (!file.exists()) return;
            try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                List<Object[]> rows = (List<Object[]>) in.readObject();
                Map<List<Object>, RealmModel> byRef = new HashMap<>();
                List<RealmModel> objects = new ArrayList<>();
                for (Object[] row : rows) {
                    Object[] ref = (Object[]) row[0];
                    Class<?> clazz = Class.forName((String) ref[0], true, Realm.class.getClassLoader());
                    RealmModel object = (RealmModel) newInstance(clazz);
                    table(clazz).add(object);
                    objects.add(object);
                    byRef.put(Arrays.asList(ref), object);
                }
                for (int i = 0; i < rows.size(); i++) {
                    RealmModel object = objects.get(i);
                    Map<String, Object> values = (Map<String, Object>) rows.get(i)[1];
                    for (Field f : fields(object.getClass())) {
                        if (!values.containsKey(f.getName())) continue; // field added since the file was written
                        Object value = values.get(f.getName());
                        set(f, object, value instanceof Object[] ? byRef.get(Arrays.asList((Object[]) value)) : value);
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }
}
