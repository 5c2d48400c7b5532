// Stand-in for Realm's io.realm.RealmModel: marker for classes kept by the in-memory store
// (the native Realm store does not run on a JVM).
package io.realm;

public interface RealmModel {
}
