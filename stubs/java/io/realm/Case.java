// Stand-in for Realm's io.realm.Case: string comparison mode for RealmQuery of the in-memory
// store (the native Realm store does not run on a JVM).
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
