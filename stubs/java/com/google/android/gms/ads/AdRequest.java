// Stand-in for play-services-ads' com.google.android.gms.ads.AdRequest (not served here).
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
