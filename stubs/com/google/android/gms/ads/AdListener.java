// Stand-in for the Google Mobile Ads SDK (not rebuilt here): plain ads with no network, only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
