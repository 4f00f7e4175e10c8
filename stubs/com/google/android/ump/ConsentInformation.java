// Stand-in for Google's User Messaging Platform (not served here): no consent service; ads stay off unless a test sets consent.
package com.google.android.ump;

public class ConsentInformation {
    private boolean canRequestAds;

    public boolean canRequestAds() {
        return canRequestAds;
    }

    /** Test hook only: nothing in the app calls it, so a normal run never requests ads. */
    public void setCanRequestAdsForTest(boolean canRequestAds) {
        this.canRequestAds = canRequestAds;
    }
}
