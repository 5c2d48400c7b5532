// Stand-in for play-services-fitness' com.google.android.gms.fitness.data.Field (not served here).
package com.google.android.gms.fitness.data;

public final class Field {

    public static final Field FIELD_CALORIES = new Field("calories");

    public final String name;

    private Field(String name) {
        this.name = name;
    }
}
