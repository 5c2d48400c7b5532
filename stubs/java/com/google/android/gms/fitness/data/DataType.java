// Stand-in for play-services-fitness' com.google.android.gms.fitness.data.DataType (not served here).
package com.google.android.gms.fitness.data;

public final class DataType {

    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended");

    public final String name;

    private DataType(String name) {
        this.name = name;
    }
}
