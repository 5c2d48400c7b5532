// Stand-in for Realm's io.realm.Sort: sort order for RealmResults of the in-memory store
// (the native Realm store does not run on a JVM).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
