// Stand-in for the Google Mobile Ads SDK (not rebuilt here): plain ads with no network, only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    /** How many ad loads the app has started; tests read it to see that none ran without consent. */
    public static int loadCount = 0;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
