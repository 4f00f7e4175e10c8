// Stand-in for the Google Mobile Ads SDK (not rebuilt here): plain ads with no network, only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that loads nothing visible; a load only counts in AdRequest.loadCount. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.loadCount++;
    }
}
