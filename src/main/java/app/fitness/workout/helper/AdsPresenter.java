package app.fitness.workout.helper;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import app.InterstitialShowListener;
import app.ads.InterstitialListenerAdapter;
import app.billing.PurchaseState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial ad before some screens (and, through WorkoutUtilsKt, on every third pause of a
 * run) when one is loaded, the last one is long enough ago and the user is not ad-free; otherwise it
 * goes on at once.
 */
public class AdsPresenter {

    /** Runs after the ad, or at once when none shows. */
    public interface Callback {
        void onFinished();
    }

    /** The least time between two interstitials. */
    public static final long AD_INTERVAL_MS = 3 * 60 * 1000L;

    public final Context context;
    public final InterstitialAd interstitial;
    /** When the last ad was closed (elapsed realtime); "never" at first. */
    public long lastShown = -AD_INTERVAL_MS;

    public AdsPresenter(Activity activity) {
        this.context = activity;
        this.interstitial = new InterstitialAd(activity);
        load();
    }

    public void afterAd(final Callback callback) {
        if (PurchaseState.isAdFree(context) || !interstitial.isLoaded() || !canShowAd()) {
            callback.onFinished();
            return;
        }
        interstitial.setAdListener(new InterstitialListenerAdapter(this, new InterstitialShowListener() {
            @Override
            public void onClosed() {
                callback.onFinished();
            }
        }));
        interstitial.show();
    }

    public boolean canShowAd() {
        return SystemClock.elapsedRealtime() - lastShown >= AD_INTERVAL_MS;
    }

    /** A shown ad was closed: its time counts, and the next one is asked for. */
    public void onAdClosed() {
        lastShown = SystemClock.elapsedRealtime();
        load();
    }

    /** After a workout: asks for an ad when none is loaded. */
    public void resume() {
        load();
    }

    private void load() {
        if (!PurchaseState.isAdFree(context) && !interstitial.isLoaded()) {
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }
}
