// Stand-in for Realm's io.realm.annotations.PrimaryKey: marks the unique key field of a model
// class for the in-memory store (the native Realm store does not run on a JVM).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
