// Stand-in for Realm's io.realm.RealmQuery: ANDed equality conditions over the objects of one
// class in the in-memory store (the native Realm store does not run on a JVM).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private static final List<Class<?>> INTEGRAL =
            Arrays.<Class<?>>asList(Long.class, Integer.class, Short.class, Byte.class);

    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Field[]> paths = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final List<Case> casings = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return add(field, value, casing, Arrays.<Class<?>>asList(String.class));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, value, Case.SENSITIVE, Arrays.<Class<?>>asList(Boolean.class));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, value, Case.SENSITIVE, INTEGRAL);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, value, Case.SENSITIVE, INTEGRAL);
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return add(field, value, Case.SENSITIVE, Arrays.<Class<?>>asList(Date.class));
    }

    public E findFirst() {
        List<E> all = matches(true);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * The matches are copied once into a fixed list; later writes do not show in it, unlike
     * Realm's auto-updating results.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, clazz, matches(false));
    }

    public Number max(String field) {
        Field[] path = Realm.path(clazz, field);
        Class<?> type = Realm.boxed(path[path.length - 1].getType());
        if (!Number.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + field + "' is not numeric");
        }
        boolean integral = INTEGRAL.contains(type);
        Number best = null;
        for (E object : matches(false)) {
            Object value = Realm.resolve(path, object);
            if (!(value instanceof Number)) continue;
            Number n = (Number) value;
            if (best == null || (integral ? n.longValue() > best.longValue() : n.doubleValue() > best.doubleValue())) {
                best = n;
            }
        }
        if (best == null) return null;
        return integral ? (Number) best.longValue() : (Number) best.doubleValue();
    }

    private RealmQuery<E> add(String field, Object value, Case casing, List<Class<?>> fieldTypes) {
        Field[] path = Realm.path(clazz, field);
        if (!fieldTypes.contains(Realm.boxed(path[path.length - 1].getType()))) {
            throw new IllegalArgumentException("Field '" + field + "' has the wrong type for this comparison");
        }
        paths.add(path);
        values.add(value);
        casings.add(casing);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches(boolean firstOnly) {
        List<E> result = new ArrayList<>();
        synchronized (store) {
            for (RealmModel object : store.table(clazz)) {
                if (matches(object)) {
                    result.add((E) object);
                    if (firstOnly) break;
                }
            }
        }
        return result;
    }

    private boolean matches(Object object) {
        for (int i = 0; i < paths.size(); i++) {
            Object actual = Realm.resolve(paths.get(i), object);
            Object expected = values.get(i);
            if (actual == Realm.NO_LINK) return false;
            if (actual == null || expected == null) {
                if (actual != expected) return false;
            } else if (expected instanceof Number) {
                if (((Number) actual).longValue() != ((Number) expected).longValue()) return false;
            } else if (expected instanceof Date) {
                if (((Date) actual).getTime() != ((Date) expected).getTime()) return false;
            } else if (expected instanceof String && casings.get(i) == Case.INSENSITIVE) {
                if (!((String) expected).equalsIgnoreCase((String) actual)) return false;
            } else if (!expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
