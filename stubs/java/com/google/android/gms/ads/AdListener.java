// Stand-in for play-services-ads' com.google.android.gms.ads.AdListener (not served here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
