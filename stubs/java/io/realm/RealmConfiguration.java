// Stand-in for Realm's io.realm.RealmConfiguration: carries no options; the in-memory store
// always uses default.realm in the files dir (the native Realm store does not run on a JVM).
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {
        public Builder() {
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
