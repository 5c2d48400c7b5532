package app.billing;

import android.content.Context;
import android.preference.PreferenceManager;

import org.solovyev.android.checkout.Purchase;

/**
 * Whether the user is ad-free: only after a purchase that billing confirmed.
 */
public final class PurchaseState {
    public static final String AD_FREE = "ad_free";

    public static boolean isAdFree(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AD_FREE, false);
    }

    /** Called with a purchase that billing has confirmed (verified with the app's public key). */
    public static void onPurchase(Context context, Purchase purchase) {
        if (purchase.state == Purchase.State.PURCHASED) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(AD_FREE, true).apply();
        }
    }
}
