// Stand-in for play-services-ads' com.google.android.gms.ads.InterstitialAd (not served here). There is
// no ad server: loadAd only records the request, so an ad never loads by itself; only a test's own call
// of deliver() makes the requested ad loaded, and close() is the user closing a shown ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener listener;
    private boolean requested;
    private boolean loaded;
    /** True from show() until close(). */
    public boolean showing;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        requested = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad once; an ad that is not loaded does not show. */
    public void show() {
        if (loaded) {
            loaded = false;
            requested = false;
            showing = true;
        }
    }

    /** The ad server's answer to a request: called by tests only. */
    public void deliver() {
        if (requested) {
            loaded = true;
        }
    }

    /** The user closes the shown ad: called by tests only. */
    public void close() {
        if (showing) {
            showing = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
