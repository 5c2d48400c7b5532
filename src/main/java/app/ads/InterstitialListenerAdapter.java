/*
 * Adapts the ads library's AdListener so that closing an interstitial reaches both the
 * AdsPresenter and the caller's InterstitialShowListener.
 */
package app.ads;

import app.InterstitialShowListener;
import app.fitness.workout.helper.AdsPresenter;

import com.google.android.gms.ads.AdListener;

/**
 * Passes the interstitial's close on to the presenter and its listener.
 */
public class InterstitialListenerAdapter extends AdListener {
    public final AdsPresenter presenter;
    public final InterstitialShowListener listener;

    public InterstitialListenerAdapter(AdsPresenter presenter, InterstitialShowListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    /**
     * The presenter goes first: it records the close time and asks for the next ad before the
     * listener's continuation runs.
     */
    @Override
    public void onAdClosed() {
        presenter.onAdClosed();
        listener.onClosed();
    }
}
