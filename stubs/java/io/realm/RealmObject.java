// Stand-in for Realm's io.realm.RealmObject: base class of model classes kept by the
// in-memory store (the native Realm store does not run on a JVM).
package io.realm;

public abstract class RealmObject implements RealmModel {
}
