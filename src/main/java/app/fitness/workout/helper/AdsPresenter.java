package app.fitness.workout.helper;

import android.app.Activity;
import android.content.Context;

/**
 * Shows an interstitial ad before some screens, when one is loaded and allowed.
 */
public class AdsPresenter {

    /** Runs after the ad, or at once when none shows. */
    public interface Callback {
        void onFinished();
    }

    public final Context context;
    public final Interstitial interstitial = new Interstitial();

    public AdsPresenter(Activity activity) {
        this.context = activity;
    }

    public void afterAd(Callback callback) {
        callback.onFinished();
    }

    public boolean canShowAd() {
        return false;
    }

    public void resume() {
    }

    /** Skeleton. */
    public static class Interstitial {
        public boolean isLoaded() {
            return false;
        }

        public void setListener(app.ads.InterstitialListenerAdapter listener) {
        }

        public void show() {
        }
    }
}
