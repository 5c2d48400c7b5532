package app.billing;

import android.content.Context;

/**
 * Whether the user has bought the removal of ads.
 */
public final class PurchaseState {
    public static boolean isAdFree(Context context) {
        return false;
    }
}
