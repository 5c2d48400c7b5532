// Stand-in for Realm's io.realm.RealmResults: a snapshot list of query matches from the
// in-memory store (the native Realm store does not run on a JVM).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Realm.Store store, Class<E> clazz, List<E> items) {
        this.store = store;
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String field, Sort order) {
        final Field[] path = Realm.path(clazz, field);
        if (!Comparable.class.isAssignableFrom(Realm.boxed(path[path.length - 1].getType()))) {
            throw new IllegalArgumentException("Field '" + field + "' cannot be sorted");
        }
        final int sign = order == Sort.DESCENDING ? -1 : 1;
        List<E> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new Comparator<E>() { // stable
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Object x = Realm.resolve(path, a);
                Object y = Realm.resolve(path, b);
                if (x == Realm.NO_LINK) x = null;
                if (y == Realm.NO_LINK) y = null;
                int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : ((Comparable) x).compareTo(y);
                return sign * c;
            }
        });
        return new RealmResults<>(store, clazz, sorted);
    }

    public boolean deleteAllFromRealm() {
        synchronized (store) {
            store.checkInTransaction();
            Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
            doomed.addAll(items);
            boolean deleted = false;
            for (Iterator<RealmModel> it = store.table(clazz).iterator(); it.hasNext(); ) {
                if (doomed.contains(it.next())) {
                    it.remove();
                    deleted = true;
                }
            }
            if (deleted) {
                for (List<RealmModel> table : store.tables.values()) {
                    for (RealmModel object : table) {
                        // Only single-link fields are cleared; a list field still holds the
                        // deleted objects, whereas Realm drops them from lists too.
                        for (Field f : Realm.fields(object.getClass())) {
                            if (RealmModel.class.isAssignableFrom(f.getType()) && doomed.contains(Realm.get(f, object))) {
                                Realm.set(f, object, null);
                            }
                        }
                    }
                }
            }
            // Only this list is emptied; other results holding the same objects, such as the one
            // it was sorted from, keep them, unlike Realm's live results.
            items.clear();
            return deleted;
        }
    }
}
