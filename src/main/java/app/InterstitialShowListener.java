package app;

/**
 * Hears that a shown interstitial was closed.
 */
public class InterstitialShowListener {
    public void onClosed() {
    }
}
