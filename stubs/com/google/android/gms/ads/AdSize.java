// Stand-in for the Google Mobile Ads SDK (not rebuilt here): plain ads with no network, only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; a banner here draws nothing, so no size is kept. */
public class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
