package app;

/**
 * Hears that a shown interstitial was closed; after a pause's ad the run simply stays paused.
 */
public class InterstitialShowListener {
    public void onClosed() {
    }
}
