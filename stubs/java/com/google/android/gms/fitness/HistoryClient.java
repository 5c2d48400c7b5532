// Stand-in for play-services-fitness' com.google.android.gms.fitness.HistoryClient (Google Fit is not
// served here): the data sets handed to insertData are kept in stored, the user's Fit history here.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HistoryClient {

    public static final List<DataSet> stored = new CopyOnWriteArrayList<>();

    public void insertData(DataSet dataSet) {
        stored.add(dataSet);
    }
}
