// Stand-in for play-services-fitness' com.google.android.gms.fitness.Fitness (Google Fit is not served
// here). The real getHistoryClient also takes the signed-in Google account; there is no sign-in here.
package com.google.android.gms.fitness;

import android.content.Context;

public final class Fitness {

    public static HistoryClient getHistoryClient(Context context) {
        return new HistoryClient();
    }
}
